/*
 * The view registers itself as the set's listener in setDrawWave, and each data change schedules a
 * re-measure and a redraw on the UI thread. onMeasure widens the view to the length of the
 * recording. onDraw paints the grid over the whole view, then draws the wave from a snapshot of
 * the samples.
 */
package com.privonex.health.hp.modules.mytrackers.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws an ECG lead on paper-like millimetre grid: 1 mm minor lines, 5 mm major lines, the wave
 * scaled by the set's paper speed and gain, centred vertically.
 */
public class ECGWaveView extends View implements ECGDrawWaveSet.DataListener {
    /**
     * The grid paints are created without the anti-alias flag, unlike the wave paint.
     */
    private final Paint minorGridPaint = new Paint();
    private final Paint majorGridPaint = new Paint();
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws and reset each time, so no new path is allocated per frame.
     */
    private final Path wavePath = new Path();
    private ECGDrawWaveSet drawWave;

    public ECGWaveView(Context context) {
        this(context, null);
    }

    public ECGWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Light red minor lines, with darker and thicker major lines.
        minorGridPaint.setColor(Color.rgb(255, 220, 220));
        minorGridPaint.setStrokeWidth(1f);
        majorGridPaint.setColor(Color.rgb(245, 160, 160));
        majorGridPaint.setStrokeWidth(2f);
        wavePaint.setColor(Color.BLACK);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(2f);
    }

    public ECGDrawWaveSet getDrawWave() {
        return drawWave;
    }

    public void setDrawWave(ECGDrawWaveSet drawWave) {
        this.drawWave = drawWave;
        if (drawWave != null) {
            // Replaces any listener the set already had, so only this view receives its updates.
            drawWave.setDataListener(this);
        }
        // The width depends on the number of samples, so a new set needs a new measure as well as
        // a redraw.
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onDataChanged(ECGDrawWaveSet set) {
        // samples may come from a background thread
        post(new Runnable() {
            @Override
            public void run() {
                // requestLayout runs first, so onMeasure picks up the new sample count before the
                // view redraws.
                requestLayout();
                invalidate();
            }
        });
    }

    private float pixelsPerMm() {
        // Converts 1 mm to pixels using the display metrics; with an xdpi of 254 that gives 10 px
        // per mm.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, getResources().getDisplayMetrics());
    }

    /**
     * The view is as wide as the recording at the chosen paper speed, so it can sit in a
     * horizontal scroller.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (drawWave != null) {
            int samples = drawWave.getData().size();
            float seconds = samples / (float) ECGDrawWaveSet.SAMPLE_RATE;
            // Example at 10 px/mm and 25 mm/s: 2500 samples / 250 = 10 s, × 25 = 250 mm, × 10 =
            // 2500 px.
            int wanted = (int) Math.ceil(seconds * drawWave.getPaperSpeed().mmPerSecond * pixelsPerMm());
            // Never narrower than the parent's measured width, so a short recording still fills
            // the view.
            width = Math.max(width, wanted);
        }
        // resolveSizeAndState caps the width under an AT_MOST spec and uses the spec size under
        // EXACTLY. Only an UNSPECIFIED spec, such as a HorizontalScrollView gives its child, lets
        // the full recording width through. The height stays as the parent measured it.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mm = pixelsPerMm();
        int width = getWidth();
        int height = getHeight();
        int line = 0;
        // Every fifth line, counting from the one at 0, is a major line, so the lines at 0, 5 and
        // 10 mm are the thick ones.
        for (float x = 0; x <= width; x += mm, line++) {
            canvas.drawLine(x, 0, x, height, line % 5 == 0 ? majorGridPaint : minorGridPaint);
        }
        line = 0;
        for (float y = 0; y <= height; y += mm, line++) {
            canvas.drawLine(0, y, width, y, line % 5 == 0 ? majorGridPaint : minorGridPaint);
        }
        // The grid is still drawn when there is no set or no samples.
        if (drawWave == null) {
            return;
        }
        // Works on a snapshot, so samples appended while drawing appear on the next draw.
        List<Integer> data = drawWave.getData();
        if (data.isEmpty()) {
            return;
        }
        // Pixels per sample: 25 mm/s × 10 px/mm / 250 = 1 px.
        float xStep = drawWave.getPaperSpeed().mmPerSecond * mm / ECGDrawWaveSet.SAMPLE_RATE;
        // Pixels per sample unit: 10 mm/mV × 10 px/mm / 1000 = 0.1 px, so 1000 units (1 mV) rise
        // 100 px, which is ten small squares.
        float yScale = drawWave.getGain().mmPerMillivolt * mm / ECGDrawWaveSet.UNITS_PER_MV;
        // Zero sits at mid-height; in a short view, large deflections can run past the top or
        // bottom edge.
        float baseline = height / 2f;
        wavePath.reset();
        for (int i = 0; i < data.size(); i++) {
            float x = i * xStep;
            // Subtracted because canvas y grows downward, so positive samples plot upward.
            float y = baseline - data.get(i) * yScale;
            // The first sample starts the path, and each later sample adds a straight segment.
            if (i == 0) {
                wavePath.moveTo(x, y);
            } else {
                wavePath.lineTo(x, y);
            }
        }
        canvas.drawPath(wavePath, wavePaint);
    }
}
