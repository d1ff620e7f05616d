/*
 * Shows the medications chosen for a health condition as fixed-height rows, each with a delete
 * icon. The list passed to the constructor is used directly, so deleting a row removes the item
 * from the caller's list before the adapter notifies and recomputes the list's height. Both row
 * height and list height scale with the screen height through the factor given at construction.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.List;

import app.util.AppUtils;

import com.privonex.health.hp.managers.display.DisplayManager;

public class PatientHealthConditionAddMedicationAdapter extends BaseAdapter {
    public DisplayManager displayManager;
    /**
     * Fraction of the screen height given to each row; for example, 0.06 on a 2000-pixel display
     * gives 120-pixel rows.
     */
    public double SINGLE_CELL_HEIGHT;
    public Activity activity;
    public List<MedicationModel> medicationses;
    public LayoutInflater layoutInflater;
    public DisplayImageOptions options;
    public ListView listView;
    public PatientHealthConditionAddMedicationAdapter(Activity activity, List<MedicationModel> medicationses, ListView list, double factor) {
        this.activity = activity;
        this.medicationses = medicationses;
        layoutInflater = LayoutInflater.from(activity);
        this.listView = list;
        this.SINGLE_CELL_HEIGHT = factor;
        displayManager = new DisplayManager(this.activity);

    }

    @Override
    public int getCount() {
        return medicationses.size();
    }

    @Override
    public Object getItem(int position) {
        return medicationses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Notifies first, then resizes the list view for the new item count.
     */
    public void refreshAdapter() {
        this.notifyDataSetChanged();
        setListHeight();
    }

    public void setListHeight() {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Height is screen height times factor times item count, for example 2000 * 0.06 * 3 = 360
        // pixels; an empty list gives 0.
        params.height = (int) (displayMetrics.heightPixels * SINGLE_CELL_HEIGHT * medicationses.size());


    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        ViewWrapre viewWrapre;
        // Rows are recycled: a view is inflated and its ViewWrapre stored as the tag only when no
        // old view is offered.
        if (mView == null) {
            mView = layoutInflater.inflate(R.layout.vp_adapter_patient_health_condition_add_medication, null);
            viewWrapre = new ViewWrapre(mView);
            mView.setTag(viewWrapre);
        } else {
            viewWrapre = (ViewWrapre) mView.getTag();
        }
        // Each row's base layout gets the per-row height, displayManager.height times the factor.
        viewWrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager.height * SINGLE_CELL_HEIGHT);
        String muridicineNaem = medicationses.get(position).getName();
        // Strength is appended only when dosageStrength splits on commas into exactly two parts
        // with a non-blank first part; "500,mg" appends getMedStr(), while "500" or ",mg" keeps
        // the bare name, and a null value skips the check.
        if (medicationses.get(position).getDosageStrength()!=null){
           String[] doseStrenghth = medicationses.get(position).getDosageStrength().split(",");
           if (doseStrenghth.length==2 && !doseStrenghth[0].trim().isEmpty()){
               muridicineNaem = muridicineNaem + " " + medicationses.get(position).getMedStr();
           }
        }
        // The name and the stopped-use label from AppUtils are joined and parsed as HTML.
        viewWrapre.getTextViewFilterTitle().setText(Html.fromHtml(muridicineNaem + app.util.AppUtils.getStoppedUseLabel(medicationses.get(position).isMedicationStopped(), activity )));
        // The separator is hidden under the last row only; INVISIBLE keeps its space in the
        // layout.
        if (position == medicationses.size() - 1) {
            viewWrapre.getHealthConditionSep().setVisibility(View.INVISIBLE);
        } else {
            viewWrapre.getHealthConditionSep().setVisibility(View.VISIBLE);
        }
        // The listener is reattached on every bind, so a recycled row deletes its current
        // position.
        this.setAction(viewWrapre.getImageViewDelete(), position);
        return mView;
    }

    public void setAction(View mView, final int position) {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time, then refreshAdapter rebinds rows
                // so later items shift up by one.
                medicationses.remove(position);
                refreshAdapter();
            }
        });
    }

    /**
     * Holds a row's views in its tag so rebinding skips findViewById.
     */
    public class ViewWrapre {
        public RelativeLayout filterOptionBase;
        public View healthConditionSep;
        public MediumTextViewSecondary textViewFilterTitle;
        public ImageView imageViewDelete;

        public ViewWrapre(View baseView) {
            this.setFilterOptionBase((RelativeLayout) baseView.findViewById(R.id.filterOptionBase));
            this.setHealthConditionSep(baseView.findViewById(R.id.healthConditionSep));
            this.setTextViewFilterTitle((MediumTextViewSecondary) baseView.findViewById(R.id.textViewMedication));
            this.setImageViewDelete((ImageView) baseView.findViewById(R.id.imageViewDelete));
        }

        public RelativeLayout getFilterOptionBase() {
            return filterOptionBase;
        }

        public void setFilterOptionBase(RelativeLayout filterOptionBase) {
            this.filterOptionBase = filterOptionBase;
        }

        public View getHealthConditionSep() {
            return healthConditionSep;
        }

        public void setHealthConditionSep(View healthConditionSep) {
            this.healthConditionSep = healthConditionSep;
        }

        public MediumTextViewSecondary getTextViewFilterTitle() {
            return textViewFilterTitle;
        }

        public void setTextViewFilterTitle(MediumTextViewSecondary textViewFilterTitle) {
            this.textViewFilterTitle = textViewFilterTitle;
        }

        public ImageView getImageViewDelete() {
            return imageViewDelete;
        }

        public void setImageViewDelete(ImageView imageViewDelete) {
            this.imageViewDelete = imageViewDelete;
        }
    }
}
