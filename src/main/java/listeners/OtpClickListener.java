/*
 * Click handler installed on an OtpEditText: it moves the cursor first and then forwards the same
 * view to the field's own clickListener, if one is set.
 */
package listeners;

import android.view.View;

import com.privonex.health.hp.customview.edittext.OtpEditText;

/**
 * Keeps the cursor after the last digit on every tap, then passes the click to the listener the
 * screen set on the field.
 */
public final class OtpClickListener implements View.OnClickListener {
    public final OtpEditText editText;

    public OtpClickListener(OtpEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // A null Editable counts as length 0, so the selection call never dereferences null.
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
        if (editText.clickListener != null) {
            editText.clickListener.onClick(v);
        }
    }
}
