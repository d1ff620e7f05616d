/*
 * Inflates a layout holding a MaterialSpinner and configures it from MaterialDropDown attributes:
 * text colour, text size, an optional popup width, a hint and whether the baseline view is shown.
 * After construction, setText, getText and setHint pass straight through to the spinner.
 * ItemSelectedListener is the callback that MaterialItemClickListener calls with the chosen
 * DropDownModel.
 */
package com.privonex.health.hp.customview.dropdown.materialdropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.DropDownModel;


public class MaterialDownView extends RelativeLayout {

    public float textSize;
    public int textColor;
    public MaterialSpinner spinner;
    /**
     * 0 means no width was given, and the spinner keeps its own popup width.
     */
    public  int dropDownWidth=0;

    public MaterialDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_material_drop_down_view, this);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MaterialDropDown);
        textColor = styledAttrs.getColor(R.styleable.MaterialDropDown_mdd_text_color, getResources().getColor(R.color.app_label_color_secondary));
        // The line colour is read but never stored, so that attribute has no effect.
        styledAttrs.getColor(R.styleable.MaterialDropDown_mdd_line_color, getResources().getColor(R.color.app_label_color_secondary));
        // getDimension returns pixels for a supplied value, but the fallback 17 is used
        // unconverted.
        textSize = styledAttrs.getDimension(R.styleable.MaterialDropDown_mdd_text_size,17);
        dropDownWidth=styledAttrs.getDimensionPixelSize(R.styleable.MaterialDropDown_mdd_drop_down_width,0);
        Boolean  dropDownBaseLine = styledAttrs.getBoolean(R.styleable.MaterialDropDown_mdd_base_line, true);
        spinner = findViewById(R.id.spinner);
        if (dropDownWidth!=0){
            spinner.setDropDownWidth(dropDownWidth);
        }
        spinner.setTextColor(textColor);
        // A size other than the default comes in pixels and is scaled down by the screen density
        float dip = (int) ((textSize / getResources().getDisplayMetrics().density));
        // With density 2.0, an attribute of 41px gives 20.5, and the int cast makes it 20. A value
        // that resolves to exactly 17px is taken for the default and is not scaled.
        spinner.setTextSize(textSize != 17 ? dip : textSize);
        String hintText;
        // The TypedArray is recycled only after this final read, because it must not be used once
        // recycled.
        try {
            hintText = styledAttrs.getString(R.styleable.MaterialDropDown_mdd_hint);
        } finally {
            styledAttrs.recycle();
        }
        setHint(hintText);
        // The attribute defaults to true, so only an explicit false hides the baseline view.
        if (!dropDownBaseLine){
            View view=   findViewById(R.id.dropDownBaseLine);
            view.setVisibility(GONE);
        }
    }
    public void  setEnabledUpdated(Boolean enabled){

    }
    public void setText(String text) {
        spinner.setText(text,false);
    }
    public String getText() {
        return spinner.getText().toString();
    }

    public void setHint(String text) {
        spinner.setHint(text);
    }

    public interface ItemSelectedListener{
        void OnItemSelected(DropDownModel model);
    }
}
