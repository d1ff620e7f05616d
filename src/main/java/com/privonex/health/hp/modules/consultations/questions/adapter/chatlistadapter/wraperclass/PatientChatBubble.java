/*
 * Caches the views of a patient-side chat row. Besides the profile image, description, name line
 * and attachment views it shares with DoctorChatBubble, it also holds a question title, an asking
 * label, a pay amount, a payment container and a paid-state image. The constructor keeps the root
 * view and resolves eleven child views by id once: ten go through setters, and the paid-state
 * image is assigned directly. Callers read them through the public fields or getters when binding
 * a recycled row.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;

public class PatientChatBubble {

    public CachedCircularImageView imageViewProfImage;
    public SmallTextView textViewDesc;
    public MediumTextViewSecondary textViewDrNameAndDetl;
    public RelativeLayout attachImageOne;
    public HorizontalListView horizontalImageListView;
    public MediumTextViewTertiary textViewPatientAsk;
    public MediumTextView textViewQuestionTitle;
    public RelativeLayout attachmentBase;
    public RelativeLayout paymentDetailBase;
    public MediumTextViewSecondary textViewPayAmount;
    /**
     * Unlike the other child views this field has no setter. It is assigned straight from
     * findViewById in the constructor and read through getImageViewPayed.
     */
    public ImageView imageViewPayed;

    /**
     * Root of the row as passed to the constructor. It has no getter or setter.
     */
    public View view;


    /**
     * Lookups search only convertView and its descendants. An id missing from the inflated layout
     * leaves the field null, and a view of a different class fails the cast with
     * ClassCastException.
     */
    public PatientChatBubble(View convertView){
        view = convertView;

        // Each findViewById call here is independent of the others, so changing their order does
        // not change which views are stored.
        setPaymentDetailBase((RelativeLayout) convertView.findViewById(R.id.paymentDetailBase));
        setTextViewPayAmount((MediumTextViewSecondary) convertView
                .findViewById(R.id.textViewPayAmount));
        setImageViewProfImage((CachedCircularImageView) convertView
                .findViewById(R.id.imageViewProfImage));
        // The description field takes the view with id textViewPostSnippet, the same id
        // DoctorChatBubble uses for its description, so both row layouts must define it.
        setTextViewDesc((SmallTextView) convertView
                .findViewById(R.id.textViewPostSnippet));
        setTextViewDrNameAndDetl((MediumTextViewSecondary) convertView
                .findViewById(R.id.textViewDrNameAndDetl));
        setAttachImageOne((RelativeLayout) convertView
                .findViewById(R.id.attachImageOne));
        setHorizontalImageListView((HorizontalListView) convertView
                .findViewById(R.id.horizontalImageListView));
        setTextViewPatientAsk((MediumTextViewTertiary) convertView
                .findViewById(R.id.textViewPatientAsk));
        setTextViewQuestionTitle((MediumTextView) convertView
                .findViewById(R.id.textViewQuestionTitle));
        setAttachmentBase((RelativeLayout) convertView
                .findViewById(R.id.attachmentBase));
        imageViewPayed = (ImageView) convertView.findViewById(R.id.imageViewPayed);
    }

    public RelativeLayout getAttachImageOne() {
        return attachImageOne;
    }

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public CachedCircularImageView getImageViewProfImage() {
        return imageViewProfImage;
    }

    public ImageView getImageViewPayed() {
        return imageViewPayed;
    }

    public RelativeLayout getPaymentDetailBase() {
        return paymentDetailBase;
    }

    public SmallTextView getTextViewDesc() {
        return textViewDesc;
    }

    public MediumTextViewSecondary getTextViewDrNameAndDetl() {
        return textViewDrNameAndDetl;
    }

    public MediumTextViewTertiary getTextViewPatientAsk() {
        return textViewPatientAsk;
    }

    public MediumTextViewSecondary getTextViewPayAmount() {
        return textViewPayAmount;
    }

    public MediumTextView getTextViewQuestionTitle() {
        return textViewQuestionTitle;
    }

    public void setAttachImageOne(RelativeLayout attachImageOne) {
        this.attachImageOne = attachImageOne;
    }

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    public void setHorizontalImageListView(HorizontalListView horizontalImageListView) {
        this.horizontalImageListView = horizontalImageListView;
    }

    public void setImageViewProfImage(CachedCircularImageView imageViewProfImage) {
        this.imageViewProfImage = imageViewProfImage;
    }

    public void setPaymentDetailBase(RelativeLayout paymentDetailBase) {
        this.paymentDetailBase = paymentDetailBase;
    }

    public void setTextViewDesc(SmallTextView textViewDesc) {
        this.textViewDesc = textViewDesc;
    }

    public void setTextViewDrNameAndDetl(MediumTextViewSecondary textViewDrNameAndDetl) {
        this.textViewDrNameAndDetl = textViewDrNameAndDetl;
    }

    public void setTextViewPatientAsk(MediumTextViewTertiary textViewPatientAsk) {
        this.textViewPatientAsk = textViewPatientAsk;
    }

    public void setTextViewPayAmount(MediumTextViewSecondary textViewPayAmount) {
        this.textViewPayAmount = textViewPayAmount;
    }

    public void setTextViewQuestionTitle(MediumTextView textViewQuestionTitle) {
        this.textViewQuestionTitle = textViewQuestionTitle;
    }
}
