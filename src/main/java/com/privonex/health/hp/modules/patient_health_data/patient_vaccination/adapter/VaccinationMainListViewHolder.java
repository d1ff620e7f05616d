/*
 * Holds the three text views of one vaccination row and fills them from a Vaccination. It shows
 * the disease name, the vaccination date and the vaccine name. Each field falls back to a shared
 * "not specified" string resource when it is null or blank.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.adapter;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;

import app.util.AppUtils;

public class VaccinationMainListViewHolder {

    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading1;
    private MediumTextViewSecondary txtSubHeading2;

    private String NOT_SPECIFIED;

    public VaccinationMainListViewHolder(View view) {
        this.txtHeading = (MediumTextView) view.findViewById(R.id.txtHeading);
        this.txtSubHeading1 = (MediumTextViewSecondary) view.findViewById(R.id.txtSubHeading1);
        this.txtSubHeading2 = (MediumTextViewSecondary) view.findViewById(R.id.txtSubHeading2);

        // The fallback text is resolved once per holder from the row's context, not on every bind.
        this.NOT_SPECIFIED = view.getContext().getResources().getString(R.string.vp_default_empty_text_not_specified);
    }

    public void bindViewHolder(Vaccination data) {
        // trim() makes whitespace-only values count as empty. For example, a disease name of "  "
        // shows the fallback text, not a blank heading.
        if (data.getDiseaseName()!=null && !data.getDiseaseName().trim().isEmpty()) {
            txtHeading.setText(data.getDiseaseName());
        } else {
            txtHeading.setText(NOT_SPECIFIED);
        }

        if (data.getVaccinatedDate()!=null && !data.getVaccinatedDate().trim().isEmpty()) {
            // A non-blank date string is reformatted between the two patterns by
            // AppUtils.formatDateString before display. The raw value is never shown directly.
            txtSubHeading1.setText(AppUtils.formatDateString(data.getVaccinatedDate(), "dd MMM yyyy", "dd/MM/yyyy"));
        } else {
            txtSubHeading1.setText(NOT_SPECIFIED);
        }

        if (data.getName()!=null && !data.getName().trim().isEmpty()) {
            txtSubHeading2.setText(data.getName());
        } else {
            txtSubHeading2.setText(NOT_SPECIFIED);
        }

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
