/*
 * Feeds a horizontal list of medicine forms, drawing each item's label and icon and showing the
 * selected item with its active icon and a highlight color. Single selection is kept in the
 * models' selected flags together with clickPosition. updateListViewOnTouch moves the flag from
 * the old index to the new one and redraws. Row views are reused through a holder stored in each
 * view's tag.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list.wraperclass.FormOfMEdicine;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.FormOfMedicationModel;

import java.util.ArrayList;

import app.util.AppUtils;
import com.privonex.health.hp.managers.display.DisplayManager;

public class FormOfMedicineAdapter extends BaseAdapter {
    public BaseActivity baseActivity;
    public ArrayList<FormOfMedicationModel> formOfMedicationModels;
    public int width = 0, height = 0;
    public LayoutInflater layoutInflater;
    /**
     * Index of the currently selected model; updateListViewOnTouch clears this entry, so it must
     * be in range and match the selected item. setClickPosition lets the caller align it with an
     * initial selection.
     */
    public int clickPosition = 0;
    public HorizontalListView imageListView;
    public DisplayManager displayManager;
    /**
     * Largest movement per axis, in the same units as the coordinates passed to isAClick, for
     * which a gesture still counts as a tap.
     */
    public int CLICK_ACTION_THRESHHOLD = 5;

    public FormOfMedicineAdapter(BaseActivity baseActivity, HorizontalListView imageListView, ArrayList<FormOfMedicationModel> formOfMedicationModels) {
        this.formOfMedicationModels = formOfMedicationModels;
        this.baseActivity = baseActivity;
        this.imageListView = imageListView;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.displayManager = new DisplayManager(baseActivity);
        this.width = displayManager.width;
        this.height = displayManager.height;
    }

    @Override
    public int getCount() {
        return formOfMedicationModels.size();
    }

    @Override
    public Object getItem(int position) {
        return formOfMedicationModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FormOfMEdicine holder;
        // The holder is built once per inflated view and read back from its tag on reuse.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_form_of_medicine_view, null);
            holder = new FormOfMEdicine(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FormOfMEdicine) convertView.getTag();
        }
        holder.getTextViewFormLabel().setText(formOfMedicationModels.get(position).getLabel());
        // Icon and color are set in both branches because a recycled view keeps the state of the
        // item it showed before.
        if (formOfMedicationModels.get(position).isSelected()) {
            holder.getImageViewFormIcon().setImageResource(formOfMedicationModels.get(position).getImageResIdAct());
            holder.getTextViewFormLabel().setTextColor(AppUtils.getColor2(baseActivity, R.color.vp_color9));
        } else {
            holder.getImageViewFormIcon().setImageResource(formOfMedicationModels.get(position).getImageResIdInAct());
            holder.getTextViewFormLabel().setTextColor(baseActivity.getResources().getColor(R.color.app_small_label_color));
        }
        return convertView;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Example: with clickPosition 0, a touch at 3 unselects model 0, selects model 3, stores 3 and
     * redraws. Touching the item that is already selected clears its flag and then sets it again,
     * so it stays selected.
     */
    public void updateListViewOnTouch(final int position) {
        formOfMedicationModels.get(clickPosition).setIsSelected(false);
        formOfMedicationModels.get(position).setIsSelected(true);
        clickPosition = position;
        refreshList();
    }

    /**
     * Example: start (10,10) and end (14,16) give differences of 4 and 6; 6 exceeds 5, so the
     * result is false. A difference of exactly 5 still counts as a click.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        if (differenceX > CLICK_ACTION_THRESHHOLD/* =5 */ || differenceY > CLICK_ACTION_THRESHHOLD) {
            return false;
        }
        return true;
    }
}
