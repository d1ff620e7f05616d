/*
 * Draws the selection indicator, a bottom line and dividers over a LinearLayout of tab views. The
 * owning tab layout feeds scroll progress into onViewPagerPageChanged, which stores the position
 * and offset and asks for a redraw. onDraw then reads those two fields and takes its colours from
 * either the custom colorizer or the built-in SimpleTabColorizer. Each setter that changes colours
 * also invalidates, so the next frame uses the new colours.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a {@link MonitoringPatientSlidingTab}. It draws a thin line along its
 * bottom, a thicker indicator under the selected tab (sliding towards the next tab while the pager
 * is dragged) and a short divider between the tabs. Colours come from the tab colorizer.
 */
class MonitoringPatientSlidingTabStrip extends LinearLayout {

    /**
     * At 0 dips the border rect in onDraw has no height, so no border line shows; a larger value
     * makes it appear.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    /**
     * An alpha of 0x26 is 38 of 255, about 15 percent opacity over the theme foreground colour.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    /**
     * Opaque ARGB. As the only indicator colour, it is given to every tab until other colours are
     * set.
     */
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
    private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
    /**
     * The fraction of the strip height that the dividers span; onDraw clamps it to 0..1.
     */
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

    private final int mBottomBorderThickness;
    private final Paint mBottomBorderPaint;

    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;

    private final Paint mDividerPaint;
    private final float mDividerHeight;

    /**
     * Written by onViewPagerPageChanged and read in onDraw. It must name an existing child, since
     * getChildAt returns null past the end.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;

    private MonitoringPatientSlidingTab.TabColorizer mCustomTabColorizer;
    private final SimpleTabColorizer mDefaultTabColorizer;

    MonitoringPatientSlidingTabStrip(Context context) {
        this(context, null);
    }

    MonitoringPatientSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the indicator and dividers would
        // never be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // The bottom line and the dividers take the text colour of the theme, faded.
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        int defaultBottomBorderColor = setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

        mDefaultTabColorizer = new SimpleTabColorizer();
        mDefaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
        mDefaultTabColorizer.setDividerColors(setColorAlpha(themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA));

        mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(defaultBottomBorderColor);

        // Dips become pixels by truncation: at density 1.5 the 3 dip indicator is 4.5 px, stored
        // as 4.
        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        mSelectedIndicatorPaint = new Paint();

        mDividerHeight = DEFAULT_DIVIDER_HEIGHT;
        mDividerPaint = new Paint();
        // The stroke width is cut to whole pixels, so at density 1.5 the 1 dip divider is 1 px.
        mDividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
    }

    /**
     * While non-null, this colorizer supplies both the indicator and the divider colours in
     * onDraw; passing null falls back to the built-in one.
     */
    void setCustomTabColorizer(MonitoringPatientSlidingTab.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // A custom colorizer set earlier gives way to the plain colours.
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Called by the tab layout as the pager scrolls: the indicator is drawn between tab
     * {@code position} and the next one, {@code positionOffset} of the way.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Example: a 48 px tall strip with the 0.5 default gives 24 px dividers, and separatorTop
        // below is (48 - 24) / 2 = 12, so each divider runs from y 12 to 36.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, mDividerHeight), 1f) * height);
        final MonitoringPatientSlidingTab.TabColorizer tabColorizer = mCustomTabColorizer != null
                ? mCustomTabColorizer
                : mDefaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(mSelectedPosition);

            // No sliding past the last tab: its indicator stays in place even if an offset
            // arrives.
            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    // The ratio favours the next tab as the offset grows. For example, red
                    // blending to blue at 0.25 gives r 191 and b 63.
                    color = blendColors(nextColor, color, mSelectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // Example: an offset of 0.25, with the current tab spanning 0..100 and the next
                // 100..220, gives left 25 and right 130.
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }

            mSelectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // Stops one short of the last child, so n tabs get n - 1 dividers, each at the right edge
        // of its tab.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            mDividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, mDividerPaint);
        }
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int setColorAlpha(int color, byte alpha) {
        // Replaces the alpha and keeps the RGB. Both default bytes are below 0x80, so they widen
        // to the same positive alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio: 1.0 gives {@code color1},
     * 0.0 gives {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        // Color.rgb makes the result fully opaque, so any alpha in the inputs is dropped. Channels
        // are truncated, not rounded.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Cycles through the given colours: tab i takes colour i modulo their count.
     */
    private static class SimpleTabColorizer implements MonitoringPatientSlidingTab.TabColorizer {
        /**
         * Both arrays hold the varargs arrays as given. Each needs at least one colour, since an
         * empty array makes the modulo divide by zero.
         */
        private int[] mIndicatorColors;
        private int[] mDividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Example: with colours {A, B}, tab 3 gets B because 3 % 2 = 1.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            mDividerColors = colors;
        }
    }
}
