/*
 * Holds the icon, title and selection marker of a selectable row, and delays the click callback so
 * a selection animation can show first. A click does anything only if a listener is set at that
 * moment: the marker animation starts, if one was given, and 250 ms later the listener runs and
 * the marker is hidden again. The listener is read at click time, so it can be set after
 * construction.
 */
package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class AddLogConsultationMedicationSelectionViewHolder extends RecyclerView.ViewHolder {

  private View.OnClickListener listener;
  private ImageView imgIcon;
  private TextViewBase lblTitle;
  private View isSelected;

  public AddLogConsultationMedicationSelectionViewHolder(View itemView, final Animation appearingAnimation) {
    super(itemView);

    this.isSelected = itemView.findViewById(R.id.isSelected);
    this.imgIcon = itemView.findViewById(R.id.imgIcon);
    this.lblTitle = itemView.findViewById(R.id.lblTitle);

    // The marker starts hidden and is only shown by the animation, so an idle row never looks
    // selected.
    isSelected.setVisibility(View.INVISIBLE);

    itemView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // With no listener, a click neither animates nor calls back.
        if (listener != null) {
          if (appearingAnimation != null) {
            isSelected.startAnimation(appearingAnimation);
          }
          // Let the selection animation play before notifying the listener
          new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
              listener.onClick(v);
              // Hidden again after the callback, so the row goes back to its unselected look.
              isSelected.setVisibility(View.INVISIBLE);
            }
          }, 250);
        }
      }
    });
  }

  public ImageView getImgIcon() {
    return imgIcon;
  }

  public TextViewBase getLblTitle() {
    return lblTitle;
  }

  public void setOnClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }
}
