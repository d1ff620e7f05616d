/*
 * Dialog listener for the login screen: the positive button finishes the activity and the negative
 * button does nothing.
 */
package app.home.handlers;

import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;

import app.dialog.FourViewDialog;

public final class LoginDialogFinishCallback implements FourViewDialog.FourViewListener {
    public final VirtualPracticeLoginWithPassword activity;

    @Override
    public void negativeClicked() {
    }

    @Override
    public void positiveClicked() {
        // DoctorLoginServiceCallback uses this for its access-denied dialog, so OK leaves the
        // login screen.
        this.activity.finish();
    }

    public LoginDialogFinishCallback(VirtualPracticeLoginWithPassword owner) {
        super();
        this.activity = owner;
    }
}
