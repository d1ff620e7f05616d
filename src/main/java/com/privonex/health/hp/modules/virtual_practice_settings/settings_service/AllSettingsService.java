/*
 * Sends the virtual-practice settings requests through a ContinuousCareController and turns each
 * text reply into a typed model for a listener. The read methods call fetch with a cache flag
 * chosen by the caller. When a parsed model's status is true, they pass it to writeCache and then
 * to serviceSuccess. The write methods call fetchWithParams with two caller-built string arrays
 * and never call writeCache. Cache replies and live replies both go through the same parse path,
 * so each reply the controller delivers is reported on its own. All calls share one mapper and one
 * controller field, which each request replaces, on the single instance that getInstance creates
 * on first use.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.settings_service;

import android.widget.Toast;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeEmailWithPasswordResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeOrganizationNameResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetClinicConsultationSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationConfiguration;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationForUserResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetQuestionSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetSupportedCurrencyListResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetUnitSettingsUsingToken;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetUserInfoResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.PaymentSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UpdatePasswordUsingTokenV3ResponseModel;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import app.util.AppUtils;

import app.session.AppPrefs;

import app.config.ApiEndpoints;

/**
 * Keeps no per-request state except the shared mapper and the controller of the latest request.
 * Every public request method builds its own controller and its own anonymous callback, and that
 * callback decides success from the status flag of the parsed model.
 */
public class AllSettingsService {

    /**
     * Set from the runtime class's simple name when the instance is built.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The mapper is taken once from AppController in the constructor and is used by every parse in
     * this class. The field is public, so assigning another mapper changes how all later replies
     * are read, including replies to requests already in flight.
     */
    public ObjectMapper objectMapper;

    /**
     * Each request method overwrites this field before it calls fetch or fetchWithParams. The read
     * callbacks do not keep a local copy: they call writeCache through this field at the moment a
     * reply is parsed.
     */
    public ContinuousCareController fetchCachedResponse;

    /**
     * Starts as null. It is set on the first getInstance call and then kept, so every caller
     * shares the same mapper and controller field.
     */
    private static AllSettingsService allSettingsService;

    /**
     * The constructor is private, so instances come only from getInstance. Its one job is to copy
     * the application's mapper reference into the field that every parse uses.
     */
    private AllSettingsService(){
        objectMapper = AppController.getObjectMapper();
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each build
     * and return a separate instance. Every later call returns the stored object without building
     * a new one.
     */
    public static synchronized AllSettingsService getInstance() {
        if (allSettingsService == null) {
            allSettingsService = new AllSettingsService();
        }
        return allSettingsService;
    }

    /**
     * Get the clinic consultation settings
     */
    public void getClinicConsultationSettings(boolean isCache, BaseActivity baseActivity,
                                              ServiceListener serviceListener){

        // The token and organization id are read from AppPrefs each time this method is called,
        // and the same string is later the writeCache key. A different token or organization
        // therefore gives a different key. For example, token "t1" and id "7" give the endpoint
        // constant followed by "token=t1&organizationId=7".
        String req = ApiEndpoints.getClinicConsultationSettings +
                "token=" + AppPrefs.getUserAuthToken(baseActivity)
                + "&organizationId=" + AppPrefs.getOrganisationId(baseActivity);
        // A new controller is built for every call and stored in the shared field. The activity's
        // progress view layout is handed to it together with the request string.
        fetchCachedResponse = new ContinuousCareController(baseActivity,req , baseActivity.getProgressViewLayout());
        // The cache flag goes through unchanged. Replies from cache and from the network both
        // reach parseApiResponse, so a listener can be called once for each reply the controller
        // delivers.
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            // Parses the reply as the consultation-settings model but holds it as the base
            // ResponseModel. The base type is enough for the status check, the cache write and the
            // listener call.
            private void parseApiResponse(String response) {
                try {
                    ResponseModel responseModel =
                            (ResponseModel) objectMapper.readValue(
                                    response, GetClinicConsultationSettingsResponseModel.class);
                    // On a true status the model is passed to writeCache under req before the
                    // listener is told of success. This keeps the cache write ahead of anything
                    // the listener does.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , req);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        // On a false status failure is reported and writeCache is not called.
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Get the payment settings
     */
    public void getPaymentSettings(boolean isCache, BaseActivity baseActivity,
                                   ServiceListener serviceListener, String... apiEndPoint){

        // Only apiEndPoint[0] is used, both as the request and as the cache key, and any extra
        // values are ignored. An empty array throws ArrayIndexOutOfBoundsException here, before a
        // controller is built or the shared field changes.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        // Uses the same cache and live routing as getClinicConsultationSettings, except that the
        // reply is read as PaymentSettingsResponseModel.
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    ResponseModel responseModel =
                            (ResponseModel) objectMapper.readValue(
                                    response, PaymentSettingsResponseModel.class);
                    // A true status caches the model under the endpoint string the caller passed
                    // and then reports success. Callers that vary the query text inside that
                    // string get separate cache entries.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Save the payment settings
     */
    public void savePaymentSettings(BaseActivity baseActivity, String[] requiredParamsForApi,
                        String[] jsonParameterMap,
                        ResponseListener responseListener)
    {
        // The endpoint comes from ApiEndpoints.savePaymentSettings and cannot be passed in. This
        // is a write call, so there is no cache flag.
        fetchCachedResponse = new ContinuousCareController(baseActivity,
                ApiEndpoints.savePaymentSettings, baseActivity.getProgressViewLayout());
        // This flag is set only here and in changeVirtualPracticeName, which are the two methods
        // that report through ResponseListener. Its effect lies inside the controller.
        fetchCachedResponse.ignoreResponses = true;
        // Both parameter arrays are passed through unchanged; this class neither builds nor checks
        // them.
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap,
                1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        // A network error goes to onError, the outcome that carries no model.
                        responseListener.onError();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            // The reply is read straight into PaymentSettingsResponseModel, so
                            // onSuccess gets the typed model and getErr and getErrors are
                            // available for the failure branch.
                            PaymentSettingsResponseModel responseModel =
                                    objectMapper.readValue(response,
                                            PaymentSettingsResponseModel.class);


                            // A parsed reply has three possible results. A true status calls
                            // onSuccess. A false status with non-blank err text shows that text in
                            // a short toast. A false status with null or blank err calls onFailure
                            // with getErrors().
                            if(responseModel.getStatus())
                            {
                                responseListener.onSuccess(responseModel);
                            }
                            else
                            {
                                // trim() makes whitespace-only text count as empty. For example,
                                // err "  " leads to onFailure, while err "Invalid amount" is shown
                                // as a toast and no listener method is called for that reply.
                                if(responseModel.getErr() != null &&
                                        !responseModel.getErr().trim().isEmpty()){
                                    AppUtils.showToast(baseActivity ,
                                            responseModel.getErr(), Toast.LENGTH_SHORT);
                                }
                                else{
                                    responseListener.onFailure(responseModel.getErrors());
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            responseListener.onError();
                        }
                    }

                });
    }

    /**
     * Save the clinic settings
     */
    public void saveClinicSettings(BaseActivity baseActivity, String[] requiredParamsForApi,
                                   String[] jsonParameterMap,
                                   ServiceListener serviceListener)
    {
        // The endpoint is fixed to ApiEndpoints.saveClinicSettings, and the two parameter arrays
        // go through as given.
        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.saveClinicSettings, baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                // A network error reports failure without parsing the error text.
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    // The save reply is read as the consultation-settings model and passed to
                    // serviceSuccess only when its status is true.
                    GetClinicConsultationSettingsResponseModel responseModel =
                            objectMapper.readValue(response, GetClinicConsultationSettingsResponseModel.class);
                    if(responseModel.getStatus()){
                        serviceListener.serviceSuccess(responseModel);
                    }
                    else{
                        serviceListener.serviceFailed();
                    }

                } catch (IOException e) {
                    // A parse error here only prints the stack trace, so neither serviceSuccess
                    // nor serviceFailed runs for that reply.
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Get the organization configuration
     */
    public void getOrganizationConfiguration(boolean isCache, BaseActivity baseActivity,
                                             ServiceListener serviceListener, String... apiEndPoint){

        // As in getPaymentSettings, apiEndPoint[0] is both the request and the cache key and must
        // be present.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        // The callbacks are declared with the live one first, but which callback the controller
        // calls does not depend on this order.
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetOrganizationConfiguration responseModel =
                            objectMapper.readValue(
                                    response,
                                    GetOrganizationConfiguration.class);

                    // A true status caches the organization configuration under the caller's
                    // endpoint and reports success. A false status reports failure and does not
                    // call writeCache.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    // Any exception in parsing, caching or the listener call is printed and turned
                    // into serviceFailed.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * Save the organization configuration
     */
    public void saveOrganizationConfiguration(BaseActivity baseActivity, String[] requiredParamsForApi,
                               String[] jsonParameterMap,
                               ServiceListener serviceListener)
    {
        // Write call to the fixed saveOrganizationConfiguration endpoint, with no cache flag and
        // no cache write.
        fetchCachedResponse = new ContinuousCareController(baseActivity,
                ApiEndpoints.saveOrganizationConfiguration, baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1,
                new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    // The reply is read as the base ResponseModel and sent to serviceSuccess
                    // without a status check. A reply whose status is false still arrives as
                    // success, so the listener has to call getStatus itself.
                    ResponseModel responseModel =
                            objectMapper.readValue(response, ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);

                } catch (IOException e) {
                    // A parse error only prints the stack trace, so the listener hears nothing for
                    // that reply.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Get unit settings using token
     */
    public void getUnitSettingsUsingToken(boolean isCache, BaseActivity baseActivity,
                                  ServiceListener serviceListener, String... apiEndPoint){

        // apiEndPoint[0] is both the request and the cache key. The method also writes AppPrefs,
        // which the other read methods do not.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetUnitSettingsUsingToken responseModel =
                            objectMapper.readValue(response, GetUnitSettingsUsingToken.class);

                    // Each link is checked in turn, so a null model, a null status, a false status
                    // or null user settings each skip the preference write without throwing.
                    if(responseModel != null &&
                            responseModel.getStatus() != null &&
                            responseModel.getStatus() &&
                            responseModel.getUserSettings() != null
                    ){
                        // Stores the user settings' toString() text in AppPrefs. This runs for
                        // every reply that passes the guard, including one delivered from cache.
                        AppPrefs.setUserUnitSettings(responseModel.getUserSettings().toString(), baseActivity);
                    }

                    // Unlike the guard above, this line unboxes getStatus directly. A null status
                    // or null model throws NullPointerException, and the catch below turns that
                    // into serviceFailed after the preference write has already been skipped.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    // Any runtime error, including the unboxing case above, is printed and
                    // reported as failure.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Set unit settings using token
     */
    public void setUnitSettingsUsingToken(BaseActivity baseActivity, String[] requiredParamsForApi,
                               String[] jsonParameterMap,
                               ServiceListener serviceListener)
    {
        // Writes to the fixed setUnitSettingsUsingToken endpoint. Unlike
        // getUnitSettingsUsingToken, this method does not write AppPrefs.
        fetchCachedResponse = new ContinuousCareController(baseActivity,
                ApiEndpoints.setUnitSettingsUsingToken, baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1,
                new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            // Like saveOrganizationConfiguration, this passes the base model to
                            // serviceSuccess without checking its status, so the listener must
                            // check getStatus itself.
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, ResponseModel.class);
                            serviceListener.serviceSuccess(responseModel);

                        } catch (IOException e) {
                            // A parse error is printed and no listener method runs.
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Get the logged in user's information
     */
    public void getUserInfo(boolean isCache, BaseActivity baseActivity,
                                        ServiceListener serviceListener, String... apiEndPoint){

        // apiEndPoint[0] is both the request and the cache key, so the caller must pass at least
        // one endpoint string.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        // The reply is read as GetUserInfoResponseModel whether it comes from cache or from the
        // network.
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetUserInfoResponseModel responseModel =
                            objectMapper.readValue(
                                    response,
                                    GetUserInfoResponseModel.class);

                    // User info is cached and reported as success only when the status is true.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                    }
                    else{
                        serviceListener.serviceFailed();
                    }

                } catch (Exception e) {
                    // Any exception, including one thrown by the listener during success, ends in
                    // serviceFailed.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * Get organization for a user
     */
    public void getOrganizationForUser(boolean isCache, BaseActivity baseActivity,
                                       ServiceListener serviceListener, String... apiEndPoint){

        // Builds the controller for the organization-for-user request from the caller's first
        // endpoint string.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetOrganizationForUserResponse responseModel =
                            objectMapper.readValue(
                                    response,
                                    GetOrganizationForUserResponse.class);

                    // A true status caches the organization data under the endpoint string and
                    // reports success. A false status reports failure and does not cache.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Runtime errors from parsing, caching or the listener all become
                    // serviceFailed.
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Get contact for the user
     */
    public void getContactForUser(boolean isCache, BaseActivity baseActivity,
                                  ServiceListener serviceListener, String... apiEndPoint){

        // apiEndPoint[0] is both the request and the cache key, as in the other read methods.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetContactForUserResponseModel responseModel =
                            objectMapper.readValue(
                                    response,
                                    GetContactForUserResponseModel.class);

                    // Contact data is cached and passed on only when the status is true, like
                    // getUserInfo.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                    }
                    else{
                        serviceListener.serviceFailed();
                    }

                } catch (Exception e) {
                    // Any exception in this parse path is printed and reported as failure.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Save contact info for user
     */
    public void saveContactInfoForUser(BaseActivity baseActivity, String[] requiredParamsForApi,
                                       String[] jsonParameterMap,
                                       ServiceListener serviceListener)
    {
        // Sends the contact info to the fixed saveContactInfoForUser endpoint. This write path has
        // no cache flag.
        fetchCachedResponse = new ContinuousCareController(baseActivity,ApiEndpoints.saveContactInfoForUser , baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    ResponseModel responseModel =
                            objectMapper.readValue(response, ResponseModel.class);
                    // Unlike the other base-model saves above, this checks the status, so a false
                    // status reaches serviceFailed.
                    if(responseModel.getStatus()){
                        serviceListener.serviceSuccess(responseModel);
                    }
                    else{
                        serviceListener.serviceFailed();
                    }
                } catch (IOException e) {
                    // A parse error is reported as failure after its stack trace is printed.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Change the current organization name
     */
    public void changeVirtualPracticeName(BaseActivity baseActivity,
                                     String[] requiredParamsForApi,
                                     String[] jsonParameterMap,
                                     ResponseListener responseListener){
        // The endpoint is ApiEndpoints.changeOrganizationName, and the result goes to a
        // ResponseListener rather than a ServiceListener.
        fetchCachedResponse = new ContinuousCareController(baseActivity,ApiEndpoints.changeOrganizationName , baseActivity.getProgressViewLayout());
        // Set as in savePaymentSettings, the only other method here that uses ResponseListener.
        fetchCachedResponse.ignoreResponses = true;
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap,
                1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        responseListener.onError();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            // The reply is read as ChangeOrganizationNameResponseModel so that its
                            // err value is available on failure.
                            ChangeOrganizationNameResponseModel responseModel =
                                    objectMapper.readValue(response, ChangeOrganizationNameResponseModel.class);

                            if(responseModel.getStatus()){
                                responseListener.onSuccess(responseModel);
                                return;
                            }
                            else{
                                // On a false status the model's err value goes to onFailure.
                                // Unlike savePaymentSettings, no toast is shown, so the listener
                                // decides how to present the error.
                                responseListener.onFailure(responseModel.getErr());
                                return;
                            }
                        } catch (IOException e) {
                            // A parse error goes to onError, separate from the onFailure outcome
                            // for a false status.
                            e.printStackTrace();
                            responseListener.onError();
                        }
                    }

                });
    }

    /**
     * Change the current email address by invoking a service api call
     */
    public void changeEmail(BaseActivity baseActivity,
                            String[] requiredParamsForApi,
                            String[] jsonParameterMap,
                            ServiceListener serviceListener){
        // Sends the new email to the fixed changeEmail endpoint and does no caching.
        fetchCachedResponse = new ContinuousCareController(baseActivity,ApiEndpoints.changeEmail , baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap,
                1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, ResponseModel.class);

                            // Success requires a true status in the base model, and any other
                            // status reports failure.
                            if(responseModel.getStatus()){
                                serviceListener.serviceSuccess(responseModel);
                                return;
                            }
                            else{
                                serviceListener.serviceFailed();
                                return;
                            }

                        } catch (IOException e) {
                            // A parse error is reported as failure, so the listener always hears
                            // back for a delivered reply.
                            e.printStackTrace();
                            serviceListener.serviceFailed();
                        }
                    }

                });
    }

    /**
     * Change the current user's password
     */
    public void updatePasswordUsingToken(BaseActivity baseActivity,
                                String[] requiredParamsForApi,
                                String[] jsonParameterMap,
                                ServiceListener serviceListener){
        // Sends the password change to the fixed updatePasswordUsingToken endpoint. The reply is
        // handled like changeEmail.
        fetchCachedResponse = new ContinuousCareController(baseActivity,ApiEndpoints.updatePasswordUsingToken , baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap,
                1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, ResponseModel.class);

                            // A true status reports success; a false status or a parse error
                            // reports failure.
                            if(responseModel.getStatus()){
                                serviceListener.serviceSuccess(responseModel);
                                return;
                            }
                            else{
                                serviceListener.serviceFailed();
                                return;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            serviceListener.serviceFailed();
                        }
                    }

                });
    }

    /**
     * Update the current user's password
     */
    public void updatePasswordUsingTokenV3(BaseActivity baseActivity,
                                         String[] requiredParamsForApi,
                                         String[] jsonParameterMap,
                                         ServiceListener serviceListener){
        // Same flow as updatePasswordUsingToken, but sent to the updatePasswordUsingTokenV3
        // endpoint.
        fetchCachedResponse = new ContinuousCareController(baseActivity,ApiEndpoints.updatePasswordUsingTokenV3 , baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap,
                1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            // The reply is read as the V3 model but held as ResponseModel. Only
                            // the status is used here, and the listener gets the V3 instance.
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, UpdatePasswordUsingTokenV3ResponseModel.class);

                            if(responseModel.getStatus()){
                                serviceListener.serviceSuccess(responseModel);
                                return;
                            }
                            else{
                                serviceListener.serviceFailed();
                                return;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A parse error is printed and then reported as failure.
                            serviceListener.serviceFailed();
                        }
                    }

                });
    }

    /**
     * Change the current email address by providing a password + email combination
     */
    public void changeEmailWithPassword(BaseActivity baseActivity,
                                     String[] requiredParamsForApi,
                                     String[] jsonParameterMap,
                                     ServiceListener serviceListener){
        // Sends the email and password pair to the fixed changeEmailWithPassword endpoint, with no
        // cache write.
        fetchCachedResponse = new ContinuousCareController(baseActivity,ApiEndpoints.changeEmailWithPassword , baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap,
                1, new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            // The reply is read as ChangeEmailWithPasswordResponse. The listener
                            // receives that concrete type even though it is held as the base
                            // model.
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, ChangeEmailWithPasswordResponse.class);

                            if(responseModel.getStatus()){
                                serviceListener.serviceSuccess(responseModel);
                                return;
                            }
                            else{
                                serviceListener.serviceFailed();
                                return;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A parse error ends in serviceFailed after the stack trace is
                            // printed.
                            serviceListener.serviceFailed();
                        }
                    }

                });
    }

    /**
     * Save location of the practice
     */
    public void savePracticeLocation(BaseActivity baseActivity, String[] requiredParamsForApi,
                                     String[] jsonParameterMap,
                                     ServiceListener serviceListener)
    {
        // Sends the practice location to the fixed savePracticeLocation endpoint. Only the status
        // flag of the parsed reply decides the outcome.
        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.savePracticeLocation, baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    // Same handling as saveClinicSettings: the reply is read as the
                    // consultation-settings model and reported as success only when its status is true.
                    GetClinicConsultationSettingsResponseModel responseModel =
                            objectMapper.readValue(response, GetClinicConsultationSettingsResponseModel.class);
                    if(responseModel.getStatus()){
                        serviceListener.serviceSuccess(responseModel);
                    }
                    else{
                        serviceListener.serviceFailed();
                    }

                } catch (IOException e) {
                    // A parse error only prints the stack trace, as in saveClinicSettings, so no
                    // listener method runs.
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Save question settings
     */
    public void saveQuestionSettings(BaseActivity baseActivity, String[] requiredParamsForApi,
                                     String[] jsonParameterMap,
                                     ServiceListener serviceListener)
    {
        // Sends the question settings to the fixed saveQuestionSettings endpoint, with no cache
        // write.
        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.saveQuestionSettings, baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1,
                new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, ResponseModel.class);

                            // A true status reports success and a false status reports failure.
                            if(responseModel.getStatus()){
                                serviceListener.serviceSuccess(responseModel);
                                return;
                            }
                            else{
                                serviceListener.serviceFailed();
                                return;
                            }

                        } catch (IOException e) {
                            // A parse error is printed, and neither serviceSuccess nor
                            // serviceFailed is called.
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Get question settings
     */
    public void getQuestionSettings(boolean isCache, BaseActivity baseActivity,
                                     ServiceListener serviceListener,
                                    String... apiEndPoint)
    {
        // apiEndPoint[0] is both the request and the cache key for the question settings.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetQuestionSettings responseModel =
                            objectMapper.readValue(response, GetQuestionSettings.class);
                    // A true status caches the GetQuestionSettings model under the endpoint and
                    // reports success. A false status only reports failure.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any runtime error, including a throw from the listener, is reported as
                    // failure.
                    serviceListener.serviceFailed();
                }
            }

        });
    }


    /**
     * Save the video service settings
     */
    public void saveVideoConfiguration(BaseActivity baseActivity, String[] requiredParamsForApi,
                                     String[] jsonParameterMap,
                                     ServiceListener serviceListener)
    {
        // Sends the video configuration to the fixed saveVideoConfiguration endpoint, with no
        // cache flag.
        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.saveVideoConfiguration, baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1,
                new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            // The reply is reported as success only when its status is true, and an
                            // IOException reaches neither listener method.
                            ResponseModel responseModel =
                                    objectMapper.readValue(response, ResponseModel.class);
                            if(responseModel.getStatus()){
                                serviceListener.serviceSuccess(responseModel);
                            }
                            else{
                                serviceListener.serviceFailed();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }




    /**
     * Get supported currency list
     */
    public void getSupportedCurrencyList(boolean isCache, BaseActivity baseActivity,
                                  ServiceListener serviceListener, String... apiEndPoint){

        // apiEndPoint[0] is both the request and the cache key for the currency list.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    GetSupportedCurrencyListResponseModel responseModel =
                            objectMapper.readValue(response, GetSupportedCurrencyListResponseModel.class);
                    // A true status caches the currency list and reports success. A false status
                    // reports failure without caching.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                        return;
                    }
                    else{
                        serviceListener.serviceFailed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception in this parse path ends in serviceFailed.
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Returns the controller of the request started most recently. It is null until a request
     * method or the setter assigns one.
     */
    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        // Replaces the shared controller. Read callbacks that are still waiting will call
        // writeCache on whatever controller this sets.
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Get health journal settings
     */
    public <T extends ResponseModel> void getHealthJournalSettings(boolean isCache, BaseActivity baseActivity,
                                   ServiceListener<T> serviceListener, Class<T> clazz, String... apiEndPoint){

        // apiEndPoint[0] is both the request and the cache key. The model class comes from the
        // caller instead of being fixed, so one method serves any ResponseModel subtype.
        fetchCachedResponse = new ContinuousCareController(baseActivity, apiEndPoint[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            /**
             * Parse the response
             */
            private void parseApiResponse(String response) {
                try {
                    // clazz decides the concrete type Jackson builds. The bound T extends
                    // ResponseModel ensures getStatus exists and the listener receives exactly T.
                    T responseModel =
                            (T) objectMapper.readValue(response, clazz);
                    // A true status caches and reports the typed model; a false status reports
                    // failure.
                    if(responseModel.getStatus()){
                        fetchCachedResponse.writeCache(responseModel , apiEndPoint[0]);
                        serviceListener.serviceSuccess(responseModel);
                    }
                    else{
                        serviceListener.serviceFailed();
                    }
                } catch (Exception e) {
                    // Catches Exception, so a wrong clazz that fails to map, or a throw from the
                    // listener, also ends in serviceFailed.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Update health journal settings
     */
    public <T extends ResponseModel> void updateHealthJournalSettings(BaseActivity baseActivity,
                                     String[] requiredParamsForApi,
                                     String[] jsonParameterMap,
                                     Class<T> clazz,
                                     ServiceListener<T> serviceListener)
    {
        // Writes to the fixed updateHealthJournalSettings endpoint and parses the reply with the
        // caller's clazz. Here the class comes before the listener in the parameter list, the
        // reverse of getHealthJournalSettings.
        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.updateHealthJournalSettings,
                baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(requiredParamsForApi, jsonParameterMap, 1,
                new ContinuousCareController.LiveResponseCallback() {
                    @Override
                    public void responseFromCache(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        parseApiResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        serviceListener.serviceFailed();
                    }

                    /**
                     * Parse the response
                     */
                    private void parseApiResponse(String response) {
                        try {
                            T responseModel =
                                    (T) objectMapper.readValue(response, clazz);

                            // A true status passes the typed model to serviceSuccess, and any
                            // other status reports failure.
                            if(responseModel.getStatus())
                            {
                                serviceListener.serviceSuccess(responseModel);
                            }
                            else
                            {
                                serviceListener.serviceFailed();
                            }

                        } catch (IOException e) {
                            // Only IOException is caught here, unlike getHealthJournalSettings,
                            // but the parse failures it covers still reach serviceFailed.
                            e.printStackTrace();
                            serviceListener.serviceFailed();
                        }
                    }

                });
    }

    /**
     * Listener with three outcomes, used by savePaymentSettings and changeVirtualPracticeName.
     * Those methods call onSuccess for a true status, onFailure for a false status with error
     * data, and onError for a network or parse failure.
     */
    public interface ResponseListener<T> {
        /**
         * Receives the parsed model only when its status is true.
         */
        void onSuccess(T res);

        /**
         * Receives the error data from a reply whose status is false. In savePaymentSettings it is
         * called only when the err text is null or blank.
         */
        void onFailure(ErrorResponseModel errorResponseModel);

        /**
         * Called for a network error or an IOException while parsing, and carries no data.
         */
        void onError();
    }

    /**
     * Service listener
     */
    public interface ServiceListener<T>{
         /**
          * Called with the parsed model. Some write methods call it without checking the status,
          * so the implementation may need to check getStatus.
          */
         void serviceSuccess(T responseModel);
         /**
          * Carries no detail, so the listener cannot tell a network error from a false status or a
          * parse failure.
          */
         void serviceFailed();
    }

}
