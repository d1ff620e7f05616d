/*
 * Wraps the shared custom_material_edittext layout as a text field configured from the
 * CounterInput styleable: hint, helper text, character counter, maximum length and input type.
 * Unlike the date variant, it sets up no icons in the constructor. A clear-text end icon appears
 * only once setEndIconMode or setEndIconMargin is called. The other public methods hand their
 * values straight to the inner MaterialTextInputLayout or MaterialTextInputEditText.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;

import androidx.appcompat.content.res.AppCompatResources;

public class MaterialEditText extends RelativeLayout {
    public MaterialTextInputLayout textInputLayout;
    public MaterialTextInputEditText editText;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext())
                .inflate(R.layout.custom_material_edittext, this);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CounterInput);

        textInputLayout = findViewById(R.id.til);
        editText = findViewById(R.id.editText);

        CharSequence helperText = array.getText(R.styleable.CounterInput_cti_helper_text);
        CharSequence hintText = array.getText(R.styleable.CounterInput_cti_hint);
        boolean  enableCounter = array.getBoolean(R.styleable.CounterInput_cti_counter_enabled, false);
        // A missing max length yields -1, which setMaxLength treats as no limit.
        int maxLength = array.getInt(R.styleable.CounterInput_cti_max_length, -1);
        // 0 stands for an absent android:inputType; in that case the field keeps the type from the
        // inflated layout.
        int inputType = array.getInt(R.styleable.CounterInput_android_inputType, 0);

        setCounterMaxLength(maxLength);
        setCounterEnabled(enableCounter);
        setHelperText(helperText);
        setHint(hintText);
        setMaxLength(maxLength);


        if (inputType != 0) {
            editText.setInputType(inputType);
        }

    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String inputText) {
        editText.setText(inputText);
    }

    /**
     * Replaces any filters already on the field with a single LengthFilter; for example, 10 caps
     * input at 10 characters. A value of -1 leaves existing filters as they are.
     */
    private void setMaxLength(int maxLength) {
        if (maxLength != -1) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filterArray);
        }
    }

    public void setHint(CharSequence hint) {
        textInputLayout.setHint(hint);
    }

    public void setHelperText(CharSequence helperText) {
        textInputLayout.setHelperText(helperText);
    }

    public void setError(CharSequence errorMsg) {
        textInputLayout.setError(errorMsg);
    }

    public void setCounterMaxLength(int length) {
        textInputLayout.setCounterMaxLength(length);
    }

    public void setErrorEnabled(boolean enableError) {
        textInputLayout.setErrorEnabled(enableError);
    }


    public void setCounterEnabled(boolean enableCounter) {
        textInputLayout.setCounterEnabled(enableCounter);

    }

    /**
     * Whatever mode is passed, the gray close drawable and a transparent SCREEN tint are applied
     * after it, overriding the icon the mode itself installs.
     */
    public void setEndIconMode(int mode) {
        textInputLayout.setEndIconMode(mode);
        textInputLayout.setEndIconDrawable(R.drawable.close_icon_gray);
        textInputLayout.setEndIconTintMode(PorterDuff.Mode.SCREEN);
        textInputLayout.setEndIconTintList(AppCompatResources.getColorStateList(getContext(), R.color.transparent));
    }

    public void setEndIconMargin(int value) {
        // Switches the end icon to clear-text mode first, so each call replaces any mode set
        // earlier. The pixel margin, a 45 px top margin and bottom gravity then position the icon,
        // which requires its parent to use FrameLayout.LayoutParams.
        setEndIconMode(MaterialTextInputLayout.END_ICON_CLEAR_TEXT);
        View endIcon = findViewById(R.id.text_input_end_icon);
        FrameLayout.LayoutParams endIconLayoutParams = (FrameLayout.LayoutParams) endIcon.getLayoutParams();
        endIconLayoutParams.setMarginEnd(value);
        endIconLayoutParams.topMargin = 45;
        endIconLayoutParams.gravity = Gravity.BOTTOM;
        endIcon.setLayoutParams(endIconLayoutParams);
    }
}
