/*
 * Holds direct references to the child views of one appointment row so callers can reach them
 * without searching the row again. The constructor passes the row view to RecyclerViewHolder, then
 * finds each child by resource id and stores it through the matching setter. Afterwards the
 * getters, and for most views the public fields too, hand back those same view objects. Every
 * field belongs to its own instance, so each row view gets its own set of references and nothing
 * is shared between holders.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter.wraper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class AppointmentListDetailRowHolder extends RecyclerViewHolder {

    /**
     * The paid icon and label are private, as are minorIndicatorImageView and ratingView, so
     * outside code reaches these four only through their getters and setters, while every other
     * view is also a public field.
     */
    private ImageViewBase iconPaid;
    private TextViewBase lblInfoPaid;

    /**
     * A public field and its setter write the same storage, so assigning either way changes what
     * the matching getter returns.
     */
    public LinearLayout baseText;
    public MediumTextViewSecondary textViewTitle;
    private ImageViewBase minorIndicatorImageView;
    public TextViewBase appointmentTime;
    public TextViewBase appointmentTimeZone;


    public SmallTextView textViewSubTitle;

    private RatingBar ratingView;

    public SmallTextView textViewSubTitle2;

    public ImageView imageViewType;
    public CachedCircularImageView imageViewPatient;

    public SmallTextView textViewStatusText;
    public RelativeLayout appointmentStatusLayout;
    public ImageView imageViewViewAppoType;
    public RelativeLayout appointmentBaseList;
    public SmallTextView textViewDoctorname;

    /**
     * Each lookup calls findViewById on the row view. When the row layout has no view with that
     * id, it returns null, the field stays null, and any later use of that field fails. When a
     * view's class does not match the cast, construction throws ClassCastException instead. The
     * lookups do not depend on one another, so their order has no effect on the result.
     */
    public AppointmentListDetailRowHolder(View itemView) {
        super(itemView);
        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewTitle));
        setAppointmentTime((TextViewBase) itemView.findViewById(R.id.appointmentTime));
        setImageViewType((ImageView) itemView.findViewById(R.id.textViewAllergyTitle));
        setTextViewSubTitle((SmallTextView) itemView.findViewById(R.id.textViewSubTitle));
        setTextViewSubTitle2((SmallTextView) itemView.findViewById(R.id.textViewSubTitle2));
        setAppointmentTimeZone((TextViewBase) itemView.findViewById(R.id.appointmentTimeZone));
        setImageViewPatient((CachedCircularImageView) itemView.findViewById(R.id.imageViewPatient));
        setAppointmentStatusLayout((RelativeLayout) itemView.findViewById(R.id.appointmentStatusLayout));
        setImageViewViewAppoType((ImageView) itemView.findViewById(R.id.imageViewViewAppoType));
        setBaseText((LinearLayout) itemView.findViewById(R.id.baseText));
        setTextViewStatusText((SmallTextView) itemView.findViewById(R.id.textViewStatusText));
        setAppointmentBaseList((RelativeLayout) itemView.findViewById(R.id.appointmentBaseList));
        setTextViewDoctorname((SmallTextView) itemView.findViewById(R.id.textViewDoctorname));
        setLblInfoPaid((TextViewBase) itemView.findViewById(R.id.lblInfoPaid));
        // The setter is spelled setIconpaid, with getIconpaid as its pair, even though the field
        // is iconPaid, so a search by field name will not find these two methods.
        setIconpaid((ImageViewBase) itemView.findViewById(R.id.iconPaid));
        setMinorIndicatorImageView((ImageViewBase) itemView.findViewById(R.id.minorIndicatorImageView));
        // The rating bar is only stored here; nothing in this class sets its value or its
        // visibility.
        setRatingView((RatingBar) itemView.findViewById(R.id.ratingView));


    }

    /**
     * Getters return the stored reference itself, not a copy, so any change made through the
     * returned view shows directly in the row.
     */
    public RelativeLayout getAppointmentBaseList() {
        return appointmentBaseList;
    }

    public RelativeLayout getAppointmentStatusLayout() {
        return appointmentStatusLayout;
    }

    public TextViewBase getAppointmentTime() {
        return appointmentTime;
    }

    public TextViewBase getAppointmentTimeZone() {
        return appointmentTimeZone;
    }

    public LinearLayout getBaseText() {
        return baseText;
    }

    public ImageViewBase getIconpaid() {
        return iconPaid;
    }

    public CachedCircularImageView getImageViewPatient() {
        return imageViewPatient;
    }

    public ImageView getImageViewType() {
        return imageViewType;
    }

    public ImageView getImageViewViewAppoType() {
        return imageViewViewAppoType;
    }

    public TextViewBase getLblInfoPaid() {
        return lblInfoPaid;
    }

    public ImageViewBase getMinorIndicatorImageView() {
        return minorIndicatorImageView;
    }

    public RatingBar getRatingView() {
        return ratingView;
    }

    public SmallTextView getTextViewDoctorname() {
        return textViewDoctorname;
    }

    public SmallTextView getTextViewStatusText() {
        return textViewStatusText;
    }

    public SmallTextView getTextViewSubTitle() {
        return textViewSubTitle;
    }

    public SmallTextView getTextViewSubTitle2() {
        return textViewSubTitle2;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    /**
     * Setters only replace the stored reference and never touch the view hierarchy. If a setter is
     * given a different view, the old view stays in the row with its current content, while the
     * getter hands out the new one.
     */
    public void setAppointmentBaseList(RelativeLayout appointmentBaseList) {
        this.appointmentBaseList = appointmentBaseList;
    }

    public void setAppointmentStatusLayout(RelativeLayout appointmentStatusLayout) {
        this.appointmentStatusLayout = appointmentStatusLayout;
    }

    public void setAppointmentTime(TextViewBase appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setAppointmentTimeZone(TextViewBase appointmentTimeZone) {
        this.appointmentTimeZone = appointmentTimeZone;
    }

    public void setBaseText(LinearLayout baseText) {
        this.baseText = baseText;
    }

    public void setIconpaid(ImageViewBase iconPaid) {
        this.iconPaid = iconPaid;
    }

    public void setImageViewPatient(CachedCircularImageView imageViewPatient) {
        this.imageViewPatient = imageViewPatient;
    }

    public void setImageViewType(ImageView imageViewType) {
        this.imageViewType = imageViewType;
    }

    public void setImageViewViewAppoType(ImageView imageViewViewAppoType) {
        this.imageViewViewAppoType = imageViewViewAppoType;
    }

    public void setLblInfoPaid(TextViewBase lblInfoPaid) {
        this.lblInfoPaid = lblInfoPaid;
    }

    public void setMinorIndicatorImageView(ImageViewBase minorIndicatorImageView) {
        this.minorIndicatorImageView = minorIndicatorImageView;
    }

    public void setRatingView(RatingBar ratingView) {
        this.ratingView = ratingView;
    }

    public void setTextViewDoctorname(SmallTextView textViewDoctorname) {
        this.textViewDoctorname = textViewDoctorname;
    }

    public void setTextViewStatusText(SmallTextView textViewStatusText) {
        this.textViewStatusText = textViewStatusText;
    }

    public void setTextViewSubTitle(SmallTextView textViewSubTitle) {
        this.textViewSubTitle = textViewSubTitle;
    }

    public void setTextViewSubTitle2(SmallTextView textViewSubTitle2) {
        this.textViewSubTitle2 = textViewSubTitle2;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
