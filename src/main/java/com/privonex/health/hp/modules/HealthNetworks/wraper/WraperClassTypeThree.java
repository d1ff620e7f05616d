/*
 * Holds references to the child views of one inflated layout so later code can reach them without
 * searching the view hierarchy again. The constructor runs one findViewById per field against the
 * given root view and stores each result through its setter. The getters then return those same
 * references, and the setters can swap them out later. Four fields are public, so they can be read
 * or replaced either directly or through their accessors, and both act on one field. Nothing here
 * sets text, images or listeners on the views.
 */
package com.privonex.health.hp.modules.HealthNetworks.wraper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;

public class WraperClassTypeThree {
    /**
     * Public, like likeText, imageViewIconTop and textViewTypeBasedText, so direct field access
     * and the matching getter and setter share this one reference.
     */
    public RelativeLayout base_rel;
    /**
     * Both profile image fields are typed as CachedImageView, so the constructor casts each lookup
     * result to that type.
     */
    private CachedImageView imageViewProfieImage,imageViewProfieImage2;
    public TextView likeText;
    public ImageView imageViewIconTop;
    private TextView textViewName, textViewCreated, textViewTitle,textViewTitle2,textViewAuthor,textViewDate,textViewComment,textViewLike,textViewShare,textViewPostSnippet,textViewrepostComment;
    /**
     * These three LinearLayout containers are looked up under their own ids and stored apart from
     * the textViewComment, textViewLike and textViewShare text views.
     */
    private LinearLayout commentCountLl, likeCountLl,shareCountLl;
    public TextView textViewTypeBasedText;

    /**
     * Constructor
     *
     * @param view that holds this element
     */
    public WraperClassTypeThree(View view) {

        // Each lookup searches the passed view and its descendants. An id absent from that layout
        // yields null, which is stored as is, while a view of another class makes the cast throw
        // ClassCastException. No lookup depends on another, so their order can change freely.
        setImageViewIconTop((ImageView) view.findViewById(R.id.imageViewIconTop));
        setLikeText((TextView) view.findViewById(R.id.likeText));
        setImageViewProfieImage((CachedImageView) view.findViewById(R.id.imageViewProfieImage));
        setImageViewProfieImage2((CachedImageView)view.findViewById(R.id.imageViewProfieImage2));
        setTextViewName((TextView) view.findViewById(R.id.textViewName));
        setTextViewCreated((TextView) view.findViewById(R.id.textViewCreated));
        // The title field is filled from the view with id textViewAllergyTitle, not from an id
        // matching the field name.
        setTextViewTitle((TextView) view.findViewById(R.id.textViewAllergyTitle));
        setTextViewrepostComment((TextView) view.findViewById(R.id.textViewrepostComment));
        setTextViewTitle2((TextView) view.findViewById(R.id.textViewTitle2));
        setTextViewAuthor((TextView) view.findViewById(R.id.textViewAuthor));
        setTextViewDate((TextView) view.findViewById(R.id.textViewDate));
        setTextViewPostSnippet((TextView) view.findViewById(R.id.textViewPostSnippet));
        setTextViewComment((TextView) view.findViewById(R.id.textViewComment));
        setCommentCountLl((LinearLayout) view.findViewById(R.id.commentCountLl));
        setTextViewLike((TextView) view.findViewById(R.id.textViewLike));
        setLikeCountLl((LinearLayout) view.findViewById(R.id.likeCountLl));
        setTextViewShare((TextView) view.findViewById(R.id.textViewShare));
        setShareCountLl((LinearLayout) view.findViewById(R.id.shareCountLl));
        setBase_rel((RelativeLayout) view.findViewById(R.id.base_rel));

        // Looked up last; as a public field it can also be reached without the getter.
        setTextViewTypeBasedText((TextView) view.findViewById(R.id.textViewTypeBasedText));
    }

    /**
     * Getters return the stored reference without a fresh lookup, so they yield null for any id
     * the constructor did not find.
     */
    public RelativeLayout getBase_rel() {
        return base_rel;
    }

    public LinearLayout getCommentCountLl() {
        return commentCountLl;
    }

    public ImageView getImageViewIconTop() {
        return imageViewIconTop;
    }

    public CachedImageView getImageViewProfieImage() {
        return imageViewProfieImage;
    }

    public CachedImageView getImageViewProfieImage2() {
        return imageViewProfieImage2;
    }

    public LinearLayout getLikeCountLl() {
        return likeCountLl;
    }

    public TextView getLikeText() {
        return likeText;
    }

    public LinearLayout getShareCountLl() {
        return shareCountLl;
    }

    public TextView getTextViewAuthor() {
        return textViewAuthor;
    }

    public TextView getTextViewComment() {
        return textViewComment;
    }

    public TextView getTextViewCreated() {
        return textViewCreated;
    }

    public TextView getTextViewDate() {
        return textViewDate;
    }

    public TextView getTextViewLike() {
        return textViewLike;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public TextView getTextViewPostSnippet() {
        return textViewPostSnippet;
    }

    public TextView getTextViewShare() {
        return textViewShare;
    }

    /**
     * Returns the view that was found under textViewAllergyTitle.
     */
    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public TextView getTextViewTitle2() {
        return textViewTitle2;
    }

    public TextView getTextViewTypeBasedText() {
        return textViewTypeBasedText;
    }

    public TextView getTextViewrepostComment() {
        return textViewrepostComment;
    }

    /**
     * Setters only reassign the field; the view hierarchy and the view held before are left
     * untouched.
     */
    public void setBase_rel(RelativeLayout base_rel) {
        this.base_rel = base_rel;
    }

    public void setCommentCountLl(LinearLayout commentCountLl) {
        this.commentCountLl = commentCountLl;
    }

    public void setImageViewIconTop(ImageView imageViewIconTop) {
        this.imageViewIconTop = imageViewIconTop;
    }

    public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
        this.imageViewProfieImage = imageViewProfieImage;
    }

    public void setImageViewProfieImage2(CachedImageView imageViewProfieImage2) {
        this.imageViewProfieImage2 = imageViewProfieImage2;
    }

    public void setLikeCountLl(LinearLayout likeCountLl) {
        this.likeCountLl = likeCountLl;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    public void setShareCountLl(LinearLayout shareCountLl) {
        this.shareCountLl = shareCountLl;
    }

    public void setTextViewAuthor(TextView textViewAuthor) {
        this.textViewAuthor = textViewAuthor;
    }

    public void setTextViewComment(TextView textViewComment) {
        this.textViewComment = textViewComment;
    }

    public void setTextViewCreated(TextView textViewCreated) {
        this.textViewCreated = textViewCreated;
    }

    public void setTextViewDate(TextView textViewDate) {
        this.textViewDate = textViewDate;
    }

    public void setTextViewLike(TextView textViewLike) {
        this.textViewLike = textViewLike;
    }

    public void setTextViewName(TextView textViewName) {
        this.textViewName = textViewName;
    }

    public void setTextViewPostSnippet(TextView textViewPostSnippet) {
        this.textViewPostSnippet = textViewPostSnippet;
    }

    public void setTextViewShare(TextView textViewShare) {
        this.textViewShare = textViewShare;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public void setTextViewTitle2(TextView textViewTitle2) {
        this.textViewTitle2 = textViewTitle2;
    }

    public void setTextViewTypeBasedText(TextView textViewTypeBasedText) {
        this.textViewTypeBasedText = textViewTypeBasedText;
    }

    /**
     * Replacing a reference here affects only later reads through this holder, because the
     * constructor does not run again.
     */
    public void setTextViewrepostComment(TextView textViewrepostComment) {
        this.textViewrepostComment = textViewrepostComment;
    }
}
