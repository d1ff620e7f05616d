/*
 * Holds one shared RegistrationManager with a JSON ObjectMapper taken from AppController, and runs
 * the verification-code validation request. validateVerificationCode builds a new
 * ContinuousCareController for the V2 endpoint and stores it in request, replacing any earlier
 * one. The response handlers call writeCache on whichever controller request holds at that moment.
 * Both cached and live bodies become a ValidateVerificationCodeResponseModel passed to
 * serviceSuccess. Parse errors and live errors go to serviceFailed.
 */
package app.network;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.registration.model.ValidateVerificationCodeResponseModel;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class RegistrationManager {


    /**
     * Stays null until validateVerificationCode runs, so a handler that calls request.writeCache
     * before then throws inside its try and reports failure.
     */
    public ContinuousCareController request;

    //static methods for singleton class

    public static RegistrationManager instance = null;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized RegistrationManager getInstance() {
        if (instance == null) {
            instance = new RegistrationManager();
        }
        return instance;
    }

    public void validateVerificationCode(BaseActivity activity, String[] params, String[] values, RegistrationCallback callback) {

        request = new ContinuousCareController(activity, ApiEndpoints.validateVerificationCodeV2, activity.getProgressViewLayout());

        request.fetchWithParams(params, values, 0, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String strBody) {
                try {
                    ValidateVerificationCodeResponseModel validateVerificationCodeResponseModel = converter.readValue(strBody, ValidateVerificationCodeResponseModel.class);
                    callback.serviceSuccess(validateVerificationCodeResponseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.serviceFailed();
                }
            }

            @Override
            public void responseFromLive(String strBody) {
                try {
                    ValidateVerificationCodeResponseModel validateVerificationCodeResponseModel = converter.readValue(strBody, ValidateVerificationCodeResponseModel.class);
                    callback.serviceSuccess(validateVerificationCodeResponseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String strError) {
                callback.serviceFailed();
            }

        });
    }

    /**
     * Initialized as part of construction, so converter is set before getInstance returns the
     * manager.
     */
    public ObjectMapper converter = AppController.getJsonMapper();

    /**
     * The handlers use this type without a type argument, so serviceSuccess accepts whichever
     * model they parse.
     */
    public interface RegistrationCallback<T> {
        void serviceSuccess(T result);

        void serviceFailed();
    }


}
