/*
 * Opens a SignUpDialog over the sign-up screen each time its view is clicked, and gives the dialog
 * a fresh SignUpDialogCallback.
 */
package app.home.handlers;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.privonex.health.hp.home.ContinuousCareSignUp;

import app.dialog.SignUpDialog;

public final class SignUpDialogClickListener implements View.OnClickListener {
    public final ContinuousCareSignUp signUp;

    public void onClick(View v) {
        SignUpDialog alert = new SignUpDialog(this.signUp, new SignUpDialogCallback(this.signUp));
        // Clearing the window background leaves only the dialog's own layout visible. A new dialog
        // and callback are built on every click.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }

    public SignUpDialogClickListener(ContinuousCareSignUp owner) {
        super();
        this.signUp = owner;
    }
}
