/*
 * Compound input view that inflates an info label, a count label and a SquareEditText, then
 * configures them from InfoText attributes: label text, edit text size and an optional maximum
 * length. The edit field gets a CountTextWatcher built with this view, plus scrolling movement and
 * touch handling so long text scrolls inside it. Outside code can register a button with
 * setButtonSetting and a RatingBar with setRatingBar. setButton then colours that button as
 * enabled or disabled. Until a button is registered, setButton does nothing.
 */
package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

import listeners.CountTextWatcher;
import listeners.ScrollingTouchListener;


public class AutoEditTextExtCount extends RelativeLayout {

    public SquareEditText editText;
    public SmallTextView infoTextView;
    public SmallTextView countTextView;
    public String infoText;
    public int textSize = 1;
    /**
     * -1 means no limit, since only a positive value installs a LengthFilter.
     */
    public int maxLength = -1;
    public RatingBar ratingBar;
    public TextViewBase buttonView;


    public AutoEditTextExtCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.auto_cc_custom_floating_count_line_edit_text, this);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.InfoText);
        // The child views are bound before the try block, because it writes to them straight away.
        setTextViewInfoText(findViewById(R.id.textViewInfoText));
        setTextViewCount(findViewById(R.id.textViewCount));
        setEditTextCustomSquareExt(findViewById(R.id.editTextCustomSquareExt));
        try {
            infoText = styledAttrs.getString(R.styleable.InfoText_info_text);
            // Read with getInteger, so only whole sizes are possible, and 16 is used when the
            // attribute is absent.
            textSize = styledAttrs.getInteger(R.styleable.InfoText_info_edit_text_size, 16);
            // The info text size is read and discarded here, unlike SquareEditTextExt, which
            // uses it.
            styledAttrs.getInteger(R.styleable.InfoText_info_text_size, 16);
            maxLength = styledAttrs.getInteger(R.styleable.InfoText_info_max_length, -1);
            getTextViewInfoText().setText(infoText);
            getEditTextCustomSquareExt().setTextSize(textSize);
            // With maxLength 200, typing or pasting stops at 200 characters. setFilters replaces
            // any filters the field already had. Zero or a negative value leaves the field
            // unlimited.
            if (maxLength > 0) {
                getEditTextCustomSquareExt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        } finally {
            styledAttrs.recycle();
        }

        // The watcher is built with this compound view rather than the bare field.
        getEditTextCustomSquareExt().addTextChangedListener(new CountTextWatcher(this));
        getEditTextCustomSquareExt().setMovementMethod(new ScrollingMovementMethod());
        getEditTextCustomSquareExt().setOnTouchListener(new ScrollingTouchListener());
    }

    public void setText(String text) {
        getEditTextCustomSquareExt().setText(text);
    }

    public String getText() {
        return getEditTextCustomSquareExt().getText().toString();
    }

    public SquareEditText getEditTextCustomSquareExt() {
        return editText;
    }

    public SmallTextView getTextViewInfoText() {
        return infoTextView;
    }

    public void setEditTextCustomSquareExt(SquareEditText editText) {
        this.editText = editText;
    }

    public SmallTextView getTextViewCount() {
        return countTextView;
    }

    public void setTextViewCount(SmallTextView countTextView) {
        this.countTextView = countTextView;
    }

    public void setTextViewInfoText(SmallTextView infoTextView) {
        this.infoTextView = infoTextView;
    }

    public void setButtonSetting(TextViewBase buttonView) {
        this.buttonView = buttonView;
    }

    /**
     * The button is shown as enabled if enable is true, or if a rating bar is set and its rating
     * is non-zero. For example, enable false with rating 3 still gives the enabled colour, while
     * enable false with no rating bar gives the disabled colour.
     */
    public void setButton(boolean enable) {
        if (buttonView != null){
            if (enable) {
                applyButtonColor(true);
            } else if (ratingBar != null && ratingBar.getRating() != 0) {
                applyButtonColor(true);
            } else {
                applyButtonColor(false);
            }
        }
    }

    /**
     * Only the text colour changes, not whether the button can be clicked. The caller must ensure
     * buttonView is non-null, which setButton checks.
     */
    public final void applyButtonColor(boolean enable) {
        if (enable)
            buttonView.setTextColor(getResources().getColor(R.color.switch_view_color));
        else buttonView.setTextColor(getResources().getColor(R.color.button_disabled));
    }

    public void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    /**
     * The error is shown on the inner edit field, not on the labels.
     */
    public void setError(CharSequence error) {
        getEditTextCustomSquareExt().setError(error);
    }
}
