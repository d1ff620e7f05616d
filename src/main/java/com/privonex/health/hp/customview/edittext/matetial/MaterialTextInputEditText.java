/*
 * A text field that draws with the app font asset named by R.string.app_font_path and opts out of
 * autofill.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.privonex.health.hp.R;

public class MaterialTextInputEditText extends TextInputEditText {
    public MaterialTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(
                Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path)),
                Typeface.NORMAL);
    }

    @Override
    public int getAutofillType() {
        // 0 is View.AUTOFILL_TYPE_NONE, so the framework offers no autofill for this field.
        return 0;
    }
}
