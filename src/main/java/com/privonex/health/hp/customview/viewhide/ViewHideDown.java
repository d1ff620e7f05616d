/*
 * Compound label whose text and icon switch between a view state and a hide state while showing or
 * hiding a separate target view. The constructor inflates its layout into itself, reads texts,
 * icons and text size from XML attributes, applies the app font and starts in the collapsed view
 * state. toggle flips the expanded flag, swaps text and icon, and sets the target's visibility
 * when a target has been attached with setView(View). Every setter only stores a field and does
 * not refresh what is already on screen.
 */
package com.privonex.health.hp.customview.viewhide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

import listener.ClickListener;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Label with an icon that shows or hides a target view.
 */
public final class ViewHideDown extends RelativeLayout {

    public static final int DEFAULT_STATE = 0;

    /**
     * False while toggle shows the view text and icon and hides the target; true while it shows
     * the hide text and icon and the target is visible.
     */
    public boolean expanded;

    /**
     * Target View to show/hide
     */
    @Nullable
    public View targetView;

    /**
     * Context the view was created with
     */
    @Nullable
    public Context mContext;

    @Nullable
    public View v;

    @Nullable
    public TextViewBase textLabel;

    @Nullable
    public ImageView imgAction;


    @Nullable
    public Drawable viewDrawable;

    @Nullable
    public Drawable hideDrawable;

    public float textSize = 1.0f; //in px
    public float textPaddingRight = 1.0f;
    public int infoTextSize = 1;


    @Nullable
    public String inputType = "text";

    @Nullable
    public String viewText = "";

    @Nullable
    public String hideText = "";

    public ViewHideDown(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root attaches the layout's children directly to this view, so
        // findViewById on this finds textLabel and imgAction.
        v = LayoutInflater.from(context).inflate(R.layout.custom_viewhide_layout, this);


        //get attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewHideDown);
        textLabel = (TextViewBase) findViewById(R.id.textLabel);
        imgAction = (ImageView) findViewById(R.id.imgAction);
        try {
            // TypedArray.getString returns null when an attribute is absent, which leaves viewText
            // or hideText null and the label empty in that state.
            viewText = typedArray.getString(R.styleable.ViewHideDown_vhd_view_text);
            hideText = typedArray.getString(R.styleable.ViewHideDown_vhd_hide_text);
            // Defaults to 10 sp, in pixels, when the attribute is absent.
            textSize = typedArray.getDimension(R.styleable.ViewHideDown_vhd_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            // The icons may likewise be null, and then the action image has no background in that
            // state.
            viewDrawable = typedArray.getDrawable(R.styleable.ViewHideDown_vhd_view_icon);
            hideDrawable = typedArray.getDrawable(R.styleable.ViewHideDown_vhd_hide_icon);

            //Update Font Properties
            Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));
            textLabel.setTypeface(myTypeFace);
            // The pixel dimension is passed to setTextSize with the pixel unit.
            textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textLabel.setText(viewText);
            imgAction.setBackground(viewDrawable);
            //Click Listener
            imgAction.setOnClickListener(new ClickListener(this, 1));
            textLabel.setOnClickListener(new ClickListener(this, 1));
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if font loading or
            // a setter throws.
            typedArray.recycle();
        }

    }

    /**
     * With expanded false, a call sets it true, shows hideText and hideDrawable and makes the
     * target VISIBLE. The next call restores viewText, viewDrawable and GONE. With no target, only
     * the label and icon change.
     */
    public final void toggle() {
        if (expanded) {
            expanded = false;
            textLabel.setText(viewText);
            imgAction.setBackground(viewDrawable);
        } else {
            expanded = true;
            textLabel.setText(hideText);
            imgAction.setBackground(hideDrawable);
        }

        if (targetView != null) {
            targetView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Get the Target View.
     */
    @Nullable
    public final View getView() {
        return this.targetView;
    }

    public final void setView(@Nullable View targetView) {
        this.targetView = targetView;
    }

    /**
     * Set the expanded state
     */
    public final void setView(boolean state) {
        // Only the flag changes: the label, icon and target keep their current look until the next
        // toggle, which flips from this stored value.
        this.expanded = state;
    }


    public final float getTextSize() {
        return textSize;
    }

    public final void setTextSize(float textSize) {
        // The stored size is applied only in the constructor, so changing it here does not resize
        // the existing label.
        this.textSize = textSize;
    }

    public final float getTextPaddingRight() {
        return textPaddingRight;
    }

    public final void setTextPaddingRight(float textPaddingRight) {
        this.textPaddingRight = textPaddingRight;
    }


    public final int getInfoTextSize() {
        return infoTextSize;
    }

    public final void setInfoTextSize(int infoTextSize) {
        this.infoTextSize = infoTextSize;
    }


    @Nullable
    public final String getInputType() {
        return inputType;
    }

    public final void setInputType(@Nullable String inputType) {
        this.inputType = inputType;
    }


    @Nullable
    public final String getHideText() {
        return hideText;
    }

    public final void setHideText(@Nullable String hideText) {
        // The new text appears at the next toggle that enters the hide state, not immediately.
        this.hideText = hideText;
    }


    @Nullable
    public final String getViewText() {
        return viewText;
    }

    public final void setViewText(@Nullable String viewText) {
        this.viewText = viewText;
    }


    @Nullable
    public final Context getMContext() {
        return mContext;
    }

    public final void setMContext(@Nullable Context mContext) {
        this.mContext = mContext;
    }


    @Nullable
    public final View getV() {
        return v;
    }

    public final void setV(@Nullable View v) {
        this.v = v;
    }


    @Nullable
    public final TextViewBase getTextLabel() {
        return textLabel;
    }

    public final void setTextLabel(@Nullable TextViewBase textLabel) {
        this.textLabel = textLabel;
    }

    @Nullable
    public final ImageView getImgAction() {
        return imgAction;
    }

    public final void setImgAction(@Nullable ImageView imgAction) {
        this.imgAction = imgAction;
    }


}
