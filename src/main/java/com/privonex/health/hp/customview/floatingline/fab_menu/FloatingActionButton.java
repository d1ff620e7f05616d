/*
 * Builds a round image button whose background is an oval in colorNormal, wrapped in a ripple
 * drawn in colorPressed; changing either colour rebuilds that background. The label text comes
 * from android:text or, failing that, android:contentDescription. It is kept as a string until
 * getLabelView first creates the label view, and later label changes are pushed into that view.
 * hide and show animate the scale, and the setVisibility override puts the scale back to 1 so a
 * button made visible by other code never stays shrunk.
 */
package com.privonex.health.hp.customview.floatingline.fab_menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

/**
 * Round action button with a normal and a pressed colour and an optional label. Inside a
 * FloatingActionMenu the label is shown beside the button while the menu is open.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * getText takes an index into this array, so 1 reads android:text and 2 reads
     * android:contentDescription; reordering the entries changes what those reads return.
     */
    private static final int[] FAB_ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.contentDescription};

    private int colorNormal;

    private int colorPressed;

    private String labelText;

    private TextViewBase labelView;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colours start from app resources, so buttons made in code (as FloatingActionMenu
        // does) get them without any XML.
        colorNormal = context.getResources().getColor(R.color.floating_action_button_active);
        colorPressed = context.getResources().getColor(R.color.floating_action_button_active_tapped);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, FAB_ATTRS);
            try {
                // The label falls back to the content description, so a button that only sets
                // contentDescription still gets a label.
                CharSequence label = array.getText(1);
                if (label == null) {
                    label = array.getText(2);
                }
                labelText = label == null ? null : label.toString();
            } finally {
                array.recycle();
            }
        }
        setScaleType(ImageView.ScaleType.CENTER);
        // 56dp converted to pixels, for example 168 px at density 3.0; it sets only a minimum, so
        // a larger icon or layout size can still grow the button.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        setMinimumWidth(size);
        setMinimumHeight(size);
        updateBackground();
    }

    /**
     * Builds a new ripple over a new oval each time. With a null mask the ripple is clipped to the
     * oval layer, so the pressed colour stays inside the circle.
     */
    private void updateBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colorNormal);
        setBackground(new RippleDrawable(ColorStateList.valueOf(colorPressed), circle, null));
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public int getColorPressed() {
        return colorPressed;
    }

    public String getLabelText() {
        return labelText;
    }

    /**
     * Before getLabelView has been called there is no view yet, so the text is only stored and is
     * applied when the view is created.
     */
    public void setLabelText(String text) {
        labelText = text;
        if (labelView != null) {
            labelView.setText(text);
        }
    }

    /**
     * The label shown beside this button in a menu; created on first use.
     */
    public TextViewBase getLabelView() {
        // Created lazily and cached, so every call returns the same view; FloatingActionMenu
        // depends on that to check whether the label already has a parent.
        if (labelView == null) {
            labelView = new TextViewBase(getContext());
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setTextColor(getResources().getColor(R.color.white));
            // 8dp of side padding and half that above and below, with corners rounded by half as
            // well: at density 2.0 that is 16 px, 8 px and an 8 px radius.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            labelView.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC333333);
            background.setCornerRadius(pad / 2f);
            labelView.setBackground(background);
            labelView.setText(labelText);
            labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tapping the label goes through performClick on the button, so it runs the same click
            // listener as tapping the button itself.
            labelView.setOnClickListener(new LabelClickForwarder(this));
        }
        return labelView;
    }

    /**
     * Hides the button with a shrinking animation.
     */
    public void hide() {
        // A button that is not VISIBLE is not animated again, so calling hide twice does not
        // restart the shrink.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // The button is only made INVISIBLE once the shrink ends; it keeps its place in the layout
        // and stays at scale 0 until made visible again.
        animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new VisibilitySetter(this, View.INVISIBLE)).start();
    }

    /**
     * Shows the button with a growing animation.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE && getScaleX() == 1f) {
            return;
        }
        // setVisibility has to come before the scale is zeroed, because the override resets the
        // scale to 1 when it is made VISIBLE.
        setVisibility(View.VISIBLE);
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Restores full size whenever the button is made visible by anything other than show, for
        // example FloatingActionMenu's setItemsVisibility after an earlier hide.
        if (visibility == View.VISIBLE) {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /**
     * Clicking the label clicks the button.
     */
    static final class LabelClickForwarder implements View.OnClickListener {
        private final FloatingActionButton button;

        LabelClickForwarder(FloatingActionButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            button.performClick();
        }
    }

    /**
     * Used as the end action of the hide animation, to set the visibility after the last frame.
     */
    static final class VisibilitySetter implements Runnable {
        private final View view;
        private final int visibility;

        VisibilitySetter(View view, int visibility) {
            this.view = view;
            this.visibility = visibility;
        }

        @Override
        public void run() {
            view.setVisibility(visibility);
        }
    }
}
