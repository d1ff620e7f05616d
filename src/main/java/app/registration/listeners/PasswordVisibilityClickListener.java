/*
 * Toggles the password field between masked and plain text on each click. It flips the activity's
 * passwordVisible flag, changes the input type and swaps the eye icon to match. It keeps the
 * cursor or selection where the user left it.
 */
package app.registration.listeners;

import android.text.InputType;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

/**
 * Click listener for password field show / hide.
 */
public final class PasswordVisibilityClickListener implements View.OnClickListener {

    public final UserRegistrationActivity activity;
    public PasswordVisibilityClickListener(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int selectionStart;
        int selectionEnd;

        // Read before the input type changes and applied again at the end, so switching modes does
        // not move the caret or lose a selection.
        selectionStart = activity.passwordInput.getAppCompatEditText().getSelectionStart();
        selectionEnd = activity.passwordInput.getAppCompatEditText().getSelectionEnd();

        // The assignment flips the flag first and the branch then tests the new value: true
        // switches to plain text with the email-address variation, false switches to password
        // masking.
        if(activity.passwordVisible = !activity.passwordVisible) {
            activity.passwordInput.getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            activity.showPasswordImage.setImageResource(R.drawable.create_vp_accnt_show_password);
        } else {
            activity.passwordInput.getAppCompatEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.showPasswordImage.setImageResource(R.drawable.create_vp_accnt_hide_password);
        }

        // Restores the selection saved before the input type changed.
        activity.passwordInput.getAppCompatEditText().setSelection(selectionStart, selectionEnd);
    }
}
