package com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;

/**
 * Caches the two text views of one social history row so they are looked up only once per inflated
 * view.
 */
public class SocialHistoryMainListViewHolder {

    private MediumTextView txtHeading;

    private MediumTextViewSecondary txtSubHeading;




    /**
     * Expects the row layout to contain txtHeading and txtSubHeading of these exact view types;
     * otherwise the cast fails here.
     */
    public SocialHistoryMainListViewHolder(View itemView) {
        this.txtHeading = (MediumTextView) itemView.findViewById(R.id.txtHeading);
        this.txtSubHeading = (MediumTextViewSecondary) itemView.findViewById(R.id.txtSubHeading);

    }

    /**
     * A null name or value is passed straight to setText, which clears that text for a recycled
     * row.
     */
    public void bindViewHolder(NameValuePair socialHistory) {
        getTxtHeading().setText(socialHistory.getName());
        getTxtSubHeading().setText(socialHistory.getValue());

    }

    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading() {
        return txtSubHeading;
    }
}
