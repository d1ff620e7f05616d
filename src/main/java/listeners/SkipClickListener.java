/*
 * Skip button handler of the two-factor screen. It hands the activity's doctorLogin to the
 * password login screen when that screen is the one in AppUtils.currentActivity, then closes the
 * two-factor screen.
 */
package listeners;

import android.view.View;

import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.two_fa.TwoFactorAuthentication;

import app.util.AppUtils;

/**
 * "Skip" (offered only when 2FA is prompted but not mandatory): the login goes on without 2FA on
 * the password screen that opened this one.
 */
public final class SkipClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication activity;

    public SkipClickListener(TwoFactorAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The instanceof test is false for a null currentActivity as well; then, or for any other
        // screen, the login isn't continued, but this screen still finishes.
        if (AppUtils.currentActivity instanceof VirtualPracticeLoginWithPassword) {
            ((VirtualPracticeLoginWithPassword) AppUtils.currentActivity).onLoginResponse(activity.doctorLogin);
        }
        activity.finish();
    }
}
