/*
 * Caches a list row's three text views and fills them from a Hospitalization, putting a localized
 * placeholder in place of any missing field. The adapter builds one holder per inflated row
 * through the constructor, then calls bindViewHolder for each position that row shows.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;

public class HospitalizationManiListViewHolder {
    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading1;
    private MediumTextViewSecondary txtSubHeading2;
    /**
     * Loaded once from resources when the holder is built, so binding does no resource lookup.
     */
    private String NOT_SPECIFIED;

    @SuppressLint("ResourceAsColor")
    public void bindViewHolder(Hospitalization hospitalization) {
        // A value counts as missing when it is null or blank after trimming; for example, a name
        // of "  " shows "Hospital name: " followed by the placeholder.
        if(hospitalization.getHospitalName()!=null && !hospitalization.getHospitalName().trim().isEmpty())
            txtHeading.setText(hospitalization.getHospitalName());
        else {
            // Only the heading gets a label prefix and a grey colour in the missing case; the two
            // subheadings show the bare placeholder.
            txtHeading.setText("Hospital name: "+NOT_SPECIFIED);
            txtHeading.setTextColor(R.color.trans_dark_grey);
        }

        if(hospitalization.getDoctorName()!=null && !hospitalization.getDoctorName().trim().isEmpty())
            txtSubHeading1.setText(hospitalization.getDoctorName());
        else
            txtSubHeading1.setText(NOT_SPECIFIED);

        if(hospitalization.getReason()!=null && !hospitalization.getReason().trim().isEmpty())
            txtSubHeading2.setText(hospitalization.getReason());
        else
            txtSubHeading2.setText(NOT_SPECIFIED);
    }

    public HospitalizationManiListViewHolder(View itemView) {
        txtHeading = (MediumTextView) itemView.findViewById(R.id.txtHeading);
        txtSubHeading1 = (MediumTextViewSecondary) itemView.findViewById(R.id.txtSubHeading1);
        txtSubHeading2 = (MediumTextViewSecondary) itemView.findViewById(R.id.txtSubHeading2);
        NOT_SPECIFIED = itemView.getContext().getResources().getString(R.string.vp_default_empty_text_not_specified);
    }

    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading1() {
        return txtSubHeading1;
    }

    public MediumTextViewSecondary getTxtSubHeading2() {
        return txtSubHeading2;
    }
}
