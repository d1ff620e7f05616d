/*
 * Callback of the ApiClient user-validity request. It writes the result into
 * UserRegistrationActivity.nameChecked, true only for an accepted answer.
 */
package listeners;

import com.privonex.health.hp.home.registration.model.CheckUserValidityResponse;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

import api.ApiClient;

/**
 * Result of the check that the new user's email and password entry are accepted: sets the flag the
 * submit button checks before the account is created.
 */
public final class UserValidityCallback implements ApiClient.ServiceCallback {
    public final UserRegistrationActivity activity;

    public UserValidityCallback(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void serviceFailed() {
        // A failed call counts as not accepted.
        activity.nameChecked = false;
    }

    @Override
    public final void serviceSuccess(Object object) {
        // An object of another type throws ClassCastException here.
        CheckUserValidityResponse response = (CheckUserValidityResponse) object;
        // True only for a non-null response whose status is Boolean true; a null response or null
        // status gives false instead of a NullPointerException from unboxing.
        activity.nameChecked = response != null && response.getStatus() != null && response.getStatus();
    }
}
