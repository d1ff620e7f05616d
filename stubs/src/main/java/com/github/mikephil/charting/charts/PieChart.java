// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/** Draws the slices of its data set as a ring or a full circle, with the values on them. */
public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public void setDrawSliceText(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (sum <= 0f) return;
        float radius = Math.min(mContentRect.width(), mContentRect.height()) / 2f - set.getSelectionShift() * mDensity / 2f;
        float cx = mContentRect.centerX();
        float cy = mContentRect.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(mData.getValueTextSize() * mDensity);
        text.setColor(mData.getValueTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        float angle = mRotationAngle;
        float phase = mAnimator.getPhaseY();
        float valueRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.7f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f * phase;
            p.setColor(set.getColor(i));
            // The slice space is taken as degrees cut from each sweep, unlike MPAndroidChart,
            // where it is a gap between slices given in dp.
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), true, p);
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * valueRadius;
            float ty = cy + (float) Math.sin(mid) * valueRadius;
            float shown = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
            String value = mData.getValueFormatter() != null
                    ? mData.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
            if (set.isDrawValuesEnabled()) canvas.drawText(value, tx, ty, text);
            // Labels are drawn in the value text colour, one text line under the value, unlike
            // MPAndroidChart, whose entry labels have their own paint and colour setting.
            if (mDrawEntryLabels && e.getLabel() != null) canvas.drawText(e.getLabel(), tx, ty + text.getTextSize(), text);
            angle += sweep;
        }
        if (mDrawHole) {
            p.setColor(mTransparentCircleColor);
            p.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, p);
            p.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, p);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            text.setColor(Color.BLACK);
            canvas.drawText(mCenterText.toString(), cx, cy, text);
        }
    }

    @Override
    protected List<String[]> legendItems() {
        List<String[]> items = new ArrayList<>();
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            String label = e.getLabel() != null ? e.getLabel() : String.valueOf(e.getData());
            items.add(new String[]{label, String.valueOf(set.getColor(i))});
        }
        return items;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        // The marker always sits at the centre, unlike MPAndroidChart, which places it on the
        // selected slice.
        return new float[]{mContentRect.centerX(), mContentRect.centerY()};
    }
}
