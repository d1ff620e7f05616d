/*
 * Compound view that inflates an info label and a SquareEditText and applies InfoText attributes:
 * label text, label size and edit text size. It then registers a SquareEditTextWatcher built with
 * this view. setText and getText read and write the inner field.
 */
package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

import listeners.SquareEditTextWatcher;


public class SquareEditTextExt extends RelativeLayout {

    public SquareEditText editText;
    public TextViewBase infoTextView;
    public String infoText;
    /**
     * Replaced in the constructor by the edit size attribute, which defaults to 16.
     */
    public int textSize = 1;
    /**
     * The value 1 is replaced in the constructor by the attribute, which defaults to 11.
     */
    public int infoTextSize = 1;

    public SquareEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_square_edittext_ext, this);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.InfoText);
        // Both children are bound before the try block, because it writes to them straight away.
        setTextViewInfoText(findViewById(R.id.textViewInfoText));
        setEditTextCustomSquareExt(findViewById(R.id.editTextCustomSquareExt));
        try {
            infoText = styledAttrs.getString(R.styleable.InfoText_info_text);
            textSize = styledAttrs.getInteger(R.styleable.InfoText_info_edit_text_size, 16);
            infoTextSize = styledAttrs.getInteger(R.styleable.InfoText_info_text_size, 11);
            getTextViewInfoText().setText(infoText);
            getTextViewInfoText().setTextSize(infoTextSize);
            // This sets the drawn size, but the field's getTextSize still returns EditTextBase's
            // own value of 20.
            getEditTextCustomSquareExt().setTextSize(textSize);
        } finally {
            styledAttrs.recycle();
        }
        // The watcher is added after the attributes are applied, and it receives the compound view
        // rather than the bare field.
        getEditTextCustomSquareExt().addTextChangedListener(new SquareEditTextWatcher(this));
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

    public TextViewBase getTextViewInfoText() {
        return infoTextView;
    }

    public void setEditTextCustomSquareExt(SquareEditText editText) {
        this.editText = editText;
    }

    public void setTextViewInfoText(TextViewBase infoTextView) {
        this.infoTextView = infoTextView;
    }

}
