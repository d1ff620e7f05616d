/*
 * Holds the three text views of one procedure row and fills them from a Procedure. The name goes
 * in the heading, a date built from day, month and year goes in the first subheading, and the
 * performer goes in the second. Any missing or blank value is replaced by a localized "not
 * specified" text that is loaded once when the holder is created.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.adapter;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;

import app.util.AppUtils;

public class ProcedureMainListViewHolder {
    /**
     * Resolved from resources in the constructor so that each bind can reuse it without another
     * resource lookup.
     */
    private String NOT_SPECIFIED;
    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading1, txtSubHeading2;

    public ProcedureMainListViewHolder(View view) {
        txtHeading = (MediumTextView) view.findViewById(R.id.txtHeading);
        txtSubHeading1 = (MediumTextViewSecondary) view.findViewById(R.id.txtSubHeading1);
        txtSubHeading2 = (MediumTextViewSecondary) view.findViewById(R.id.txtSubHeading2);
        NOT_SPECIFIED = view.getContext().getResources().getString(R.string.vp_default_empty_text_not_specified);
    }

    public void bindViewHolder(Procedure procedure) {
        // A null or whitespace-only name counts as missing. A non-blank name is shown untrimmed,
        // so surrounding spaces remain.
        if (procedure.getName() != null && !procedure.getName().trim().isEmpty()) {
            txtHeading.setText(procedure.getName());
        } else {
            txtHeading.setText(NOT_SPECIFIED);
        }

        // All three date parts must be non-blank. If, for example, day and month are present but
        // the year is empty, the whole date shows as not specified rather than as a partial date.
        if (procedure.getProceduresDate() != null && !procedure.getProceduresDate().trim().isEmpty() && procedure.getProceduresMonth() != null && !procedure.getProceduresMonth().trim().isEmpty() && procedure.getProceduresYear() != null && !procedure.getProceduresYear().trim().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(procedure.getProceduresDate());
            stringBuilder.append(" ").append(procedure.getProceduresMonth());
            stringBuilder.append(" ").append(procedure.getProceduresYear());
            // The parts are joined with single spaces, such as day "05", month "Mar" and year
            // part, to match the "dd MMM yyyy" pattern given below.
            String toParse = stringBuilder.toString();
            // The input and output patterns are identical, so the string is parsed and rendered in
            // the same shape, with AppUtils normalizing it.
            String formatedDate = AppUtils.formatDateString(toParse, "dd MMM yyyy", "dd MMM yyyy");
            txtSubHeading1.setText(formatedDate);
        } else {
            txtSubHeading1.setText(NOT_SPECIFIED);
        }
        // The same blank rule as the heading applies to the performer.
        if (procedure.getDoneBy() != null && !procedure.getDoneBy().trim().isEmpty()) {
            txtSubHeading2.setText(procedure.getDoneBy());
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
