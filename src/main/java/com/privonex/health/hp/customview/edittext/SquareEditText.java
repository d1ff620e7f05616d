/*
 * Subclass of EditTextBase that adds nothing, so it has the same asset typeface and the same
 * reported text size.
 */
package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class SquareEditText extends EditTextBase {

    public SquareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
