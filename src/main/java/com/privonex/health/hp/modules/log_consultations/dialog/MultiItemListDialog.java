/*
 * Dialog showing a title, an optional add row, a list capped in height and one dismiss button, all
 * set up through a caller-supplied DialogAdapter. The constructor only stores its arguments. The
 * views exist once onCreate has inflated the layout and run init, which wires the add row,
 * installs the adapter's list adapter, sizes the list and sets the button text. With a null
 * adapter, both the list and the add row are hidden. Each show refreshes the list's empty state.
 */
package com.privonex.health.hp.modules.log_consultations.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.AddLogConsultationMedicationSelectionViewHolder;

import app.util.AppUtils;

public class MultiItemListDialog extends Dialog {

  private BaseActivity baseActivity;
  private TextViewBase lblTitle;

  private DialogAdapter adapter;
  private VerticalRecyclerView verticalRecyclerView;
  private DialogOkCancelTextView btnCancel;
  private String title;

  public MultiItemListDialog(BaseActivity baseActivity, String title, DialogAdapter adapter) {
    super(baseActivity);
    this.baseActivity = baseActivity;
    this.adapter = adapter;
    this.title=title;
  }


  private void init() {
    lblTitle = findViewById(R.id.lblTitle);

    verticalRecyclerView = findViewById(R.id.verticalRecyclerView);

    btnCancel = findViewById(R.id.btnCancel);

    // The add row reuses the medication selection holder only to reach its title and icon views.
    setUpAddItem(findViewById(R.id.btnAddItem));

    btnCancel.setTextColor(AppUtils.getColor(getContext(), R.color.app_label_color));

    if (adapter != null) {
      if (adapter.getListAdapter() != null) {
        verticalRecyclerView.setAdapter(adapter.getListAdapter());
        verticalRecyclerView.refreshEmptyState();
        verticalRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(baseActivity));
        // The list's height is set from its current item count, so items added later do not grow
        // it past this height.
        setHeightForListView(R.layout.vp_adapter_consultation_log_medication_selection, adapter.getListAdapter().getItemCount());

        verticalRecyclerView.setVisibility(View.VISIBLE);
      }
      else {
        verticalRecyclerView.setVisibility(View.GONE);
      }
      // A non-blank action text replaces the button's label, but the button still only dismisses
      // the dialog.
      if (adapter.getActionButtonText() != null && !adapter.getActionButtonText().trim().isEmpty()) {
        btnCancel.setText(adapter.getActionButtonText());
      }
    }
    else {
      verticalRecyclerView.setVisibility(View.GONE);
    }

    lblTitle.setText(title);

    btnCancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  // Limits the list height to at most maxItemVisible rows of 36dp each
  private void setHeightForListView(int viewTobeRendered, int count) {
    int maxCount = 6;

    if (adapter != null) {
      // The default of 6 stays in effect only when the adapter is null.
      maxCount = adapter.getMaxItemVisible();
    }

    if (count > maxCount)
      count = maxCount;

    int pixel = 36;
    int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, baseActivity.getResources().getDisplayMetrics());

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight * count);
    // New params replace any layout params from XML, including RelativeLayout positioning rules on
    // the list.
    verticalRecyclerView.setLayoutParams(params);
  }


  private void setUpAddItem(View addTransactionView) {

    AddLogConsultationMedicationSelectionViewHolder addItemView = new AddLogConsultationMedicationSelectionViewHolder(addTransactionView, null);
    if (adapter != null) {
      addTransactionView.setVisibility(adapter.isAddEnabled() ? View.VISIBLE : View.GONE);
      addItemView.getLblTitle().setText(adapter.getAddButtonLabel());
      addItemView.getImgIcon().setImageResource(adapter.getAddButtonIcon());
      // A view holds one click listener, so this replaces the holder's delayed listener.
      // onAddItemClicked runs at once, with no animation.
      addTransactionView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (adapter != null) {
            adapter.onAddItemClicked();
          }
        }
      });
    }
    else {
      addTransactionView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or the window feature request fails.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.vp_dialog_consultation_log_medication_selection);
    // Back press and outside taps dismiss the dialog as well as the button.
    setCancelable(true);
    init();
  }


  @Override
  public void setTitle(int titleId) {

    // Works only after onCreate has set lblTitle.
    lblTitle.setText(titleId);
  }

  @Override
  public void show() {

    // On the first show, onCreate has not run yet and the view is still null. init refreshes the
    // empty state itself in that case.
    if (verticalRecyclerView != null)
      verticalRecyclerView.refreshEmptyState();

    super.show();
  }

  /**
   * Callbacks through which the caller supplies the add row's visibility, label, icon and click
   * handling, the list adapter, the action button text and the most rows shown before the list
   * stops growing.
   */
  public interface DialogAdapter {

    public boolean isAddEnabled();

    public void onAddItemClicked();

    public String getAddButtonLabel();

    public int getAddButtonIcon();

    public RecyclerView.Adapter getListAdapter();

    public String getActionButtonText();

    public int getMaxItemVisible();
  }
}
