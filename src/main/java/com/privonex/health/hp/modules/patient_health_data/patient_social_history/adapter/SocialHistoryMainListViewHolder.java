/*
 * Fills one social history row: the heading shows a readable label for the pair's key and the sub
 * heading shows its value. The constructor looks up the two text views once per row, and
 * bindViewHolder can then run again each time the row is recycled.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;

import java.util.Arrays;
import java.util.List;

public class SocialHistoryMainListViewHolder {

    private MediumTextView txtHeading;

    private MediumTextViewSecondary txtSubHeading;

    /** The stored keys, as the social history form writes them, and the labels its fields carry for them. */
    private static final List<String> KEYS = Arrays.asList(NameValuePair.SOCIAL_HISTORY_OCCUPATION, NameValuePair.SOCIAL_HISTORY_EDUCATION,
            NameValuePair.SOCIAL_HISTORY_EDUCATION_YEAR, NameValuePair.SOCIAL_HISTORY_BIRTH_PLACE, NameValuePair.SOCIAL_HISTORY_MARITAL_STATUS,
            NameValuePair.SOCIAL_HISTORY_CHILDREN, NameValuePair.SOCIAL_HISTORY_RELIGION, NameValuePair.SOCIAL_HISTORY_SEXUALORIENTATION,
            NameValuePair.SOCIAL_HISTORY_ETHNICITY, NameValuePair.SOCIAL_HISTORY_GENERAL_DIET, NameValuePair.SOCIAL_HISTORY_SMOKING,
            NameValuePair.SOCIAL_HISTORY_SMOKING_ON, NameValuePair.SOCIAL_HISTORY_ALCOHOL_CONSUMPTION,
            NameValuePair.SOCIAL_HISTORY_ALCOHOL_CONSUMPTION_ON, NameValuePair.SOCIAL_HISTORY_SUBSTANCE_USE, NameValuePair.SOCIAL_HISTORY_EXERCISE,
            NameValuePair.SOCIAL_HISTORY_STRESS_FACTOR, NameValuePair.SOCIAL_HISTORY_FIRST_LANGUAGE, NameValuePair.SOCIAL_HISTORY_SECOND_LANGUAGE,
            NameValuePair.SOCIAL_HISTORY_GENDER);
    /**
     * Parallel to KEYS, so the label at index i belongs to the key at index i and both lists must
     * keep the same order and the same length of 20. A key inserted without its label at the same
     * index shifts every label after it, and one appended alone fails with an index error.
     */
    private static final int[] LABELS = {R.string.social_history_label_occupation, R.string.social_history_label_education,
            R.string.social_history_label_year_of_passing, R.string.social_history_label_place_of_birth,
            R.string.social_history_label_marital_status, R.string.social_history_label_children, R.string.social_history_label_religion,
            R.string.social_history_label_sexual_orientation, R.string.social_history_label_ethnicity, R.string.social_history_label_diet,
            R.string.social_history_label_smoking, R.string.social_history_label_smoking_frequency, R.string.social_history_label_alcohol,
            R.string.social_history_label_alcohol_frequency, R.string.social_history_label_substance, R.string.social_history_label_exercise,
            R.string.social_history_label_stress, R.string.social_history_label_first_language,
            R.string.social_history_label_second_language, R.string.social_history_label_sex};




    public SocialHistoryMainListViewHolder(View itemView) {
        this.txtHeading = (MediumTextView) itemView.findViewById(R.id.txtHeading);
        this.txtSubHeading = (MediumTextViewSecondary) itemView.findViewById(R.id.txtSubHeading);

    }

    /**
     * The heading is the form's label for the key (the key itself when the form has none). A null
     * value is passed straight to setText, which clears that text for a recycled row.
     */
    public void bindViewHolder(NameValuePair socialHistory) {
        // indexOf compares with equals, so matching is exact and case-sensitive, and a null or
        // unknown name gives -1. For example "smokingon" sits at index 11 and gets LABELS[11], the
        // smoking frequency label, while "hobby" gives -1 and the heading shows "hobby" as it is.
        int key = KEYS.indexOf(socialHistory.getName());
        // The label is resolved through the heading's own context, so the holder needs no activity
        // reference.
        getTxtHeading().setText(key < 0 ? socialHistory.getName() : txtHeading.getContext().getString(LABELS[key]));
        getTxtSubHeading().setText(socialHistory.getValue());

    }

    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading() {
        return txtSubHeading;
    }
}
