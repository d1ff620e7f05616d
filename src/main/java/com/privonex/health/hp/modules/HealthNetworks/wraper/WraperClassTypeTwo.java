/*
 * Keeps references to the child views of one inflated layout, found once in the constructor so
 * callers do not repeat the hierarchy search. Each lookup result goes through its setter into a
 * field, and the getters return those stored references unchanged. Five fields are public, so they
 * can also be read or replaced directly, and the accessors work on the same field. The type-based
 * text field is declared as MediumTextView, so its lookup result is cast to that type and its
 * getter and setter use it too.
 */
package com.privonex.health.hp.modules.HealthNetworks.wraper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextView;

public class WraperClassTypeTwo {
    public RelativeLayout base_rel;
    private CachedImageView imageViewProfieImage, imageViewDet;
    public TextView likeText;
    public ImageView imageViewIconTop;
    private TextView textViewTitle, textViewDrOrClinicName, textViewDate,textViewLike,textViewShare,textViewPostSnippet,textViewComment;
    private LinearLayout commentCountLl, likeCountLl,shareCountLl;
    /**
     * Declared as MediumTextView rather than TextView, so the view under textViewTypeBasedText
     * must be of that class or the constructor's cast throws ClassCastException.
     */
    public MediumTextView textViewTypeBasedText;
    /**
     * Two RelativeLayout containers and one TextView are declared here; all three are private and
     * reached only through their getters and setters.
     */
    private RelativeLayout baseText,mainRl;private TextView drName;
    /**
     * Public while also having a getter and setter, like base_rel, likeText, imageViewIconTop and
     * textViewTypeBasedText.
     */
    public TextView textViewLikeDate;

    /**
     * Constructor
     *
     * @param view that holds this element
     */
    public WraperClassTypeTwo(View view) {
        // Each findViewById searches the given view and its descendants. A missing id stores null
        // in the field, and a view of a different class makes the cast throw ClassCastException.
        // No lookup uses the result of another, so the order can change.
        setImageViewIconTop((ImageView) view.findViewById(R.id.imageViewIconTop));
        setLikeText((TextView) view.findViewById(R.id.likeText));
        setTextViewLikeDate((TextView) view.findViewById(R.id.textViewLikeDate));
        setImageViewProfieImage((CachedImageView) view.findViewById(R.id.imageViewProfieImage));
        // The title comes from the id textViewAllergyTitle, not from an id named after the field.
        setTextViewTitle((TextView) view.findViewById(R.id.textViewAllergyTitle));
        setTextViewDrOrClinicName((TextView) view.findViewById(R.id.textViewDrOrClinicName));
        setTextViewDate((TextView) view.findViewById(R.id.textViewDate));
        setTextViewPostSnippet((TextView) view.findViewById(R.id.textViewPostSnippet));
        setMainRl((RelativeLayout) view.findViewById(R.id.mainRl));
        setBaseText((RelativeLayout) view.findViewById(R.id.baseText));
        // imageViewDet and imageViewProfieImage are both cast to CachedImageView to match their
        // field types.
        setImageViewDet((CachedImageView) view.findViewById(R.id.imageViewDet));
        setTextViewComment((TextView) view.findViewById(R.id.textViewComment));
        setCommentCountLl((LinearLayout) view.findViewById(R.id.commentCountLl));
        setTextViewLike((TextView) view.findViewById(R.id.textViewLike));
        setLikeCountLl((LinearLayout) view.findViewById(R.id.likeCountLl));
        setTextViewShare((TextView) view.findViewById(R.id.textViewShare));
        setShareCountLl((LinearLayout) view.findViewById(R.id.shareCountLl));
        setBase_rel((RelativeLayout) view.findViewById(R.id.base_rel));
        setDrName((TextView) view.findViewById(R.id.drName));
        // The cast matches the MediumTextView field type.
        setTextViewTypeBasedText((MediumTextView) view.findViewById(R.id.textViewTypeBasedText));
    }

    /**
     * Getters hand back the stored reference with no new lookup, so any id not found in the
     * constructor comes back as null.
     */
    public RelativeLayout getBaseText() {
        return baseText;
    }

    public RelativeLayout getBase_rel() {
        return base_rel;
    }

    public LinearLayout getCommentCountLl() {
        return commentCountLl;
    }

    public TextView getDrName() {
        return drName;
    }

    public CachedImageView getImageViewDet() {
        return imageViewDet;
    }

    public ImageView getImageViewIconTop() {
        return imageViewIconTop;
    }

    public CachedImageView getImageViewProfieImage() {
        return imageViewProfieImage;
    }

    public LinearLayout getLikeCountLl() {
        return likeCountLl;
    }

    public TextView getLikeText() {
        return likeText;
    }

    public RelativeLayout getMainRl() {
        return mainRl;
    }

    public LinearLayout getShareCountLl() {
        return shareCountLl;
    }

    public TextView getTextViewComment() {
        return textViewComment;
    }

    public TextView getTextViewDate() {
        return textViewDate;
    }

    public TextView getTextViewDrOrClinicName() {
        return textViewDrOrClinicName;
    }

    public TextView getTextViewLike() {
        return textViewLike;
    }

    public TextView getTextViewLikeDate() {
        return textViewLikeDate;
    }

    public TextView getTextViewPostSnippet() {
        return textViewPostSnippet;
    }

    public TextView getTextViewShare() {
        return textViewShare;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    /**
     * Returns the MediumTextView type, so callers get that class without casting again.
     */
    public MediumTextView getTextViewTypeBasedText() {
        return textViewTypeBasedText;
    }

    /**
     * Setters only reassign the field; they do not add, remove or change any view in the
     * hierarchy.
     */
    public void setBaseText(RelativeLayout baseText) {
        this.baseText = baseText;
    }

    public void setBase_rel(RelativeLayout base_rel) {
        this.base_rel = base_rel;
    }

    public void setCommentCountLl(LinearLayout commentCountLl) {
        this.commentCountLl = commentCountLl;
    }

    public void setDrName(TextView drName) {
        this.drName = drName;
    }

    public void setImageViewDet(CachedImageView imageViewDet) {
        this.imageViewDet = imageViewDet;
    }

    public void setImageViewIconTop(ImageView imageViewIconTop) {
        this.imageViewIconTop = imageViewIconTop;
    }

    public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
        this.imageViewProfieImage = imageViewProfieImage;
    }

    public void setLikeCountLl(LinearLayout likeCountLl) {
        this.likeCountLl = likeCountLl;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    public void setMainRl(RelativeLayout mainRl) {
        this.mainRl = mainRl;
    }

    public void setShareCountLl(LinearLayout shareCountLl) {
        this.shareCountLl = shareCountLl;
    }

    public void setTextViewComment(TextView textViewComment) {
        this.textViewComment = textViewComment;
    }

    public void setTextViewDate(TextView textViewDate) {
        this.textViewDate = textViewDate;
    }

    public void setTextViewDrOrClinicName(TextView textViewDrOrClinicName) {
        this.textViewDrOrClinicName = textViewDrOrClinicName;
    }

    public void setTextViewLike(TextView textViewLike) {
        this.textViewLike = textViewLike;
    }

    public void setTextViewLikeDate(TextView textViewLikeDate) {
        this.textViewLikeDate = textViewLikeDate;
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

    /**
     * Takes a MediumTextView, so a plain TextView cannot be stored in this field.
     */
    public void setTextViewTypeBasedText(MediumTextView textViewTypeBasedText) {
        this.textViewTypeBasedText = textViewTypeBasedText;
    }
}
