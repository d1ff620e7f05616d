/*
 * Caches the views of a doctor-side chat row. The constructor keeps the row's root view, looks up
 * seven child views by id once and stores each through its setter. Callers then read them through
 * the public fields or getters, so a recycled row can be rebound without searching its hierarchy
 * again. The root view has no setter and is assigned directly in the constructor.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;

public class DoctorChatBubble {
    public CachedCircularImageView imageViewProfImage;
    public SmallTextView textViewDoctorAsk;
    public SmallTextView textViewDesc;
    public MediumTextViewSecondary textViewDrNameAndDetl;
    public RelativeLayout attachImageOne;
    public HorizontalListView horizontalImageListView;
    public RelativeLayout attachmentBase;
    /**
     * Root view of the row as passed to the constructor, kept so callers can reach the whole row
     * as well as its parts. It has no getter or setter.
     */
    public View view;


    /**
     * Each lookup searches only convertView and its descendants. An id absent from that layout
     * leaves the matching field null, and a view of another type throws ClassCastException at the
     * cast.
     */
    public DoctorChatBubble(View convertView){
        view = convertView;
        setTextViewDoctorAsk((SmallTextView) convertView
                .findViewById(R.id.textViewDoctorAsk));
        setImageViewProfImage((CachedCircularImageView) convertView
                .findViewById(R.id.imageViewProfImage));
        // The description field is bound to the view with id textViewPostSnippet rather than an id
        // matching the field name, so any layout used with this class must define that id.
        setTextViewDesc((SmallTextView) convertView
                .findViewById(R.id.textViewPostSnippet));
        setTextViewDrNameAndDetl((MediumTextViewSecondary) convertView
                .findViewById(R.id.textViewDrNameAndDetl));
        setAttachImageOne((RelativeLayout) convertView
                .findViewById(R.id.attachImageOne));
        setHorizontalImageListView((HorizontalListView) convertView
                .findViewById(R.id.horizontalImageListView));
        setAttachmentBase((RelativeLayout) convertView
                .findViewById(R.id.attachmentBase));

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

    public SmallTextView getTextViewDesc() {
        return textViewDesc;
    }

    public SmallTextView getTextViewDoctorAsk() {
        return textViewDoctorAsk;
    }

    public MediumTextViewSecondary getTextViewDrNameAndDetl() {
        return textViewDrNameAndDetl;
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

    public void setTextViewDesc(SmallTextView textViewDesc) {
        this.textViewDesc = textViewDesc;
    }

    public void setTextViewDoctorAsk(SmallTextView textViewDoctorAsk) {
        this.textViewDoctorAsk = textViewDoctorAsk;
    }

    public void setTextViewDrNameAndDetl(MediumTextViewSecondary textViewDrNameAndDetl) {
        this.textViewDrNameAndDetl = textViewDrNameAndDetl;
    }
}
