/*
 * Click handler that moves focus to the inner AppCompatEditText of a multi-line floating field and
 * then asks AppUtils to show the soft keyboard.
 */
package app.edittext;

import android.view.View;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;

import app.util.AppUtils;

public final class MultiLineEditClickListener implements View.OnClickListener {
    public final FloatingMultiLineEditTextExt editText;

    public void onClick(View v) {
        // Focus goes to the inner edit text rather than the wrapper view, so typed text lands in
        // the actual input.
        editText.getAppCompatEditText().requestFocus();
        AppUtils.showKeyboard(editText.getContext());
    }

    public MultiLineEditClickListener(FloatingMultiLineEditTextExt editText) {
        this.editText = editText;
    }
}
