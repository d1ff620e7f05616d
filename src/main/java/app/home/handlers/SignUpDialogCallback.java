/*
 * Listener that SignUpDialogClickListener hands to SignUpDialog. It only keeps a reference to the
 * sign-up screen and overrides no methods.
 */
package app.home.handlers;

import com.privonex.health.hp.home.ContinuousCareSignUp;

import app.dialog.SignUpDialog;

public final class SignUpDialogCallback implements SignUpDialog.SignUpDialogListener {
    public final ContinuousCareSignUp signUp;

    public SignUpDialogCallback(ContinuousCareSignUp owner) {
        super();
        this.signUp = owner;
    }
}
