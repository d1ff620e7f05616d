/*
 * Selectable monitoring-plan row whose icon is fixed at construction and whose click plays the
 * marker animation before a callback delayed by 250 ms. Unlike a check made when the click
 * happens, the animation always plays when one was given, and the listener is looked up only when
 * the delayed task runs. So a listener set or cleared within those 250 ms decides whether the
 * callback fires.
 */
package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class AddLogConsultationMonitoringPlanSelectionViewHolder extends RecyclerView.ViewHolder {

  private View.OnClickListener listener;
  private TextViewBase lblTitle;
  private ImageView imgIcon;
  private View isSelected;

  public AddLogConsultationMonitoringPlanSelectionViewHolder(View itemView, final Animation appearingAnimation) {
    super(itemView);

    this.isSelected = itemView.findViewById(R.id.isSelected);
    this.lblTitle = itemView.findViewById(R.id.lblTitle);
    this.imgIcon = itemView.findViewById(R.id.imgIcon);
    isSelected.setVisibility(View.INVISIBLE);
    // The icon is set here once, so callers only need to fill in the title.
    imgIcon.setImageResource(R.drawable.vp_log_consultation_monitoring_icon);

    itemView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        if (appearingAnimation != null) {
          isSelected.startAnimation(appearingAnimation);
        }
        // Let the selection animation play before notifying the listener
        new Handler().postDelayed(new Runnable() {

          @Override
          public void run() {
            // Checked inside the delayed task, so a missing listener still lets the animation and
            // the marker reset happen.
            if (listener != null) {
              listener.onClick(v);
            }
            isSelected.setVisibility(View.INVISIBLE);
          }
        }, 250);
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
