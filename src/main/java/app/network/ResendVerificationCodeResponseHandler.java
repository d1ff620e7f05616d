/*
 * Parses a resend-verification-code response into a ResendVerificationCodeModel and reports it
 * through a RegistrationCallback. Cache and live bodies share parseResponse. Conversion failures
 * and live errors are both reported with serviceFailed.
 */
package app.network;

import api.ContinuousCareController;

import com.privonex.health.hp.home.registration.model.ResendVerificationCodeModel;

public final class ResendVerificationCodeResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final RegistrationManager registration;
    public final RegistrationManager.RegistrationCallback callback;

    public ResendVerificationCodeResponseHandler(RegistrationManager registration, RegistrationManager.RegistrationCallback callback) {
        this.registration = registration;
        this.callback = callback;
    }

    public void parseResponse(String strBody) {
        try {
            ResendVerificationCodeModel resendVerificationCodeModel = registration.converter.readValue(strBody, ResendVerificationCodeModel.class);
            // No cache write happens here. An exception from serviceSuccess is caught below and
            // followed by serviceFailed.
            callback.serviceSuccess(resendVerificationCodeModel);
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
