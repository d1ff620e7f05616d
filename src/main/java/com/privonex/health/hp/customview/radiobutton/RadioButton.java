/*
 * A custom-drawn toggle control that paints a ripple, a border ring and a filled thumb as
 * concentric circles centred in the view. The constructor reads colours from styled attributes and
 * sizes from dimension resources. onTouchEvent records an animation state and a timestamp, and
 * onDraw reads both to scale the ripple and thumb over a 200 ms window, calling postInvalidate
 * until the release animation ends. On release the checked state flips, and a set listener is told
 * the new value first.
 */
package com.privonex.health.hp.customview.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.privonex.health.hp.R;

import app.util.AppUtils;

public class RadioButton extends CompoundButton {
    /**
     * Declares no methods; it is the common type that setOnClickListener accepts.
     */
    public interface RadioClickListener {
    }

    public interface ClickListener extends RadioClickListener {
        void onClick(RadioButton radioButton);
    }

    /**
     * Animation states read by onDraw: NONE draws the settled state, TOUCH grows the ripple, and
     * RELEASE shrinks the ripple while animating the thumb.
     */
    private static final int ANIM_NONE = 1;
    private static final int ANIM_TOUCH = 2;
    private static final int ANIM_RELEASE = 3;

    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int uncheckedColor;
    public int checkedColor;

    public int width;
    public int height;
    public int strokeWidth;
    public int borderRadius;
    public int thumbRadius;
    public int rippleRadius;

    /**
     * Millisecond timestamp from System.currentTimeMillis; onDraw subtracts it from the current
     * time to position the 200 ms animations.
     */
    public long lastTouchTime;
    public int animState = ANIM_NONE;

    public boolean cancelled;
    /**
     * Captured on ACTION_DOWN in parent coordinates, so ACTION_MOVE offsets event coordinates by
     * getLeft and getTop before testing them.
     */
    public Rect touchBounds;

    public RadioClickListener listener;

    public RadioButton(Context context, AttributeSet attr) {
        super(context, attr, 0);
        TypedArray attributes =
                context.obtainStyledAttributes(attr, R.styleable.RadioColors);
        uncheckedColor = attributes.getColor(R.styleable.RadioColors_radio_unchecked_color, getResources().getColor(R.color.radio_color));

        checkedColor = attributes.getColor(R.styleable.RadioColors_radio_checked_color,
                getResources().getColor(R.color.radio_checked_color));

        String text = attributes.getString(R.styleable.RadioColors_radio_label);

        attributes.recycle();

        width = getResources().getDimensionPixelSize(R.dimen.radio_width);
        height = getResources().getDimensionPixelSize(R.dimen.radio_height);
        borderRadius = getResources().getDimensionPixelSize(R.dimen.radio_border_radius);
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.radio_thumb_radius);
        rippleRadius = getResources().getDimensionPixelSize(R.dimen.radio_ripple_radius);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.radio_stroke_width);

        thumbPaint.setColor(checkedColor);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(25);
    }

    /**
     * Keeps the RGB channels and scales alpha to 20%; an alpha of 255 gives round(51.0) = 51.
     */
    public final int dimColor(int clr) {
        int r;
        int g;
        int b;
        int a;

        a = Color.alpha(clr);
        r = Color.red(clr);
        g = Color.green(clr);
        b = Color.blue(clr);

        return Color.argb(Math.round(a * 0.2f), r, g, b);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A checked button shows the full thumb and an unchecked one shows none, unless the
        // release animation below overrides this.
        int tempThumbRadius = isChecked() ? thumbRadius : 0;
        int tempRippleRadius = 0;
        int alpha = 255;
        long curTime = System.currentTimeMillis();
        long delta = curTime - lastTouchTime;

        switch (animState) {
            case ANIM_TOUCH:
                ripplePaint.setAlpha(alpha);

                // The ripple grows linearly. With integer long division, 100 ms elapsed and
                // rippleRadius 40 give 100*40/200 = 20.
                if (delta < 200L) {
                    tempRippleRadius =
                            Math.round(delta * rippleRadius / 200L);
                } else {
                    tempRippleRadius = rippleRadius;
                }

                // Keeps requesting frames the whole time the finger is down, even after the ripple
                // reaches full size.
                postInvalidate();

                break;
            case ANIM_RELEASE:
                if (delta < 200L) {
                    // delta becomes the remaining time, so values shrink from full to zero; 50 ms
                    // after release, delta is 150 and alpha is 255*150/200 = 191.
                    delta = 200L - delta;

                    alpha = Math.round(alpha * delta / 200L);
                    ripplePaint.setAlpha(alpha);

                    tempRippleRadius = Math.round(rippleRadius * delta / 200L);

                    // isChecked already holds the toggled state here, so a newly checked thumb
                    // grows with elapsed time and an unchecked one shrinks with remaining time.
                    if (isChecked()) {
                        tempThumbRadius =
                                Math.round((curTime - lastTouchTime) * thumbRadius / 200L);
                    } else {
                        tempThumbRadius =
                                Math.round(delta * thumbRadius / 200L);
                    }

                } else {
                    // postInvalidate below still runs once more, so the settled state gets drawn.
                    animState = ANIM_NONE;
                    ripplePaint.setAlpha(0);
                }

                postInvalidate();

                break;
        }

        // Colours are chosen after the state switch because the ripple always uses the dimmed form
        // of the current state's colour.
        if (isChecked()) {
            ripplePaint.setColor(dimColor(checkedColor));
            strokePaint.setColor(checkedColor);
        } else {
            ripplePaint.setColor(dimColor(uncheckedColor));
            strokePaint.setColor(uncheckedColor);
        }

        /* Uses the set paints */
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Drawn in order ripple, ring, thumb, so the thumb sits on top; a zero radius draws
        // nothing.
        canvas.drawCircle(
                getWidth() / 2, getHeight() / 2,
                tempRippleRadius, ripplePaint);

        canvas.drawCircle(
                getWidth() / 2, getHeight() / 2,
                borderRadius, strokePaint);

        canvas.drawCircle(
                getWidth() / 2, getHeight() / 2,
                tempThumbRadius, thumbPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The resource dimensions act as minimums; only an EXACTLY spec larger than them widens
        // the view. EXACTLY 100 with width 60 gives 100, while EXACTLY 40 gives 60; AT_MOST and
        // UNSPECIFIED are ignored.
        int tempWidth = width;
        int tempHeight = height;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                if (w > width) {
                    tempWidth = w;
                }
                break;
        }

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                if (h > height) {
                    tempHeight = h;
                }
                break;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(tempWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                tempHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both colours are reloaded from resources, so any colours set through XML attributes are
        // replaced on every call.
        uncheckedColor = AppUtils.getColorCompat(getContext(),
                enabled ? R.color.radio_color : R.color.floating_edit_text_disabled_color);
        checkedColor = AppUtils.getColorCompat(getContext(),
                enabled ? R.color.radio_checked_color : R.color.floating_edit_text_disabled_color);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent eventData) {
        // A disabled button consumes every event without animating or toggling.
        if (!isEnabled()) {
            return true;
        }

        switch (eventData.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                animState = ANIM_TOUCH;

                touchBounds = new Rect(
                        getLeft(), getTop(), getRight(), getBottom());

                lastTouchTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_CANCEL:
                animState = ANIM_NONE;

                break;
            case MotionEvent.ACTION_UP:
                // A gesture that left the bounds earlier ends with no toggle and no listener call.
                if (cancelled) {
                    return true;
                }

                // The listener receives the value the button will have after setChecked below,
                // before that change happens.
                if (listener != null) {
                    RadioButtonClickForwarder forwarder = (RadioButtonClickForwarder) listener;
                    if (forwarder.radioButtonCustom.isEnabled()) {
                        forwarder.radioButtonCustom.checkedListener
                                .onCheckedChanged(!
                                        isChecked());
                    }
                }

                // The release animation is timed from this moment.
                animState = ANIM_RELEASE;
                setChecked(!isChecked());
                lastTouchTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // While inside the bounds the event is consumed without a redraw.
                if (touchBounds.contains(getLeft() + (int) eventData.getX(), getTop() + (int) eventData.getY())) {
                    return true;
                }

                // Leaving the bounds cancels the gesture and drops the ripple.
                cancelled = true;
                animState = ANIM_NONE;
                lastTouchTime = System.currentTimeMillis();

                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }

        // Starts onDraw, which keeps itself going through postInvalidate while an animation runs.
        invalidate();

        return true;
    }

    /**
     * An overload taking RadioClickListener, separate from View's setOnClickListener; only
     * ACTION_UP reads the stored value.
     */
    public void setOnClickListener(RadioClickListener listener) {
        this.listener = listener;
    }


}
