// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

/** A chart with x and y axes: draws axes, grid and labels; subclasses draw the series. A tap
 * selects the nearest value. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * Only its enabled flag and axis line are read; the range and labels come from the left axis
     * alone, unlike MPAndroidChart, which scales and labels the right axis on its own.
     */
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    /**
     * Stored only: no drag or zoom gesture reads this or the two settings below, unlike
     * MPAndroidChart, where they enable panning, scaling and pinch zoom.
     */
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    /** Shows the whole range again; this chart does not zoom, so only a redraw is needed. */
    public void fitScreen() {
        invalidate();
    }

    protected void computeRange() {
        xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
        // Without a custom minimum the axis always starts at zero or below, and neither end gets
        // extra room, unlike MPAndroidChart, which by default fits the data and leaves spare space
        // above and below it.
        yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;
    }

    protected float px(float x) { return mContentRect.left + (x - xMin) / (xMax - xMin) * mContentRect.width(); }
    protected float py(float y) { return mContentRect.bottom - (y - yMin) / (yMax - yMin) * mContentRect.height() * mAnimator.getPhaseY(); }

    @Override
    protected void drawData(Canvas canvas) {
        float label = 12f * mDensity;
        mContentRect.left += mAxisLeft.isEnabled() ? 36f * mDensity : 8f * mDensity;
        mContentRect.right -= mAxisRight.isEnabled() ? 36f * mDensity : 8f * mDensity;
        mContentRect.top += label;
        mContentRect.bottom -= label * 2.5f;
        computeRange();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mDrawGridBackground) {
            p.setColor(mGridBackgroundColor);
            canvas.drawRect(mContentRect, p);
        }
        p.setTextSize(mXAxis.getTextSize() * mDensity);
        // y axis: grid lines and labels at even steps
        int yCount = mAxisLeft.getLabelCount();
        for (int i = 0; i < yCount; i++) {
            float v = yMin + (yMax - yMin) * i / (yCount - 1);
            float y = py(v) / 1f;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                p.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, p);
            }
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                p.setColor(mAxisLeft.getTextColor());
                p.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), mContentRect.left - 4f * mDensity, y, p);
            }
        }
        // x axis: labels at whole steps of the granularity
        float step = Math.max(mXAxis.getGranularity(), (xMax - xMin) / Math.max(1, mXAxis.getLabelCount() - 1));
        if (!mXAxis.isForceLabelsEnabled()) step = (float) Math.max(mXAxis.getGranularity(), Math.ceil(step));
        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContentRect.top - 4f * mDensity : mContentRect.bottom + label;
        for (float v = xMin; v <= xMax + 0.0001f; v += step) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                p.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, p);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                p.setColor(mXAxis.getTextColor());
                p.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mXAxis.getFormattedLabel(v), x, labelY, p);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            p.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContentRect.top : mContentRect.bottom;
            canvas.drawLine(mContentRect.left, y, mContentRect.right, y, p);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            p.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, p);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            p.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mContentRect.right, mContentRect.top, mContentRect.right, mContentRect.bottom, p);
        }
        drawSeries(canvas);
    }

    /** Draws the data sets with px/py. */
    protected abstract void drawSeries(Canvas canvas);

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{px(high.getX()), py(high.getY())};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            return true;
        }
        // A tap always selects the nearest entry, even the one already selected, unlike
        // MPAndroidChart, where tapping the selected value again clears the selection.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(d);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dx = px(e.getX()) - event.getX();
                    float dy = py(e.getY()) - event.getY();
                    float dist = dx * dx + dy * dy;
                    if (dist < best) {
                        best = dist;
                        nearest = new Highlight(e.getX(), e.getY(), d);
                    }
                }
            }
            if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
            highlightValue(nearest, true);
            if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
            performClick();
            return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
