/*
 * Turns a user-name check response into a CheckUserNameResponseModel, caches it and reports it to
 * the service callback. Cache and live responses share parseResponse, so both are cached again
 * under arguments[0]. A failed conversion, a failed cache write or a live error each end in
 * serviceFailed.
 */
package app.network;

import api.ContinuousCareController;

import com.privonex.health.hp.home.registration.model.CheckUserNameResponseModel;

import api.ApiClient;

public final class CheckUserNameResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final RegistrationManager registrationManager;
    public final String[] arguments;
    public final ApiClient.ServiceCallback callback;

    public CheckUserNameResponseHandler(RegistrationManager registrationManager, String[] arguments, ApiClient.ServiceCallback callback) {
        this.registrationManager = registrationManager;
        this.arguments = arguments;
        this.callback = callback;
    }

    public void parseResponse(String strBody) {
        try {
            CheckUserNameResponseModel checkUserNameResponseModel =
                    registrationManager.converter.readValue(strBody, CheckUserNameResponseModel.class);
            // Cached under the first caller argument through whatever controller the manager's
            // request field holds when the response arrives.
            registrationManager.request.writeCache(checkUserNameResponseModel, arguments[0]);
            callback.serviceSuccess(checkUserNameResponseModel);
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
