/*
 * Edit field for one-time codes that removes its background and draws an underline for each digit
 * slot, with each typed character drawn above its slot. The constructor converts spacing, line
 * width and text offset from dp to pixels by the screen density, and sets the slot count to
 * digitCount, which is 6. Clicks go to an OtpClickListener installed through the superclass. The
 * overridden setOnClickListener only stores the given listener in clickListener.
 */
package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.privonex.health.hp.R;

import listeners.OtpClickListener;

public class OtpEditText extends AppCompatEditText {

    public float spacing = Resource.DEFAULT_SPACING;
    public float boxCount = Resource.DEFAULT_BOX_COUNT;
    public float textOffset = Resource.DEFAULT_TEXT_OFFSET;
    public int digitCount = Resource.DEFAULT_DIGIT_COUNT;
    public float lineWidth = Resource.DEFAULT_LINE_WIDTH;
    public View.OnClickListener clickListener;
    public Paint linePaint;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth *= density;
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.app_grayyy));
        setBackgroundResource(0);
        spacing *= density;
        textOffset *= density;
        // The default box count of 4 is overwritten here, so 6 slots are drawn.
        boxCount = digitCount;
        // super is needed because this class's own setOnClickListener only stores the listener
        // instead of installing it.
        super.setOnClickListener(new OtpClickListener(this));
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Any call throws, so the selection action mode cannot be customised on this field.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int clickable_width = getWidth() - (getPaddingRight() + getPaddingLeft());
        // A negative spacing makes each gap as wide as a digit slot
        float width;
        // For a 600px content width with 6 slots and spacing 48px (24dp at density 2), width =
        // (600 - 48*5)/6 = 60. With negative spacing it is 600/11, about 54.5.
        if (spacing < 0)
            width = clickable_width / (boxCount * 2 - 1);
        else width = (clickable_width - spacing * (boxCount - 1)) / boxCount;
        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        CharSequence text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        // Underlines are drawn for every slot even when fewer characters are typed, and characters
        // past the last slot are not drawn.
        for (int i = 0; i < boxCount; i++) {
            canvas.drawLine(startX, bottom, startX + width, bottom, linePaint);
            if (getText().length() > i) {
                float middle = startX + width / 2;
                // The character's baseline sits textOffset pixels above the underline.
                canvas.drawText(text, i, i + 1, middle - textWidths[0] / 2, bottom - textOffset, getPaint());
            }
            if (spacing < 0) {
                startX += width * 2;
            } else {
                startX += width + spacing;
            }
        }
    }

    private static class Resource {
        private static final float DEFAULT_SPACING = 24;
        private static final int DEFAULT_DIGIT_COUNT = 6;
        private static final float DEFAULT_LINE_WIDTH = 2;
        private static final float DEFAULT_BOX_COUNT = 4;
        private static final float DEFAULT_TEXT_OFFSET = 8;
    }
}
