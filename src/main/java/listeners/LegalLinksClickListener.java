/*
 * One listener serves both buttons; onClick tells them apart by comparing the clicked view with
 * the screen's termsOfUseButton and privacyPolicyButton fields.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hp.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;
import com.privonex.health.hp.home.termsandconditions.ContinuousCareTermsAndConditions;

/**
 * Terms of use and privacy policy buttons of the registration screen: each opens its page.
 */
public final class LegalLinksClickListener implements View.OnClickListener {
    public final UserRegistrationActivity activity;

    public LegalLinksClickListener(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This is an identity comparison, so the listener must be set on those exact view objects;
        // any other view does nothing.
        if (v == activity.termsOfUseButton) {
            activity.startActivity(new Intent(activity, ContinuousCareTermsAndConditions.class));
        } else if (v == activity.privacyPolicyButton) {
            activity.startActivity(new Intent(activity, ContinuousCarePrivacyPolicy.class));
        }
    }
}
