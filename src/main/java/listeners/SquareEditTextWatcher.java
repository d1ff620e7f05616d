/*
 * Watcher that clears the error on the inner EditText of its SquareEditTextExt as the text
 * changes; the other two callbacks do nothing.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hp.customview.edittext.SquareEditTextExt;

/**
 * Clears the field's error as soon as its text changes.
 */
public final class SquareEditTextWatcher implements TextWatcher {
    public final SquareEditTextExt owner;

    public SquareEditTextWatcher(SquareEditTextExt owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked first, so setError(null) runs only while an error is showing rather than on
        // every keystroke.
        if (owner.getEditTextCustomSquareExt().getError() != null) {
            owner.getEditTextCustomSquareExt().setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
