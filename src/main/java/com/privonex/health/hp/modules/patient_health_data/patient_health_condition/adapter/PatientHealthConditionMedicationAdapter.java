/*
 * Shows the medications linked to a health condition as list rows, one row per model in the shared
 * list. getView reuses each inflated row through a holder kept in the view's tag. It sets the row
 * height from a fraction of the display height and builds an HTML label from the medication text
 * plus a stopped-use label. Tapping a row casts the hosting activity to
 * PatientHealthConditionDetailView, so the adapter only works inside that activity. refreshAdapter
 * redraws the rows after the caller changes the list it passed in.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationForHealthConditionModel;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.PatientHealthConditionDetailView;

import java.util.List;

import app.util.AppUtils;

import com.privonex.health.hp.managers.display.DisplayManager;

public class PatientHealthConditionMedicationAdapter extends BaseAdapter {

    public Activity activity;
    public List<MedicationForHealthConditionModel> patientFilterModels;
    public LayoutInflater layoutInflater;
    public ListView trackerList;
    /**
     * A fraction of the screen height, not pixels: getView multiplies it by displayManager.height,
     * so 0.08 on a 1920-pixel-high display gives rows of 153 pixels.
     */
    public double SINGLE_CELL_HEIGHT;
    public DisplayManager displayManager;
    public DisplayImageOptions options;

    public PatientHealthConditionMedicationAdapter(Activity activity, List<MedicationForHealthConditionModel> patientFilterModels, ListView trackerList, double singleCellHeight) {
        this.activity = activity;
        this.patientFilterModels = patientFilterModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        this.SINGLE_CELL_HEIGHT = singleCellHeight;
        // Supplies the display height that getView uses to size each row.
        displayManager = new DisplayManager(activity);
    }


    @Override
    public int getCount() {
        return patientFilterModels.size();
    }

    @Override
    public Object getItem(int position) {
        return patientFilterModels.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewWrapre viewWrapre;

        if (convertView == null) {
            // A holder is built only for newly inflated rows; recycled rows get it back from the
            // tag, so the three view lookups run once per row view.
            convertView = layoutInflater.inflate(R.layout.vp_adapter_patient_health_condition_medication, null);

            viewWrapre = new ViewWrapre(convertView);
            convertView.setTag(viewWrapre);
        } else {
            viewWrapre = (ViewWrapre) convertView.getTag();
        }

        ViewGroup.LayoutParams filterLp = viewWrapre.getFilterOptionBase().getLayoutParams();
        // The layout params object is changed in place and the cast to int truncates, as in 0.08 ×
        // 1920 = 153.6 giving 153.
        filterLp.height = (int) (SINGLE_CELL_HEIGHT * displayManager.height);

        String medicationName = patientFilterModels.get(position).getName();
        // A null, empty or whitespace-only quantity such as "  " keeps the plain name; any other
        // quantity switches the label to getMedStr.
        if (patientFilterModels.get(position).getQuantity() != null && !patientFilterModels.get(position).getQuantity().trim().isEmpty()) {
            medicationName = patientFilterModels.get(position).getMedStr();
        }
        // Html.fromHtml parses the joined text, so markup returned by getStoppedUseLabel is
        // rendered rather than shown literally.
        viewWrapre.getTextViewFilterTitle().setText(Html
                .fromHtml(medicationName +
                        AppUtils.getStoppedUseLabel(patientFilterModels.get(position).getMedication().isMedicationStopped(), activity)));

        // The last row hides its separator line
        if (position == patientFilterModels.size() - 1) {
            // INVISIBLE still takes up space, so the last row keeps the same layout as the others.
            viewWrapre.getHealthConditionSep().setVisibility(View.INVISIBLE);
        } else {
            // Needed because a recycled view may come from a row that was last, with its separator
            // still hidden.
            viewWrapre.getHealthConditionSep().setVisibility(View.VISIBLE);
        }

        // Each bind replaces the earlier listener, so a recycled row opens the medication for the
        // position it now shows.
        viewWrapre.getFilterOptionBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PatientHealthConditionDetailView) activity).goToMedicationDetail(patientFilterModels.get(position).getMedication());
            }
        });

        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }


    public void refreshAdapter() {
        notifyDataSetChanged();
    }


    /**
     * Holds the three child views of one row so that rebinding a recycled view skips findViewById.
     */
    public class ViewWrapre {

        public RelativeLayout filterOptionBase;
        public SmallTextView textViewFilterTitle;
        public View healthConditionSep;

        public ViewWrapre(View convertView) {
            setFilterOptionBase((RelativeLayout) convertView.findViewById(R.id.filterOptionBase));
            setHealthConditionSep(convertView.findViewById(R.id.healthConditionSep));
            setTextViewFilterTitle((SmallTextView) convertView.findViewById(R.id.textViewMedication));
        }

        public RelativeLayout getFilterOptionBase() {
            return filterOptionBase;
        }

        public void setFilterOptionBase(RelativeLayout filterOptionBase) {
            this.filterOptionBase = filterOptionBase;
        }

        public SmallTextView getTextViewFilterTitle() {
            return textViewFilterTitle;
        }

        public void setTextViewFilterTitle(SmallTextView textViewFilterTitle) {
            this.textViewFilterTitle = textViewFilterTitle;
        }

        public View getHealthConditionSep() {
            return healthConditionSep;
        }

        public void setHealthConditionSep(View healthConditionSep) {
            this.healthConditionSep = healthConditionSep;
        }
    }
}
