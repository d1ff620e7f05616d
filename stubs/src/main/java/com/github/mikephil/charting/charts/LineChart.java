// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a line through its points, with a circle at each point. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawSeries(Canvas canvas) {
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(mData.getValueTextSize() * mDensity);
        text.setColor(mData.getValueTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            if (count == 0) continue;
            line.setColor(set.getColor());
            line.setStrokeWidth(set.getLineWidth() * mDensity);
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            canvas.drawPath(path, line);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                circle.setColor(set.getCircleColor(i));
                // Each circle is filled solid with no hole, unlike MPAndroidChart, which by
                // default draws a smaller hole inside each circle.
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * mDensity, circle);
                if (set.isDrawValuesEnabled()) {
                    String value = mData.getValueFormatter() != null
                            ? mData.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    canvas.drawText(value, px(e.getX()), py(e.getY()) - set.getCircleRadius() * mDensity * 1.5f, text);
                }
            }
        }
    }
}
