/*
 * EditText that draws its own floating label. The constructor loads the app font into both the
 * text and a label paint, reserves the label's height in the top padding, and installs a watcher.
 * onDraw paints the hint above the text whenever both exist, in the same colour as the underline.
 * The valid flag is the single error state: showError sets it to false and tints red, clearError
 * restores it, and the watcher calls clearError on any change to the text.
 */
package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import com.privonex.health.hp.R;

/**
 * Edit text in the app font whose hint floats above the text once something is typed; errors
 * tint the underline red and show the message until the text changes.
 */
public class FloatingEditText extends AppCompatEditText {

    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 12sp in pixels; at a scaled density of 2 this is 24px, used both as the label size and as
     * the extra top padding.
     */
    private final float labelTextSize;

    private CharSequence errorText;

    /**
     * True until showError is called; it drives both the underline tint and the label colour.
     */
    private boolean valid = true;

    public FloatingEditText(Context context) {
        this(context, null);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface type = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));
            setTypeface(type, Typeface.NORMAL);
            labelPaint.setTypeface(type);
        }
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        labelPaint.setTextSize(labelTextSize);
        // Room above the text for the floating label.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) labelTextSize, getPaddingRight(), getPaddingBottom());
        // Every later change to the text, typed or set in code, reaches clearError through this
        // watcher.
        addTextChangedListener(new ErrorClearingWatcher(this));
        applyUnderlineColor();
    }

    private void applyUnderlineColor() {
        // The tint is applied to the background, which draws the underline.
        int color = getResources().getColor(valid ? R.color.app_label_color_secondary : R.color.error_red);
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }

    /**
     * Marks the field invalid and shows the message.
     */
    public void showError(CharSequence message) {
        valid = false;
        errorText = message;
        applyUnderlineColor();
        // setError also shows the platform's error icon, and its popup while the field has focus.
        setError(message);
        // Focus moves to the field so the message is seen; calling this on several fields leaves
        // focus on the last one.
        requestFocus();
    }

    public void setErrorText(CharSequence message) {
        showError(message);
    }

    public CharSequence getErrorText() {
        return errorText;
    }

    /**
     * Shows the message when the result is invalid, clears any error when it is valid.
     */
    public void setValidateResult(boolean result, CharSequence message) {
        if (result) {
            clearError();
        } else {
            showError(message);
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void clearError() {
        // Does nothing when there is no error, so the watcher's call on every keystroke costs
        // little. An error set directly through setError is cleared here as well.
        if (!valid || getError() != null) {
            valid = true;
            errorText = null;
            setError(null);
            applyUnderlineColor();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence hint = getHint();
        // Drawn only when there is both a hint and some text; with empty text, the platform hint
        // shows inside the field instead.
        if (!TextUtils.isEmpty(hint) && getText() != null && getText().length() > 0) {
            labelPaint.setColor(getResources().getColor(valid ? R.color.app_label_color_secondary : R.color.error_red));
            // The baseline sits labelTextSize below the top of the scrolled content, inside the
            // padding reserved in the constructor. Adding the scroll offsets keeps the label still
            // while the text scrolls.
            canvas.drawText(hint.toString(), getScrollX() + getCompoundPaddingLeft(), getScrollY() + labelTextSize, labelPaint);
        }
    }

    /**
     * Typing after an error clears it.
     */
    static final class ErrorClearingWatcher implements TextWatcher {
        private final FloatingEditText owner;

        ErrorClearingWatcher(FloatingEditText owner) {
            this.owner = owner;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A count or before above 0 means characters were inserted or removed; a change where
            // both are 0 is ignored.
            if (count > 0 || before > 0) {
                owner.clearError();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
