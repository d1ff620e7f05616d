/*
 * Forwards each focus change to whatever focus listener the wrapped FloatingEditTextExt holds at
 * that moment, and does nothing when it holds none.
 */
package app.edittext;

import android.view.View;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

public final class FloatingEditTextFocusListener implements View.OnFocusChangeListener {
    public final FloatingEditTextExt editText;

    public void onFocusChange(View v, boolean hasFocus) {
        // The field is read on every event, so a listener assigned after construction still
        // receives later changes.
        if (editText.onFocusChangeListener != null)
            editText.onFocusChangeListener.onFocusChange(v, hasFocus);
    }

    public FloatingEditTextFocusListener(FloatingEditTextExt editText) {
        this.editText = editText;
    }
}
