/*
 * Dismisses the edit text's popup as soon as the field loses focus; gaining focus leaves the popup
 * as it is.
 */
package app.autocomplete;

import android.view.View;

import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;

public final class AutoCompleteFocusListener implements View.OnFocusChangeListener {
    public final AutoCompleteEditText editText;

    public AutoCompleteFocusListener(AutoCompleteEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            editText.popup.dismiss();
        }
    }
}
