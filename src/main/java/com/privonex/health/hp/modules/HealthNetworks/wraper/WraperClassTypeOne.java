/*
 * Holds the views of one list row, each resolved from a given row view once at construction. The
 * constructor looks up every id on that row view and stores the result through the matching
 * setter, and the getters return what was stored. Other code can swap any reference through the
 * public setters, and a few fields are also public. Nothing is computed, and no listeners or data
 * are held.
 */
package com.privonex.health.hp.modules.HealthNetworks.wraper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;

public class WraperClassTypeOne {
    /**
     * These four fields, and the two after textViewTypeBasedText, are public, so callers can read
     * or replace them directly as well as through their getters and setters.
     */
    public RelativeLayout base_rel;
    public RelativeLayout titleTextBaseLayout;
    public TextView textViewDrOrClinicName2;
    public TextView textViewDate2;
    /**
     * Private, so these references are reachable only through the getters and setters below.
     */
    private CachedImageView imageViewProfieImage;
    private TextView textViewTitle;
    private TextView textViewDrOrClinicName;
    private TextView textViewDate;
    private TextView textViewPostSnippet;
    private RelativeLayout mainRl;
    private RelativeLayout baseText;
    private CachedImageView imageViewDet;
    private TextView textViewComment;
    private LinearLayout commentCountLl;
    private TextView textViewLike;
    private LinearLayout likeCountLl;
    private TextView textViewShare;
    private LinearLayout shareCountLl;
    public TextView textViewTypeBasedText;
    public ImageView imageViewIconTop;
     /**
      * convertView has to contain every id looked up here. findViewById returns null for an absent
      * id, and that null is stored and later returned by the getter. Each cast is checked now, so
      * a view of another class under one of these ids throws ClassCastException during
      * construction.
      */
     public WraperClassTypeOne(View convertView) {
        setTitleTextBaseLayout((RelativeLayout)convertView.findViewById(R.id.titleTextBaseLayout));
        setTextViewDrOrClinicName2((TextView)convertView.findViewById(R.id.textViewDrOrClinicName2));
        setTextViewDate2((TextView)convertView.findViewById(R.id.textViewDate2));

        // Both image views are cast to CachedImageView, so the layout has to declare that class
        // under these ids; imageViewIconTop below only needs an ImageView.
        setImageViewProfieImage((CachedImageView) convertView.findViewById(R.id.imageViewProfieImage));
        // The title view comes from the textViewAllergyTitle id, whose name does not match the
        // field.
        setTextViewTitle((TextView)convertView.findViewById(R.id.textViewAllergyTitle));
        setTextViewDrOrClinicName((TextView)convertView.findViewById(R.id.textViewDrOrClinicName));
        setTextViewDate((TextView)convertView.findViewById(R.id.textViewDate));
        setTextViewPostSnippet((TextView)convertView.findViewById(R.id.textViewPostSnippet));
        setMainRl((RelativeLayout)convertView.findViewById(R.id.mainRl));
        setBaseText((RelativeLayout)convertView.findViewById(R.id.baseText));

         // The comment, like, and share lookups each take a TextView and its LinearLayout
         // container, set in that order for each pair.
         setImageViewDet((CachedImageView) convertView.findViewById(R.id.imageViewDet));
         setTextViewComment((TextView)convertView.findViewById(R.id.textViewComment));
         setCommentCountLl((LinearLayout)convertView.findViewById(R.id.commentCountLl));

         setTextViewLike((TextView)convertView.findViewById(R.id.textViewLike));
         setLikeCountLl((LinearLayout)convertView.findViewById(R.id.likeCountLl));

         setTextViewShare((TextView)convertView.findViewById(R.id.textViewShare));
         setShareCountLl((LinearLayout)convertView.findViewById(R.id.shareCountLl));
          setBase_rel((RelativeLayout)convertView.findViewById(R.id.base_rel));
          setTextViewTypeBasedText((TextView)convertView.findViewById(R.id.textViewTypeBasedText));
          // This is the last lookup; the constructor keeps no reference to convertView after it
          // returns.
          setImageViewIconTop((ImageView) convertView.findViewById(R.id.imageViewIconTop));


    }

    /**
     * Returns the RelativeLayout found under the baseText id, or whatever a later setBaseText call
     * stored in its place.
     */
    public RelativeLayout getBaseText() {
        return baseText;
    }

    /**
     * Every setter simply replaces the reference. The view tree itself is not changed, so a
     * replaced view is no longer reachable through this holder even though it stays on screen.
     */
    public void setBaseText(RelativeLayout baseText) {
        this.baseText = baseText;
    }

    public RelativeLayout getBase_rel() {
        return base_rel;
    }

    public void setBase_rel(RelativeLayout base_rel) {
        this.base_rel = base_rel;
    }

    /**
     * Accepts null without a check; getImageViewDet then returns null.
     */
    public void setImageViewDet(CachedImageView imageViewDet) {
        this.imageViewDet = imageViewDet;
    }

    public CachedImageView getImageViewDet() {
        return imageViewDet;
    }

    public void setCommentCountLl(LinearLayout commentCountLl) {
        this.commentCountLl = commentCountLl;
    }

    public LinearLayout getCommentCountLl() {
        return commentCountLl;
    }

    public void setTextViewComment(TextView textViewComment) {
        this.textViewComment = textViewComment;
    }

    public TextView getTextViewComment() {
        return textViewComment;
    }

    public void setTextViewShare(TextView textViewShare) {
        this.textViewShare = textViewShare;
    }

    public TextView getTextViewShare() {
        return textViewShare;
    }

    public void setTextViewLike(TextView textViewLike) {
        this.textViewLike = textViewLike;
    }

    public TextView getTextViewLike() {
        return textViewLike;
    }




    public void setShareCountLl(LinearLayout shareCountLl) {
        this.shareCountLl = shareCountLl;
    }

    public LinearLayout getShareCountLl() {
        return shareCountLl;
    }

    public void setLikeCountLl(LinearLayout likeCountLl) {
        this.likeCountLl = likeCountLl;
    }

    public LinearLayout getLikeCountLl() {
        return likeCountLl;
    }



    /**
     * textViewTypeBasedText is public, so a direct field write and this setter have the same
     * effect.
     */
    public void setTextViewTypeBasedText(TextView textViewTypeBasedText) {
        this.textViewTypeBasedText = textViewTypeBasedText;
    }

    public TextView getTextViewTypeBasedText() {
        return textViewTypeBasedText;
    }


    public void setTextViewDrOrClinicName2(TextView textViewDrOrClinicName2) {
        this.textViewDrOrClinicName2 = textViewDrOrClinicName2;
    }

    public TextView getTextViewDrOrClinicName2() {
        return textViewDrOrClinicName2;
    }

    public void setMainRl(RelativeLayout mainRl) {
        this.mainRl = mainRl;
    }

    public RelativeLayout getMainRl() {
        return mainRl;
    }

    public void setTextViewDate2(TextView textViewDate2) {
        this.textViewDate2 = textViewDate2;
    }

    public TextView getTextViewDate2() {
        return textViewDate2;
    }


    /**
     * Called first in the constructor; titleTextBaseLayout is also public, so it can be read
     * without this getter pair.
     */
    public void setTitleTextBaseLayout(RelativeLayout titleTextBaseLayout) {
        this.titleTextBaseLayout = titleTextBaseLayout;
    }

    public RelativeLayout getTitleTextBaseLayout() {
        return titleTextBaseLayout;
    }


    public void setTextViewPostSnippet(TextView textViewPostSnippet) {
        this.textViewPostSnippet = textViewPostSnippet;
    }

    public TextView getTextViewPostSnippet() {
        return textViewPostSnippet;
    }





    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
        this.imageViewProfieImage = imageViewProfieImage;
    }

    public CachedImageView getImageViewProfieImage() {
        return imageViewProfieImage;
    }

    public void setTextViewDrOrClinicName(TextView textViewDrOrClinicName) {
        this.textViewDrOrClinicName = textViewDrOrClinicName;
    }

    public TextView getTextViewDrOrClinicName() {
        return textViewDrOrClinicName;
    }

    public void setTextViewDate(TextView textViewDate) {
        this.textViewDate = textViewDate;
    }

    public TextView getTextViewDate() {
        return textViewDate;
    }

    /**
     * Typed as a plain ImageView, unlike the two CachedImageView fields, so any ImageView subclass
     * found in the layout under that id is accepted.
     */
    public void setImageViewIconTop(ImageView imageViewIconTop) {
        this.imageViewIconTop = imageViewIconTop;
    }

    public ImageView getImageViewIconTop() {
        return imageViewIconTop;
    }
}
