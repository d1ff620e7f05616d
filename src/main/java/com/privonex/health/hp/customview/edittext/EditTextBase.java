/*
 * Edit field whose typeface comes from an asset file named by a string resource, and which reports
 * its text size from its own field instead of from the paint.
 */
package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.privonex.health.hp.R;

public class EditTextBase extends AppCompatEditText {

    public float textSize=20;

    public EditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface type = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));
        this.setTypeface(type, Typeface.NORMAL);
    }

    /**
     * Returns the textSize field, 20 unless it is assigned elsewhere, whatever size setTextSize
     * actually applied to the drawn text.
     */
    @Override
    public float getTextSize() {
      return textSize;
    }
}
