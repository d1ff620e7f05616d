/*
 * Only afterTextChanged does any work; after every edit it rewrites the owner's counter view and
 * sets its button state.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hp.customview.edittext.AutoEditTextExtCount;

/**
 * Shows how many characters the field holds (against its limit when it has one) and enables the
 * owner's button while there is text.
 */
public final class CountTextWatcher implements TextWatcher {
    public final AutoEditTextExtCount owner;

    public CountTextWatcher(AutoEditTextExtCount owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Example: 12 characters with maxLength 140 shows 12/140; with maxLength 0 or less it
        // shows just 12.
        owner.getTextViewCount().setText(owner.maxLength > 0 ? length + "/" + owner.maxLength : String.valueOf(length));
        // The count includes spaces, but the button needs non-space text: three spaces show 3 and
        // leave the button off.
        owner.setButton(s.toString().trim().length() > 0);
    }
}
