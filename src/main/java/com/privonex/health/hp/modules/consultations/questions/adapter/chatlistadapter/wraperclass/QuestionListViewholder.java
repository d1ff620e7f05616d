/*
 * Holds the views of one question-list row for a RecyclerView. It resolves eleven child views by
 * id once, when the holder is created, so the adapter can rebind recycled rows without searching
 * the layout again. All fields are private and assigned only in the constructor. The class exposes
 * getters but no setters, so each holder keeps the same views for its lifetime.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;

public class QuestionListViewholder extends RecyclerView.ViewHolder{
    private CachedCircularImageView imageView;
    private MediumTextViewTertiary textViewTitle;
    private MediumTextViewSecondary textViewInfo1;
    private MediumTextView textViewQuestionStatus;
    private SmallTextView textViewPayStatus;
    private MediumTextViewTertiary textViewTriger;
    private RelativeLayout patientBase;
    private RelativeLayout textBase11Layout;
    private SmallTextView textViewPayAmount;
    private ImageView statusImageVew;
    /**
     * This view is cast to LinearLayout, unlike the RelativeLayout containers, so the layout must
     * declare this id on a LinearLayout or a subclass of it.
     */
    private LinearLayout followUpNoteIndicator;
    /**
     * super(convertView) must come first and makes convertView the holder's itemView. The lookups
     * that follow search only that row: an id missing from its layout leaves the field null, and a
     * mismatched view type throws ClassCastException.
     */
    public QuestionListViewholder(View convertView){
            super(convertView);
            patientBase = (RelativeLayout) convertView.findViewById(R.id.patientBase);
            followUpNoteIndicator = (LinearLayout)convertView.findViewById(R.id.followUpNoteIndicator);
            imageView = (CachedCircularImageView) convertView.findViewById(R.id.imageViewPatient);
            textViewTitle = (MediumTextViewTertiary) convertView.findViewById(R.id.textViewTitle);
            textViewInfo1 = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewInfo1);
            textViewQuestionStatus = (MediumTextView) convertView.findViewById(R.id.textViewQuestionStatus);
            textViewPayStatus = (SmallTextView) convertView.findViewById(R.id.textViewPayStatus);
            textViewTriger = (MediumTextViewTertiary) convertView.findViewById(R.id.textViewTriger);
            textBase11Layout = (RelativeLayout) convertView.findViewById(R.id.textBase11Layout);
            textViewPayAmount = (SmallTextView) convertView.findViewById(R.id.textViewPayAmount);
            // Both the field and the id are spelled statusImageVew, so any layout used with this
            // holder must use exactly that id.
            statusImageVew = (ImageView) convertView.findViewById(R.id.statusImageVew);
    }

    public LinearLayout getFollowUpNoteIndicator() {
        return followUpNoteIndicator;
    }

    public CachedCircularImageView getImageView() {
        return imageView;
    }

    public RelativeLayout getPatientBase() {
        return patientBase;
    }

    public ImageView getStatusImageVew() {
        return statusImageVew;
    }

    public RelativeLayout getTextBase11Layout() {
        return textBase11Layout;
    }

    public MediumTextViewSecondary getTextViewInfo1() {
        return textViewInfo1;
    }

    public SmallTextView getTextViewPayAmount() {
        return textViewPayAmount;
    }

    public SmallTextView getTextViewPayStatus() {
        return textViewPayStatus;
    }

    public MediumTextView getTextViewQuestionStatus() {
        return textViewQuestionStatus;
    }

    public MediumTextViewTertiary getTextViewTitle() {
        return textViewTitle;
    }

    public MediumTextViewTertiary getTextViewTriger() {
        return textViewTriger;
    }
}
