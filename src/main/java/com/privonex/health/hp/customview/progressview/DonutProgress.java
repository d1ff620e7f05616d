/*
 * Reads all appearance from the DonutProgress styleable once, in the constructor, and keeps
 * progress within 0..max. Each frame paints three layers: a filled inner circle, the finished arc,
 * and the unfinished arc continuing from its end, with an optional centred label on top. After
 * construction only the progress changes, through setDonut_progress.
 */
package com.privonex.health.hp.customview.progressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privonex.health.hp.R;

/**
 * Determinate ring: the finished part of progress/max is drawn as an arc in the finished colour
 * from the starting degree, the rest in the unfinished colour, with prefix + progress + suffix
 * (or the fixed donut_text) in the middle. The monitoring list shows tracker adherence with it.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int progress;
    private int max;
    private int startingDegree;
    private boolean showText;
    private String text, prefixText, suffixText;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyleAttr, 0);
        try {
            // Max is at least 1, so the sweep division in onDraw never divides by zero. It is read
            // before progress because clamp uses it.
            max = Math.max(1, a.getInt(R.styleable.DonutProgress_donut_max, 100));
            progress = clamp(a.getInt(R.styleable.DonutProgress_donut_progress, 0));
            // Angles follow Canvas.drawArc, clockwise from three o'clock, so the default of 270
            // starts the ring at the top.
            startingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 270);
            showText = a.getBoolean(R.styleable.DonutProgress_donut_show_text, true);
            text = a.getString(R.styleable.DonutProgress_donut_text);
            prefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text);
            suffixText = a.getString(R.styleable.DonutProgress_donut_suffix_text);
            if (prefixText == null) prefixText = "";
            // A missing suffix becomes "%" and a missing prefix the empty string, so the label
            // never contains "null".
            if (suffixText == null) suffixText = "%";
            setupStroke(finishedPaint, a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241)),
                    a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 10 * density));
            setupStroke(unfinishedPaint, a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204)),
                    a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 10 * density));
            innerCirclePaint.setColor(a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT));
            textPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_text_color, Color.rgb(66, 145, 241)));
            textPaint.setTextSize(a.getDimension(R.styleable.DonutProgress_donut_text_size,
                    18 * getResources().getDisplayMetrics().scaledDensity));
        } finally {
            a.recycle();
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static void setupStroke(Paint paint, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    /**
     * Limits a value to 0..max; with max 100, -5 becomes 0 and 150 becomes 100.
     */
    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    /** Shows the given percentage (0..max). */
    public void setDonut_progress(int percent) {
        // Invalidating only schedules a redraw; the new sweep is computed in onDraw.
        progress = clamp(percent);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 100dp square when the layout leaves the size open.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The wider of the two strokes sets the inset, so neither ring is clipped at the view's
        // edge.
        float stroke = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The arc path runs through the middle of the stroke, so subtracting one full stroke width
        // leaves half a stroke of room on each side.
        float diameter = Math.min(width, height) - stroke;
        if (diameter <= 0) return;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        arcBounds.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);

        // The fill reaches only the inner edge of the ring, so the background colour does not show
        // under the strokes.
        canvas.drawCircle(cx, cy, diameter / 2f - stroke / 2f, innerCirclePaint);
        // For example, progress 25 of max 100 gives a 90-degree finished arc.
        float sweep = 360f * progress / max;
        canvas.drawArc(arcBounds, startingDegree, sweep, false, finishedPaint);
        // The unfinished arc starts where the finished one ends and covers the rest, so together
        // they always make a full circle; at progress 0 it is the whole ring.
        canvas.drawArc(arcBounds, startingDegree + sweep, 360f - sweep, false, unfinishedPaint);

        if (showText) {
            // Fixed text wins. Otherwise the label is the progress value itself with prefix and
            // suffix, for example "42%".
            String label = text != null ? text : prefixText + progress + suffixText;
            // Ascent is negative, so moving the baseline down by half of ascent plus descent
            // centres the glyphs vertically on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(label, cx, baseline, textPaint);
        }
    }
}
