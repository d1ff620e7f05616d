/*
 * Converts an account-creation response into a CreateAccount model and reports it to a
 * RegistrationCallback. Cached and live bodies take the same path. Conversion errors and live
 * errors call serviceFailed.
 */
package app.network;

import api.ContinuousCareController;

import com.privonex.health.hp.home.registration.model.CreateAccount;

public final class CreateAccountResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final RegistrationManager registration;
    public final RegistrationManager.RegistrationCallback callback;

    public CreateAccountResponseHandler(RegistrationManager registration, RegistrationManager.RegistrationCallback callback) {
        this.registration = registration;
        this.callback = callback;
    }

    public void parseResponse(String strBody) {
        try {
            CreateAccount createAccount =
                    registration.converter.readValue(strBody, CreateAccount.class);
            // Unlike the check handlers, nothing is written to the cache here, so this handler
            // needs no key arguments.
            callback.serviceSuccess(createAccount);
        } catch (Exception e) {
            e.printStackTrace();
            callback.serviceFailed();
        }
    }

    @Override
    public void responseFromCache(String strBody) {
        parseResponse(strBody);
    }

    @Override
    public void responseFromLive(String strBody) {
        parseResponse(strBody);
    }

    @Override
    public void responseFromLiveError(String strError) {
        callback.serviceFailed();
    }


}
