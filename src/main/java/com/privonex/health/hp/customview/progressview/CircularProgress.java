/*
 * Draws a spinning arc by redrawing itself every animation frame, taking the arc's start angle
 * from the uptime clock instead of keeping animator state. onDraw schedules the next frame only
 * while the view is shown, so the loop stops by itself when the view is hidden.
 * onVisibilityChanged starts the loop again.
 */
package com.privonex.health.hp.customview.progressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate circular progress: an arc in the theme's accent colour that turns while the view
 * is shown. Screens show it while content loads and hide it (GONE) when the content is there.
 */
public class CircularProgress extends View {

    /** One full turn of the arc, in milliseconds. */
    private static final long TURN_MILLIS = 1200;

    /**
     * The arc covers three quarters of the circle, and the 90-degree gap makes the turning
     * visible.
     */
    private static final float SWEEP_DEGREES = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels, for example 9 px on a screen with density 3.
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        arcPaint.setColor(accentColor(context));
    }

    /**
     * Reads the accent colour from the context's theme and falls back to gray when the theme has
     * no value for it. The typed array is recycled even if reading fails.
     */
    private static int accentColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.GRAY);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp when the layout leaves the size open.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so half its width is kept inside the padding on
        // every side.
        float inset = arcPaint.getStrokeWidth() / 2f;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - 2 * inset;
        // With no room left, the method returns before posting the next frame, so the animation
        // pauses until something else invalidates the view.
        if (diameter <= 0) return;
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        arcBounds.set(left, top, left + diameter, top + diameter);
        // Maps the position within the current turn to degrees: 300 ms into a 1200 ms turn gives
        // 90, so the arc starts at the bottom.
        float start = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(arcBounds, start, SWEEP_DEGREES, false, arcPaint);
        // Keeps turning only while it can be seen.
        if (isShown()) postInvalidateOnAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts the frame loop that onDraw stopped while the view was hidden.
        if (visibility == VISIBLE) invalidate();
    }
}
