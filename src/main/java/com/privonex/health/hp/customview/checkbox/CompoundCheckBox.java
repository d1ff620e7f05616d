/*
 * App-styled check box that, when created, loads the app font from the asset path named in a
 * string resource. The two nested listener interfaces are View.OnClickListener under other names.
 */
package com.privonex.health.hp.customview.checkbox;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.privonex.health.hp.R;

/**
 * Check box in the app font. A click toggles the state first, then calls the listener, so the
 * listener reads the new state through isChecked().
 */
public class CompoundCheckBox extends AppCompatCheckBox {

    public interface CheckBoxClickListener extends View.OnClickListener {
    }

    public interface OnClickListener extends CheckBoxClickListener {
    }

    public CompoundCheckBox(Context context) {
        this(context, null);
    }

    public CompoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews run in edit mode, where the asset font is skipped and the default
        // typeface shows. Each instance loads the font file again.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path)));
        }
    }
}
