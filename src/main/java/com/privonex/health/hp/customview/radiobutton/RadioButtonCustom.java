/*
 * Compound view that inflates a radio button beside a text label, taking the label text and
 * single-line flag from XML attributes. Clicks on the button reach the registered
 * OnCheckedChangeListener through a RadioButtonClickForwarder. The value field is only stored and
 * read back by callers; it plays no part in drawing or checking.
 */
package com.privonex.health.hp.customview.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class RadioButtonCustom extends RelativeLayout {


    public int value = 0;
    public String text;
    public boolean singleLine = false;

    public View rootView;

    public RadioButton radioButton;
    public TextViewBase textView;

    public OnCheckedChangeListener checkedListener;

    public RadioButtonCustom(Context context, AttributeSet attributeSet){
        super(context,attributeSet);

        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.RadioText);

        text = arr.getString(R.styleable.RadioText_radio_text);
        // Single-line mode stays on unless the attribute sets it to false.
        singleLine = arr.getBoolean(R.styleable.RadioText_radio_single_line,true);

        // With this view as the root, the inflated layout is attached to it, so the lookups below
        // search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_radio_buttom_view,this);

        radioButton = rootView.findViewById(R.id.radioButtonCustom);

        textView = rootView.findViewById(R.id.textCustomRadioButton);

        textView.setSingleLine(singleLine);

        textView.setText(text);

    }

    public boolean getChecked(){
        return radioButton.isChecked();
    }

    public boolean isChecked(){
        return getChecked();
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public TextViewBase getTextView() {
        return textView;
    }

    public Integer getValue(){
        return value;
    }

    public void setChecked(boolean checked){
        this.radioButton.setChecked(checked);
        radioButton.invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The label color follows the enabled state, so the text of a disabled button is drawn in
        // the disabled color.
        int textColorId = enabled ? R.color.app_label_color_secondary : R.color.floating_edit_text_disabled_color;
        radioButton.setEnabled(enabled);
        textView.setEnabled(enabled);
        textView.setTextColor(AppUtils.getColor2(getContext(), textColorId));
    }

    /**
     * The forwarder reads checkedListener at each click, so the latest listener set here is the
     * one that receives it.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener){
        this.checkedListener = checkedChangeListener;

        this.radioButton.setOnClickListener(
            new RadioButtonClickForwarder(this));
    }

    /**
     * Only the reference used by getChecked and setChecked changes; the inflated button stays in
     * the layout and keeps any click forwarder set on it earlier.
     */
    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    public void setTextView(TextViewBase textView) {
        this.textView = textView;
    }

    /**
     * The argument is unboxed into an int field, so null is not accepted.
     */
    public void setValue(Integer value){
        this.value = value;
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(boolean checked);
    }
}
