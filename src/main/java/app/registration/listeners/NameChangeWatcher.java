/*
 * Clears the activity's nameChecked flag before each edit of the watched field. While that flag is
 * false, RegistrationSubmitClickListener stops at the name check and posts NameCheckFocusRunnable
 * instead of sending the account request.
 */
package app.registration.listeners;

import android.text.Editable;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Sets nameChecked to false when the text changes.
 */
public final class NameChangeWatcher implements FloatingEditTextExt.FloatingEditTextWatcher {

    public final UserRegistrationActivity activity;
    public NameChangeWatcher(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Runs before every change, including deletions, and never sets the flag to true.
        activity.nameChecked = false;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
