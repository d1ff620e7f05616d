/*
 * Draws an image button on an oval background filled with the theme's colorAccent; the oval is
 * built once in the two-argument constructor, which the one-argument constructor also reaches.
 */
package com.privonex.health.hp.customview.floatingcircular;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Round floating button filled with the theme's accent colour; its icon comes from android:src.
 */
public class FloatingCircleButton extends AppCompatImageButton {

    public FloatingCircleButton(Context context) {
        this(context, null);
    }

    public FloatingCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        TypedValue accent = new TypedValue();
        // resolveAttribute returns false when the theme has no colorAccent, and the oval is then
        // left without a set colour.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            circle.setColor(accent.data);
        }
        setBackground(circle);
    }
}
