/*
 * Fills the main medication list, showing for each record a title made of its name plus an
 * optional strength label, a "prescribed for" line, and a status line that appears only when the
 * mode value is "all". Blank detail or status texts are replaced by a localized "not specified"
 * string loaded once in the constructor. Strength labels come from a string-array resource whose
 * entries are pairs split on a comma. A tap on a row opens its detail view through the host
 * activity. A long press asks that activity to delete the record only when a permission and
 * several record conditions all hold, and otherwise shows a toast.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.PatientMedicationListActivity;

import java.util.ArrayList;

import app.util.AppUtils;

public class MedicationMainListAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater layoutInflater;
    public ArrayList<MedicationModel> medicationMainListModels;
    public ListView trackerList;
    /**
     * Must not be null, since getView calls value.equals; only "all" shows the status line.
     */
    public String value = "";
    private String NOT_SPECIFIED;

    public MedicationMainListAdapter(Activity activity, ArrayList<MedicationModel> medicationMainListModels, ListView trackerList, String value) {
        this.activity = activity;
        this.medicationMainListModels = medicationMainListModels;
        this.layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        this.value = value;
        NOT_SPECIFIED = activity.getResources().getString(R.string.vp_default_empty_text_not_specified);
    }

    @Override
    public int getCount() {
        return medicationMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return medicationMainListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled here, so every view state set below must be set in both
        // directions for each row.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.vp_adapter_medication_main_list_view, null);
        ImageView image = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        TextView title = (MediumTextView) convertView.findViewById(R.id.textViewMedicationTitle);
        TextView subTitle = (SmallTextView) convertView.findViewById(R.id.textViewSubTitle);
        TextView subTitle2 = (SmallTextView) convertView.findViewById(R.id.textViewSubTitle2);
        TextView lblsubTitle2 = (SmallTextView) convertView.findViewById(R.id.lblSubTitle2);

        subTitle.setText(medicationMainListModels.get(position).getName());

        // Title is the name followed by the dosage strength, if any
        String name = medicationMainListModels.get(position).getName() == null ? "" : medicationMainListModels.get(position).getName().trim();
        if (medicationMainListModels.get(position).getDosageStrength() != null && !medicationMainListModels.get(position).getDosageStrength().trim().isEmpty()) {
            // Expects a stored strength of two comma-separated parts: "500,x" with name "Med"
            // gives "Med 500 " followed by the label mapped from "x". It is appended only when
            // there are exactly two parts, the first part is non-blank and getMedStr is non-null.
            String[] strength = medicationMainListModels.get(position).getDosageStrength().split(",");
            name += (strength.length == 2 && !strength[0].trim().isEmpty() && medicationMainListModels.get(position).getMedStr() != null ? " " + strength[0] + " " + getStrength(activity, strength[1]) : "");
        }

        // Trimming removes the leading space left when the name is empty but a strength was
        // appended.
        name = name.trim();
        title.setText(name);
        String details = medicationMainListModels.get(position).getPrescribedFor();
        if (details == null || details.trim().isEmpty())
            details = NOT_SPECIFIED;

        String medicationStatus = medicationMainListModels.get(position).getMedicationStatus();
        if (medicationStatus == null || medicationStatus.trim().isEmpty())
            medicationStatus = NOT_SPECIFIED;

        // Both branches are needed because a recycled row may still carry the visibility from its
        // previous position.
        if (!value.equals("all")) {
            subTitle2.setVisibility(View.GONE);
            lblsubTitle2.setVisibility(View.GONE);
        } else {
            subTitle2.setVisibility(View.VISIBLE);
            lblsubTitle2.setVisibility(View.VISIBLE);
        }
        subTitle.setText(details);
        subTitle2.setText(medicationStatus);

        touchListener(convertView, position);

        return convertView;
    }

    // Maps a stored strength value to its display label from the dosage_Strength array
    private String getStrength(Activity activity, String strength) {
        String[] dosageStre = activity.getResources().getStringArray(R.array.dosage_Strength);
        for (int i = 0; i < dosageStre.length; i++) {
            if (dosageStre[i].split(",")[1].equals(strength)) {
                return dosageStre[i].split(",")[0];
            }
        }
        return strength;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Called on every getView, so the listeners capture the row's current position even when the
     * view is recycled.
     */
    public void touchListener(View convertView, final int position) {
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion needs all four: the delete permission, getCanDelete true, a status
                // equal to "Ongoing" ignoring case, and the stop flag false. With a null status
                // equalsIgnoreCase returns false, because the literal is the receiver.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") &&
                        medicationMainListModels.get(position).getCanDelete() &&
                        "Ongoing".equalsIgnoreCase(medicationMainListModels.get(position).getMedicationStatus()) &&
                        !medicationMainListModels.get(position).isMedicationStopped()) {
                    if (activity instanceof PatientMedicationListActivity) {
                        ((PatientMedicationListActivity) activity).deletePHR(position);
                    }
                } else {
                    AppUtils.showToast(activity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // fire for the same gesture.
                return true;
            }
        });
        // No instanceof check is made here, so the host must be PatientMedicationListActivity or
        // the tap throws ClassCastException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PatientMedicationListActivity) activity).goToDetailView(position);
            }
        });
    }
}
