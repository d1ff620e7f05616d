/*
 * Moves input focus to codeInput6 as soon as the watched code box holds any text. It is one link
 * in the chain of watchers that steps the user through the six code boxes, which
 * VerifyCodeClickListener later joins into one code.
 */
package app.registration.listeners;

import android.text.Editable;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.registration.ui.ConfirmEmailAddressActivity;

/**
 * Focuses the next input field after user enters a character in the previous one.
 */
public final class OtpDigit5Watcher implements FloatingEditTextExt.FloatingEditTextWatcher {

    public final ConfirmEmailAddressActivity activity;
    public OtpDigit5Watcher(ConfirmEmailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Tests the box length after the edit, so clearing the box leaves focus where it is, while
        // any edit that leaves text behind moves it on.
        if (editable.length() > 0) activity.codeInput6.requestFocus();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
