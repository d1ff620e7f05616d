/*
 * Converts a domain-validation response into a ValidateDomainModel and delivers it to a
 * RegistrationCallback. Cached and live bodies are treated the same way. Malformed bodies and live
 * errors call serviceFailed.
 */
package app.network;

import api.ContinuousCareController;

import com.privonex.health.hp.home.registration.model.ValidateDomainModel;

public final class ValidateDomainResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final RegistrationManager registration;
    public final RegistrationManager.RegistrationCallback callback;

    public ValidateDomainResponseHandler(RegistrationManager registration, RegistrationManager.RegistrationCallback callback) {
        this.registration = registration;
        this.callback = callback;
    }

    public void parseResponse(String strBody) {
        try {
            // readValue throws on a body that does not map to ValidateDomainModel, which sends
            // control to the catch block.
            ValidateDomainModel validateDomainModel = registration.converter.readValue(strBody, ValidateDomainModel.class);
            callback.serviceSuccess(validateDomainModel);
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
