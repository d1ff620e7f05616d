/*
 * Lists the medications linked to an allergy on its detail screen. Rows are reused through a
 * ViewWrapre holder kept in each view's tag. Every row is sized as a fraction of the height that
 * DisplayManager reports. The text is the medication name, or its medStr when a quantity is
 * present, plus a stopped label, rendered as HTML. A tap opens that medication's detail screen
 * through the hosting activity.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.adapter;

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
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.PatientAllergyDetailActivity;

import java.util.List;

import app.util.AppUtils;

import com.privonex.health.hp.managers.display.DisplayManager;

public class PatientAllergyMedicationAdapter extends BaseAdapter {

    public Activity activity;
    public List<MedicationForHealthConditionModel> patientFilterModels;
    public ListView trackerList;
    public LayoutInflater layoutInflater;
    /**
     * A fraction multiplied by displayManager.height to get each row's pixel height. For example,
     * 0.08 × 1920 = 153.6, which the int cast cuts down to 153.
     */
    public double SINGLE_CELL_HEIGHT;
    public DisplayImageOptions options;
    public DisplayManager displayManager;

    public PatientAllergyMedicationAdapter(Activity activity, List<MedicationForHealthConditionModel> calorieTrackerModelList, ListView trackerList, double SINGLE_CELL_HEIGHT) {


        this.activity = activity;

        this.patientFilterModels = calorieTrackerModelList;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        this.SINGLE_CELL_HEIGHT = SINGLE_CELL_HEIGHT;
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
    public long getItemId(int position) {

        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewWrapre wrapre = null;
        // Inflates a row and looks up its views only when there is no recycled view. Otherwise it
        // reuses the holder saved in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.vp_adapter_allergy__medication, null);

            wrapre = new ViewWrapre(convertView);
            convertView.setTag(wrapre);
        } else {
            wrapre = (ViewWrapre) convertView.getTag();
        }

        // Changes the existing layout params in place on every bind, so recycled rows get the same
        // height as new ones.
        wrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager.height * SINGLE_CELL_HEIGHT);

        String name = patientFilterModels.get(position).getName();
        // Switches from the plain name to getMedStr only when the quantity is non-null and not
        // blank after trimming.
        if (patientFilterModels.get(position).getQuantity() != null && !patientFilterModels.get(position).getQuantity().trim().isEmpty())
            name = patientFilterModels.get(position).getMedStr();


        // The label appended here depends on whether the linked medication is stopped. The
        // combined string goes through Html.fromHtml, so any markup in the name or the label is
        // rendered rather than shown as text.
        wrapre.getTextViewFilterTitle().setText(Html.fromHtml(name + AppUtils.getStoppedUseLabel(patientFilterModels.get(position).getMedication().isMedicationStopped(), activity)));

        // The listener is set again on every bind so that a recycled row opens its current item.
        // The adapter must be built with a PatientAllergyDetailActivity, or the cast inside throws
        // when the row is clicked.
        wrapre.getFilterOptionBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PatientAllergyDetailActivity) (activity)).goToMedicationDetail(patientFilterModels.get(position).getMedication());

            }
        });
        return convertView;
    }




    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Holds the row container and its text view, looked up once per inflated row.
     */
    public class ViewWrapre {
        public RelativeLayout filterOptionBase;
        public SmallTextView textViewFilterTitle;



        public ViewWrapre(View view) {
            setFilterOptionBase((RelativeLayout) view.findViewById(R.id.filterOptionBase));
            setTextViewFilterTitle((SmallTextView) view.findViewById(R.id.textViewMedication));
        }

        public RelativeLayout getFilterOptionBase() {
            return filterOptionBase;
        }

        public SmallTextView getTextViewFilterTitle() {
            return textViewFilterTitle;
        }



        public void setFilterOptionBase(RelativeLayout filterOptionBase) {
            this.filterOptionBase = filterOptionBase;
        }

        public void setTextViewFilterTitle(SmallTextView textViewFilterTitle) {
            this.textViewFilterTitle = textViewFilterTitle;
        }

    }
}
