/*
 * Compound field that inflates vp_custom_floating_edit_text into itself and keeps references to
 * its edit text and text input layout. The constructor reads the FloatText attributes into public
 * fields, then applies them in order: single line, input type, label, counter and length limit,
 * text size, right padding, font, editability and focus. After construction, changes go through
 * the setters, which write straight to the inner views; assigning the public fields reapplies
 * nothing.
 */
package com.privonex.health.hp.customview.edittext.floating_edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import app.edittext.FloatingEditTextFocusListener;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;

/**
 * Floating-label single-line text field built from a TextInputLayout and an AppCompatEditText in
 * the app font; the twin of FloatingMultiLineEditTextExt for one line of text.
 */
public class FloatingEditTextExt extends RelativeLayout {

    /**
     * Watcher a screen sets through the textWatcher field; it gets every change of the text.
     */
    public interface FloatingEditTextWatcher extends TextWatcher {
    }

    public interface TextChangeListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);
        public void beforeTextChanged(CharSequence s, int start, int count, int after);
        public void afterTextChanged(Editable s);
    }

    /**
     * The floating label text. setHintTextAppearance(String) keeps it in step; setHint does not,
     * since it sets the inner placeholder.
     */
    public String hint = "";

    public TextInputLayout textInputLayout;

    /**
     * Text size from XML in pixels; after construction it is 0 when the attribute is absent, and
     * the layout's own size then stays.
     */
    public float textSize = 1;

    public float rightPadding = 1;

    public AppCompatEditText editText;

    public String inputType = "text";

    public boolean counterEnabled = false;

    /**
     * 0 means no length limit; a positive value sets both the counter maximum and an input filter.
     */
    public int maxLength = 0;

    public boolean focusOnCreate = false;

    public boolean editable = true;

    public TextChangeListener textChangeListener;

    /**
     * WatcherForwarder reads this on every change, so it can be set or replaced at any time; null
     * means no one is told.
     */
    public FloatingEditTextWatcher textWatcher;

    public View.OnFocusChangeListener onFocusChangeListener;

    public Context context;

    public FloatingEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.vp_custom_floating_edit_text, this);
        // These lookups must come before everything below, which reaches the views through the
        // getters; an id missing from the layout would leave a view null.
        setAppCompatEditText((AppCompatEditText) findViewById(R.id.floating_ext_app_comp_edit_id));
        setTextInputLayout((TextInputLayout) findViewById(R.id.floating_ext_text_input_layout));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatText);
        try {
            counterEnabled = typedArray.getBoolean(R.styleable.FloatText_float_counter_enabled, false);
            maxLength = typedArray.getInteger(R.styleable.FloatText_float_max_length, 0);
            focusOnCreate = typedArray.getBoolean(R.styleable.FloatText_float_focus_on_create, false);
            editable = typedArray.getBoolean(R.styleable.FloatText_float_editable, true);
            String type = typedArray.getString(R.styleable.FloatText_float_input_type);
            // An absent input type falls back to plain text, as does any value the switch does not
            // list.
            inputType = type == null ? "text" : type;
            textSize = typedArray.getDimension(R.styleable.FloatText_float_text_size, 0);
            String hintAttr = typedArray.getString(R.styleable.FloatText_float_hint);
            hint = hintAttr == null ? "" : hintAttr;
            rightPadding = typedArray.getDimension(R.styleable.FloatText_float_right_padding, 0);
        } finally {
            typedArray.recycle();
        }

        // Single line first: setSingleLine after a password type would drop its masking.
        getAppCompatEditText().setSingleLine(true);
        // For example, textPassword gives TYPE_CLASS_TEXT with the password variation, so
        // characters are masked, and numberDecimal allows digits and a decimal point.
        switch (inputType) {
            case "textCapWords":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                break;
            case "textCapSentences":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
            case "number":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "numberSigned":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "numberDecimal":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "phone":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "textEmailAddress":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "textPassword":
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        getTextInputLayout().setHint(hint);
        getTextInputLayout().setCounterEnabled(counterEnabled);
        // The filter, not the counter, enforces the limit: typing stops at maxLength characters,
        // and longer input is cut to fit.
        if (maxLength > 0) {
            getTextInputLayout().setCounterMaxLength(maxLength);
            getAppCompatEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // The size attribute is in pixels; setTextSize takes scaled pixels.
        float screenDensity = getResources().getDisplayMetrics().density;
        if (textSize > 0) {
            // For example, 48px at density 3 becomes 16. The cast drops any fraction, so 50px also
            // gives 16.
            getAppCompatEditText().setTextSize((int) (textSize / screenDensity));
        }
        // rightPadding is added to the padding the layout already gave the edit text, truncated to
        // whole pixels.
        getAppCompatEditText().setPadding(getAppCompatEditText().getPaddingLeft(),
                getAppCompatEditText().getPaddingTop(),
                getAppCompatEditText().getPaddingRight() + (int) rightPadding,
                getAppCompatEditText().getPaddingBottom());

        if (!isInEditMode()) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));
            getAppCompatEditText().setTypeface(font);
            // Setting the font on the layout as well makes the floating label, counter and error
            // match the text.
            getTextInputLayout().setTypeface(font);
        }

        // Goes through setEditable so the flag and the edit text's focus settings stay in step.
        setEditable(editable);

        if (focusOnCreate) {
            // requestFocus fails when the field is not focusable, so focusOnCreate has no effect
            // on a field that is not editable.
            getAppCompatEditText().requestFocus();
        }

        // Registered after the attributes are applied, so the initial setup triggers no callbacks.
        getAppCompatEditText().addTextChangedListener(new EditTextWatcher(this));
        getAppCompatEditText().addTextChangedListener(new WatcherForwarder(this));
        // Set last; a later setOnFocusChangeListener call on the edit text would replace this one.
        getAppCompatEditText().setOnFocusChangeListener(new FloatingEditTextFocusListener(this));
    }

    public AppCompatEditText getAppCompatEditText() {
        return editText;
    }

    public void setAppCompatEditText(AppCompatEditText editText) {
        this.editText = editText;
    }

    /**
     * Returns the same object as getAppCompatEditText.
     */
    public AppCompatEditText getEditText() {
        return getAppCompatEditText();
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setTextInputLayout(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public String getText() {
        // Never null: a null Editable reads as the empty string.
        return getAppCompatEditText().getText() == null ? "" : getAppCompatEditText().getText().toString();
    }

    public void setText(String text) {
        getAppCompatEditText().setText(text);
    }

    /**
     * The floating label of the field.
     */
    public String getHintText() {
        CharSequence label = getTextInputLayout().getHint();
        // Gives an empty string, not null, when no label is set.
        return label == null ? "" : label.toString();
    }

    /**
     * Sets the placeholder hint of the edit text itself.
     */
    public void setHint(CharSequence text) {
        // The placeholder inside the edit text, separate from the floating label held in hint and
        // in the layout.
        getAppCompatEditText().setHint(text);
    }

    public void setHintTextAppearance(int hintTextAppearance) {
        getTextInputLayout().setHintTextAppearance(hintTextAppearance);
    }

    /**
     * Despite its name, this overload sets the floating label text, not its appearance.
     */
    public void setHintTextAppearance(String hintTextAppearance) {
        hint = hintTextAppearance;
        // Also stores the text in hint, so the field matches the label shown.
        getTextInputLayout().setHint(hintTextAppearance);
    }

    public void setError(CharSequence text) {
        // The message shows under the field through the TextInputLayout, not on the edit text;
        // null clears it.
        getTextInputLayout().setError(text);
    }

    public CharSequence getError() {
        return getTextInputLayout().getError();
    }

    public void setErrorEnabled(boolean enabled) {
        getTextInputLayout().setErrorEnabled(enabled);
    }

    /**
     * Shows the message when the result is invalid; clears the error when it is valid.
     */
    public void setValidateResult(boolean result, String message) {
        if (result) {
            setError(null);
            // Disabling the error also removes the space kept below the field for the message.
            getTextInputLayout().setErrorEnabled(false);
        } else {
            // A non-empty message turns error display on by itself.
            setError(message);
        }
    }

    public void setCounterEnabled(boolean enabled) {
        getTextInputLayout().setCounterEnabled(enabled);
    }

    /**
     * Tints the underline; null restores the default tint.
     */
    public void setLineColor(ColorStateList colorStateList) {
        // The tint goes on the edit text's background, which draws the underline.
        ViewCompat.setBackgroundTintList(getAppCompatEditText(), colorStateList);
    }

    public void setInputType(int type) {
        getAppCompatEditText().setInputType(type);
    }

    public void setSelection(int index) {
        getAppCompatEditText().setSelection(index);
    }

    /**
     * A field that is not editable shows its text but takes neither focus nor typing; taps still
     * reach its click listener.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // When not focusable, taps neither focus the field nor raise the keyboard. The cursor and
        // long-press menu are hidden along with it, so text cannot be selected or pasted; passing
        // true restores all four.
        getAppCompatEditText().setFocusable(editable);
        getAppCompatEditText().setFocusableInTouchMode(editable);
        getAppCompatEditText().setCursorVisible(editable);
        getAppCompatEditText().setLongClickable(editable);
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner views are disabled too, because disabling this container alone would leave the
        // edit text usable.
        getAppCompatEditText().setEnabled(enabled);
        getTextInputLayout().setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // The listener also goes on the edit text, because the edit text handles taps on its own
        // area and they would not reach this container.
        getAppCompatEditText().setOnClickListener(listener);
    }

    /**
     * Passes every change of the text to the screen's textWatcher, when one is set.
     */
    static final class WatcherForwarder implements TextWatcher {
        private final FloatingEditTextExt owner;

        WatcherForwarder(FloatingEditTextExt owner) {
            this.owner = owner;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The watcher is looked up on each call rather than captured, so one assigned after
            // construction still receives changes.
            if (owner.textWatcher != null) {
                owner.textWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (owner.textWatcher != null) {
                owner.textWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (owner.textWatcher != null) {
                owner.textWatcher.afterTextChanged(s);
            }
        }
    }
}
