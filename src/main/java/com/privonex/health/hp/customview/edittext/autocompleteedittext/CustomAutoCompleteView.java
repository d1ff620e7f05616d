/*
 * An AutoCompleteTextView whose filtering ignores what was typed: every filter request goes to the
 * base class with an empty string, and the key code is passed on unchanged.
 */
package com.privonex.health.hp.customview.edittext.autocompleteedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView {
    public  CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final void performFiltering(CharSequence text, int keyCode) {
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }
}
