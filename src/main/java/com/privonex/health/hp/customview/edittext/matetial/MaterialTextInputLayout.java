/*
 * A TextInputLayout that applies the app font and hides a non-empty helper text behind a one-space
 * placeholder, keeping the real value in savedHelperText. When an edit text is attached, it gives
 * that field a focus listener. The helper swap runs at construction and on the first setHelperText
 * call made while helperTextView is still unset. After that, setHelperText behaves like the base
 * class.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;

import app.edittext.listeners.EditTextAttachListener;
import app.edittext.listeners.EditTextFocusListener;

public class MaterialTextInputLayout extends TextInputLayout implements TextInputLayout.OnEditTextAttachedListener {
    public String placeholderHelperText = " ";
    public Typeface typeface;
    public TextView helperTextView;
    public CharSequence savedHelperText;

    public MaterialTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(typeface = Typeface.createFromAsset(getContext().getAssets(),
                getContext().getResources().getString(R.string.app_font_path)));
        refreshHelperText();
        addOnEditTextAttachedListener(new EditTextAttachListener(this));
    }

    @Override
    public final void onEditTextAttached(TextInputLayout editText) {
        // The parameter is ignored: the attached field is fetched again through getEditText(), and
        // a null result is skipped.
        View editTextView = getEditText();
        if (editTextView != null) {
            editTextView.setOnFocusChangeListener(new EditTextFocusListener(this));
        }
    }

    @Override
    public void setHelperText(CharSequence helperText) {
        super.setHelperText(helperText);
        if (helperTextView == null) {
            refreshHelperText();
        }
    }

    // Keeps the real helper text aside and shows a blank placeholder in its place
    public final void refreshHelperText() {
        if (getHelperText() != null && !getHelperText().equals("")) {
            savedHelperText = getHelperText();
            // helperTextView is assigned before the placeholder is set, so the nested
            // setHelperText call sees it as non-null and does not re-enter this method. Without
            // that, the non-empty placeholder " " would trigger the swap again.
            helperTextView = findViewById(R.id.textinput_helper_text);
            helperTextView.setTypeface(typeface);
            setHelperText(placeholderHelperText);
            setCounterEnabled(false);
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
