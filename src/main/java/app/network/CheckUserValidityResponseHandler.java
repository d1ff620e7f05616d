/*
 * Converts a user-validity check response to a CheckUserValidityResponse, caches it through the
 * manager's request controller, and passes it to the service callback. Both the cache and live
 * paths call parseResponse, so the cached copy is refreshed each time. Any exception from
 * conversion, caching or the success callback, and every live error, is reported with
 * serviceFailed.
 */
package app.network;

import api.ContinuousCareController;

import com.privonex.health.hp.home.registration.model.CheckUserValidityResponse;

import api.ApiClient;

public final class CheckUserValidityResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final RegistrationManager registrationManager;
    public final String[] arguments;
    public final ApiClient.ServiceCallback callback;

    public CheckUserValidityResponseHandler(RegistrationManager registrationManager, String[] arguments, ApiClient.ServiceCallback callback) {
        this.registrationManager = registrationManager;
        this.arguments = arguments;
        this.callback = callback;
    }

    public void parseResponse(String strBody) {
        try {
            CheckUserValidityResponse checkUserValidityResponse =
                    registrationManager.converter.readValue(strBody, CheckUserValidityResponse.class);
            // The key comes from arguments[0]; a null or empty arguments array throws inside the
            // try and is reported as a failure.
            registrationManager.request.writeCache(checkUserValidityResponse, arguments[0]);
            callback.serviceSuccess(checkUserValidityResponse);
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
