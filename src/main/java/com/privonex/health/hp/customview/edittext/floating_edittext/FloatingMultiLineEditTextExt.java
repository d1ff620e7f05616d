/*
 * A multi-line floating-label input built from a layout that holds a TextInputLayout, an
 * AppCompatEditText and a separate hint text view. The constructor reads the FloatText XML
 * attributes and maps the input type name to input flags. It then sets the hint, counter, text
 * size, right padding and app font, and finally attaches a FloatingEditTextWatcher and a click
 * listener on the hint view. Accessors expose the inner views, and mandatory and active are flags
 * this class only stores for callers.
 */
package com.privonex.health.hp.customview.edittext.floating_edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import app.edittext.MultiLineEditClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;


import java.util.Objects;

public class FloatingMultiLineEditTextExt extends RelativeLayout {

    public String hint = "";

    public TextInputLayout textInputLayout;

    public float textSize = 1;

    public float rightPadding = 1;

    public AppCompatEditText editText;

    public String inputType = "text";

    public String hintMessage = "";

    public TextViewBase hintText;

    public boolean counterEnabled = false;

    /**
     * A value of 0 means no length filter is installed in the constructor.
     */
    public int maxLength = 0;

    public boolean focusOnCreate = false;

    public TextChangeListener textChangeListener;

    public Boolean mandatory = false;
    public Boolean active = false;

    public Context context;

     /**
      * Has the same three callbacks as TextWatcher, for code that wants the text events of this
      * view.
      */
     public interface TextChangeListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);
        public void beforeTextChanged(CharSequence s, int start, int count, int after);
        public void afterTextChanged(Editable s);
     }

    public FloatingMultiLineEditTextExt(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout's children directly to this RelativeLayout.
        View rootView = inflater.inflate(R.layout.vp_custom_floating_multi_line_edit_text, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatText);

        setAppCompatEditText((AppCompatEditText) findViewById(R.id.floating_ext_app_comp_edit_id));
        setTextInputLayout((TextInputLayout) findViewById(R.id.floating_ext_text_input_layout));
        setHintText((TextViewBase) findViewById(R.id.hintText));

        try {
            hint = typedArray.getString(R.styleable.FloatText_float_hint);
            hintMessage = typedArray.getString(R.styleable.FloatText_float_hint_message);
            // Defaults to 16dp expressed in pixels, for example 48 at density 3.
            textSize = typedArray.getDimension(R.styleable.FloatText_float_text_size, 16 * getResources().getDisplayMetrics().density);
            rightPadding = typedArray.getDimension(R.styleable.FloatText_float_right_padding, 0);
            int maxLines = typedArray.getInteger(R.styleable.FloatText_float_max_lines, 16);

            inputType = typedArray.getString(R.styleable.FloatText_float_input_type);
            counterEnabled = typedArray.getBoolean(R.styleable.FloatText_float_counter_enabled, false);
            maxLength = typedArray.getInteger(R.styleable.FloatText_float_max_length, 0);

            focusOnCreate = typedArray.getBoolean(R.styleable.FloatText_float_focus_on_create, false);


            // Maps the attribute's name to input flags, and any name not listed falls back to
            // plain text.
            switch (inputType) {
                case "text":
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "textCapWords":
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    break;
                // Mapping of the attribute names to flags as applied here: numberSigned and
                // numberDecimal both get the signed flag.
                case "numberSigned":
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    break;
                case "numberDecimal":
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    break;
                case "textCapSentences":
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
                case "textMultiLine":
                    // Allows several lines and sets IME_FLAG_NO_ENTER_ACTION, so the enter key is
                    // not given an editor action.
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
                    getAppCompatEditText().setSingleLine(false);
                    getAppCompatEditText().setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    break;
                default:
                    getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }

            // Takes focus as soon as the view is built when the attribute asks for it.
            if(focusOnCreate) {
                getAppCompatEditText().requestFocus();
            }

            if (hintMessage != null) {
                getHintText().setText(hintMessage);
            }

            // The hint view is shown only when the message has non-blank text, so "  " leaves it
            // hidden.
            getHintText().setVisibility((hintMessage != null && !hintMessage.trim().isEmpty()) ? View.VISIBLE : View.GONE);

            getTextInputLayout().setHint(hint);

            // The counter's maximum is set even when the counter itself is disabled.
            getTextInputLayout().setCounterMaxLength(maxLength);

            getTextInputLayout().setCounterEnabled(counterEnabled);

            // Setting the text size
            float fontSize = textSize; // In pixels

            float screenDensity = getResources().getDisplayMetrics().density;

            // Converts pixels to a density-independent value that setTextSize treats as sp: 48 px
            // at density 3 gives 16, and 50 px truncates to 16 as well.
            int pixelFontSize = (int) (fontSize / screenDensity);

            getAppCompatEditText().setTextSize(pixelFontSize);

            // Setting the right padding
            float rightSpace = rightPadding; // In pixels

            screenDensity = getResources().getDisplayMetrics().density;

            // Adds the padding divided by density to the current right padding, so 24 at density 3
            // adds 8.
            int pixelRightSpace = (int) (rightSpace / screenDensity);

            getAppCompatEditText().setPadding(getAppCompatEditText().getPaddingLeft(),
                    getAppCompatEditText().getPaddingTop(),
                    getAppCompatEditText().getPaddingRight() + pixelRightSpace,
                    getAppCompatEditText().getPaddingBottom());

            // The font path comes from a string resource, and the same typeface is applied to the
            // field and its floating label.
            Typeface font = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));

            getAppCompatEditText().setTypeface(font);
            getTextInputLayout().setTypeface(font);
        } finally {
            // Being in finally, this runs even if a step above throws. setFilters replaces any
            // existing filters, and the length limit applies only when the counter is on and
            // maxLength is positive.
            if (counterEnabled && maxLength > 0) {
                InputFilter[] inputFilters = new InputFilter[1];
                inputFilters[0] = new InputFilter.LengthFilter(maxLength);
                getAppCompatEditText().setFilters(inputFilters);
            }

            typedArray.recycle();
        }

        // Attached once all attributes have been applied to the field.
        getAppCompatEditText().addTextChangedListener(new FloatingEditTextWatcher(this));


        // Taps on the hint view go to a MultiLineEditClickListener bound to this view.
        getHintText().setOnClickListener(new MultiLineEditClickListener(this));

    }

    private void setHintText(TextViewBase hintText) {
        this.hintText = hintText;
    }

    public Boolean getActive() {
        return active;
    }

    public AppCompatEditText getAppCompatEditText() {
        return editText;
    }

    /**
     * Same field as getAppCompatEditText.
     */
    public AppCompatEditText getEditText() {
        return getAppCompatEditText();
    }

    public TextViewBase getHintText() {
        return hintText;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getText() {
        return getAppCompatEditText().getText().toString();
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAppCompatEditText(AppCompatEditText editText) {
        this.editText = editText;
    }

    /**
     * Toggling the counter here does not add or remove the length filter set in the constructor.
     */
    public void setCounterEnabled(boolean enabled) {
        getTextInputLayout().setCounterEnabled(enabled);
    }

    public void setError(CharSequence text) {
        Objects.toString(text);
        getTextInputLayout().setError(text);
    }

    public void setErrorEnabled(boolean enabled) {
        getTextInputLayout().setErrorEnabled(enabled);
    }

    public void setHintTextAppearance(int hintTextAppearance) {
        getTextInputLayout().setHintTextAppearance(hintTextAppearance);
    }

    /**
     * Sets the layout's hint text to the given string, whereas the int overload applies a text
     * appearance style.
     */
    public void setHintTextAppearance(String hintTextAppearance) {
        getTextInputLayout().setHint(hintTextAppearance);
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setText(String text) {
        getAppCompatEditText().setText(text);
    }

    public void setTextInputLayout(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }
}
