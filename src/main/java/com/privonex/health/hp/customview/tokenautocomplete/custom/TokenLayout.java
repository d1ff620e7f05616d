/*
 * Token container that shows its selection state on its name TextView: when selected, a delete
 * icon is drawn at the right end of the text, and when deselected, all compound drawables are
 * cleared.
 */
package com.privonex.health.hp.customview.tokenautocomplete.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;

public class TokenLayout extends LinearLayout {

    public TokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean sel) {
        super.setSelected(sel);
        TextView name = (TextView) findViewById(R.id.name);
        if (sel) {
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_tokenautocomplete, 0);
        } else {
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
