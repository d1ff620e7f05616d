/*
 * On the positive button, calls the activity's signout with 1899, but only if the activity is not
 * null and not destroyed. The negative button does nothing.
 */
package app.verify;

import android.app.Activity;

import app.dialog.FourViewDialog;

public final class SignOutDialogListener implements FourViewDialog.FourViewListener {
    public final AccountVerificationDialog dialog;

    public SignOutDialogListener(AccountVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void negativeClicked() {
    }

    @Override
    public final void positiveClicked() {
        Activity activity = dialog.activity;
        if (activity != null && !activity.isDestroyed())
            dialog.activity.signout(1899);
    }
}
