/*
 * Holds the views of one patient row in the monitoring list, including the photo, name, age and
 * gender, details, status, unreviewed-count badge, alert and consultation icons, and a donut
 * progress view. It has no binding logic: the constructor looks each view up once, and whoever
 * binds the row reads them through the getters.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.progressview.DonutProgress;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;

public class MonitoringPatientViewHolder extends RecyclerView.ViewHolder {

    /**
     * Container layouts the binding code can show, hide or attach click handlers to as a unit.
     */
    private RelativeLayout lytExpiry, lytPatientBase, badgeUnreviewedCount;

    private CachedCircularImageView imgPatient;
    private TextViewBase txtStatus;
    private TextViewTertiary txtUnreviewedCount;
    private MediumTextViewSecondary txtName;
    private SmallTextView txtAgeGender, txtDetails;

    private ImageView imgConsultation, imageViewAlert;
    private DonutProgress prgsTrackerAdherence;

    /**
     * Getters return the cached views so binding never repeats a findViewById call.
     */
    public RelativeLayout getBadgeUnreviewedCount() {
        return badgeUnreviewedCount;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getImgConsultation() {
        return imgConsultation;
    }

    public CachedCircularImageView getImgPatient() {
        return imgPatient;
    }

    public RelativeLayout getLytExpiry() {
        return lytExpiry;
    }

    public RelativeLayout getLytPatientBase() {
        return lytPatientBase;
    }

    public DonutProgress getPrgsTrackerAdherence() {
        return prgsTrackerAdherence;
    }

    public SmallTextView getTxtAgeGender() {
        return txtAgeGender;
    }

    public SmallTextView getTxtDetails() {
        return txtDetails;
    }

    public MediumTextViewSecondary getTxtName() {
        return txtName;
    }

    public TextViewBase getTxtStatus() {
        return txtStatus;
    }

    public TextViewTertiary getTxtUnreviewedCount() {
        return txtUnreviewedCount;
    }

    /**
     * Each lookup relies on the generic findViewById return type; a layout whose view type differs
     * from the field fails with a ClassCastException at that assignment, and a missing id leaves
     * the field null.
     */
    public MonitoringPatientViewHolder(final View itemView) {
        super(itemView);

        lytPatientBase = itemView.findViewById(R.id.lytPatientBase);
        badgeUnreviewedCount = itemView.findViewById(R.id.badgeUnreviewedCount);
        lytExpiry = itemView.findViewById(R.id.lytExpiry);
        imgPatient = itemView.findViewById(R.id.imgPatient);
        txtStatus = itemView.findViewById(R.id.txtStatus);
        txtUnreviewedCount = itemView.findViewById(R.id.txtUnreviewedCount);
        txtName = itemView.findViewById(R.id.txtName);
        txtAgeGender = itemView.findViewById(R.id.txtAgeGender);
        txtDetails = itemView.findViewById(R.id.txtDetails);
        imgConsultation = itemView.findViewById(R.id.imgConsultation);
        imageViewAlert = itemView.findViewById(R.id.imageViewAlert);
        prgsTrackerAdherence = itemView.findViewById(R.id.prgsTrackerAdherence);

    }
}
