// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Shared settings of chart parts: shown or not, offsets, text size and colour. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setXOffset(float xOffset) { mXOffset = xOffset; }
    public float getXOffset() { return mXOffset; }
    public void setYOffset(float yOffset) { mYOffset = yOffset; }
    public float getYOffset() { return mYOffset; }
    /**
     * Clamped to 6..24 and kept in dp; the library's ComponentBase also converts the size, and
     * both offsets, to pixels.
     */
    public void setTextSize(float size) { mTextSize = Math.max(6f, Math.min(24f, size)); }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
}
