// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Base of the charts: holds the data and the common settings, draws the no-data text, the
 * description, the legend and the marker of the selected value. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData = null;
    protected boolean mTouchEnabled = true;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected String mNoDataText = "No chart data available.";
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected Highlight[] mIndicesToHighlight;
    /**
     * Stored only: nothing here slows a drag after release, unlike MPAndroidChart, which uses it
     * for the fling deceleration.
     */
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContentRect = new RectF();
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        mTextPaint.setTextSize(12f * mDensity);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) data.notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() { return mData; }

    /** Recomputes whatever depends on the data; the charts here compute while drawing. */
    public void notifyDataSetChanged() {
    }

    /** Drops the data and the selection; the no-data text is shown. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }

    public void setDescription(Description desc) { mDescription = desc; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public IMarker getMarker() { return mMarker; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }
    public void setDragDecelerationFrictionCoef(float coef) { mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef)); }
    public void setExtraRightOffset(float offset) { mExtraRightOffset = offset * mDensity; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset * mDensity; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public void animateX(int durationMillis, Easing.EasingFunction easing) { mAnimator.animateX(durationMillis, easing); }
    public void animateY(int durationMillis, Easing.EasingFunction easing) { mAnimator.animateY(durationMillis, easing); }

    /** Selects the given values (null clears the selection) and tells the listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Selects one value, telling the selection listener when asked to. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null && high.getDataSetIndex() < mData.getDataSetCount()) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry candidate = set.getEntryForIndex(i);
                if (candidate.getX() == high.getX() && candidate.getY() == high.getY()) {
                    e = candidate;
                    break;
                }
            }
        }
        if (e == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (50f * mDensity);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The content area sets no room aside for the legend or the description, so they can be
        // drawn over the data, unlike MPAndroidChart, which reserves space for the legend.
        mContentRect.set(getPaddingLeft() + mExtraLeftOffset, getPaddingTop() + mExtraTopOffset,
                getWidth() - getPaddingRight() - mExtraRightOffset, getHeight() - getPaddingBottom() - mExtraBottomOffset);
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawData(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
        drawMarkers(canvas);
    }

    /** Draws the data sets inside mContentRect. */
    protected abstract void drawData(Canvas canvas);

    /** Screen position of an entry, or null where the chart places none. */
    protected abstract float[] getMarkerPosition(Highlight high);

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null) return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(mDescription.getTextColor());
        p.setTextSize(mDescription.getTextSize() * mDensity);
        p.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - mDescription.getXOffset() * mDensity,
                getHeight() - getPaddingBottom() - mDescription.getYOffset() * mDensity, p);
    }

    /** One coloured square and label per data set, in a row at the legend's side. */
    protected void drawLegend(Canvas canvas) {
        if (mLegend == null || !mLegend.isEnabled() || mData == null) return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(mLegend.getTextSize() * mDensity);
        float form = 8f * mDensity;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean right = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        // A right-aligned legend always starts 120 dp left of the right padding, whatever its
        // width, unlike MPAndroidChart, which measures the entries to place and wrap the legend.
        float x = right ? getWidth() - getPaddingRight() - 120f * mDensity : getPaddingLeft() + 4f * mDensity;
        float y = top ? getPaddingTop() + form + 4f * mDensity : getHeight() - getPaddingBottom() - 4f * mDensity;
        for (String[] item : legendItems()) {
            p.setColor(Integer.parseInt(item[1]));
            canvas.drawRect(x, y - form, x + form, y, p);
            p.setColor(mLegend.getTextColor());
            canvas.drawText(item[0], x + form * 1.5f, y, p);
            if (vertical) y += form * 2f;
            else x += form * 2f + p.measureText(item[0]) + mLegend.getXEntrySpace() * mDensity;
        }
    }

    /** Label and colour of each legend entry. */
    protected java.util.List<String[]> legendItems() {
        java.util.List<String[]> items = new java.util.ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set.getLabel() != null) items.add(new String[]{set.getLabel(), String.valueOf(set.getColor())});
        }
        return items;
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || mIndicesToHighlight == null) return;
        for (Highlight high : mIndicesToHighlight) {
            float[] pos = getMarkerPosition(high);
            if (pos == null) continue;
            Entry e = null;
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry candidate = set.getEntryForIndex(i);
                if (candidate.getX() == high.getX() && candidate.getY() == high.getY()) e = candidate;
            }
            if (e == null) continue;
            mMarker.refreshContent(e, high);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }
}
