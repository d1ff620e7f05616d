/*
 * Builds a date input from the shared custom_material_edittext layout: a MaterialTextInputLayout
 * wrapping a MaterialTextInputEditText, with a calendar start icon and, unless disabled, a
 * clear-text end icon. XML attributes from the ClearableInput styleable set the hint, helper text,
 * counter, length limit and input type. Typing is switched off and touches go to a
 * DateEditTouchListener given this view, so text arrives through touch handling or setText. The
 * remaining public methods pass their values straight to the inner layout or field.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.privonex.health.hp.R;

import androidx.appcompat.content.res.AppCompatResources;
import app.edittext.listeners.DateEditTouchListener;

public class MaterialDateEditText extends RelativeLayout {
    public MaterialTextInputLayout textInputLayout;
    public MaterialTextInputEditText editText;
    public CheckableImageButton startIcon;
    public CheckableImageButton endIcon;

    public MaterialDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext())
                .inflate(R.layout.custom_material_edittext, this);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ClearableInput);

        textInputLayout = findViewById(R.id.til);
        editText = findViewById(R.id.editText);
        startIcon = findViewById(R.id.text_input_start_icon);
        endIcon = findViewById(R.id.text_input_end_icon);

        CharSequence helperText = array.getText(R.styleable.ClearableInput_ci_helper_text);
        CharSequence hintText = array.getText(R.styleable.ClearableInput_ci_hint);
        boolean  enableCounter = array.getBoolean(R.styleable.ClearableInput_ci_counter_enabled, false);
        // A value of -1 marks an absent max length. setMaxLength then adds no filter, but the
        // counter still receives -1.
        int maxLength = array.getInt(R.styleable.ClearableInput_ci_max_length, -1);
        // 0 (DEFAULT_VALUE) means no android:inputType was given, so the field keeps the input
        // type from the inflated layout.
        int inputType = array.getInt(R.styleable.ClearableInput_android_inputType, DEFAULT_VALUE);

        setCounterMaxLength(maxLength);
        setCounterEnabled(enableCounter);
        // Through MaterialTextInputLayout.setHelperText, a non-empty helper text can be stored in
        // savedHelperText and shown as a blank placeholder. That also turns off the counter
        // enabled on the line above.
        setHelperText(helperText);
        setHint(hintText);
        setMaxLength(maxLength);

        // The cast assumes the start icon's parent uses LinearLayout.LayoutParams. Sizes and
        // margins are raw pixels, giving, for example, a 110 x 110 px icon pushed down 15 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) startIcon.getLayoutParams();
        layoutParams.topMargin = 15;
        layoutParams.height = 110;
        layoutParams.width = 110;
        startIcon.setLayoutParams(layoutParams);
        startIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        startIcon.setPadding(0, 10, 20, 10);
        textInputLayout.setStartIconDrawable(R.drawable.date_field_calendar_icon);
        // SCREEN with a fully transparent tint returns the drawable's own colour and alpha,
        // because each channel becomes S + D - S*D with S = 0. The calendar icon therefore shows
        // untinted.
        textInputLayout.setStartIconTintMode(PorterDuff.Mode.SCREEN);
        textInputLayout.setStartIconTintList(AppCompatResources.getColorStateList(getContext(), R.color.transparent));


        boolean disableClearIcon = array.getBoolean(R.styleable.ClearableInput_ci_disable_clear_icon, false);

        if (!disableClearIcon) {
            FrameLayout.LayoutParams endIconLayoutParams = (FrameLayout.LayoutParams) endIcon.getLayoutParams();
            endIconLayoutParams.topMargin = 45;
            endIconLayoutParams.gravity = Gravity.BOTTOM;
            endIcon.setLayoutParams(endIconLayoutParams);
            // The mode is set before the drawable because choosing a mode installs that mode's
            // default icon; the gray close icon and neutral tint that follow replace it.
            textInputLayout.setEndIconMode(MaterialTextInputLayout.END_ICON_CLEAR_TEXT);
            textInputLayout.setEndIconDrawable(R.drawable.close_icon_gray);
            textInputLayout.setEndIconTintMode(PorterDuff.Mode.SCREEN);
            textInputLayout.setEndIconTintList(AppCompatResources.getColorStateList(getContext(), R.color.transparent));
        }

        // With no focus, cursor or key listener, the keyboard cannot edit the text.
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
        editText.setOnTouchListener(new DateEditTouchListener(this));

        if (inputType != DEFAULT_VALUE) {
            editText.setInputType(inputType);
        }

    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String inputText) {
        editText.setText(inputText);
    }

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


    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_FLAG = 0;
}
