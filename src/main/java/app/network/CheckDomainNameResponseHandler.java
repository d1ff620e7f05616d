/*
 * Parses a domain-name check response body into a CheckDomainNameResponseModel, caches it through
 * the manager's current request controller, and hands it to the service callback. Cached and live
 * bodies both go through parseResponse, so a body served from cache is also written back to the
 * cache. Any exception in that path, and any live error, ends in serviceFailed.
 */
package app.network;

import api.ContinuousCareController;

import com.privonex.health.hp.home.registration.model.CheckDomainNameResponseModel;

import api.ApiClient;

public final class CheckDomainNameResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final RegistrationManager registrationManager;
    public final String[] arguments;
    public final ApiClient.ServiceCallback callback;

    public CheckDomainNameResponseHandler(RegistrationManager registrationManager, String[] arguments, ApiClient.ServiceCallback callback) {
        this.registrationManager = registrationManager;
        this.arguments = arguments;
        this.callback = callback;
    }

    public void parseResponse(String strBody) {
        try {
            CheckDomainNameResponseModel checkDomainNameResponseModel = registrationManager.converter.readValue(strBody, CheckDomainNameResponseModel.class);
            // The cache key is arguments[0], so the array needs at least one element; an empty
            // array throws here and is reported through serviceFailed.
            registrationManager.request.writeCache(checkDomainNameResponseModel, arguments[0]);
            // Runs inside the try, so an exception thrown by serviceSuccess also leads to
            // serviceFailed after the success call.
            callback.serviceSuccess(checkDomainNameResponseModel);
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
