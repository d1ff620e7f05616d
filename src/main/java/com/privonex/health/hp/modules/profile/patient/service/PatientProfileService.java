/*
 * Sends patient-profile requests (profile, address, emergency contact and insurance saves,
 * insurance deletion, and city and state lists) through a ContinuousCareController and passes
 * results to a caller-supplied ServiceListener. Each method builds a new controller for the target
 * URL, starts the request, and gives it an anonymous callback. Cached and live responses both go
 * to the same parse step. Parsed models go to serviceSuccess, while a live error or a parse
 * exception goes to serviceFailed. One shared instance holds the controller for the most recent
 * request in a public field, and each call replaces it.
 */
package com.privonex.health.hp.modules.profile.patient.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.profile.patient.model.CitiesModel;
import com.privonex.health.hp.modules.profile.patient.model.SaveAddressModel;
import com.privonex.health.hp.modules.profile.patient.model.SaveEmergencyNumberResponse;
import com.privonex.health.hp.modules.profile.patient.model.SaveInsuranceModel;
import com.privonex.health.hp.modules.profile.patient.model.SaveProfileModel;
import com.privonex.health.hp.modules.profile.patient.model.StatesModel;

import app.session.AppPrefs;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppUtils;

import app.config.ApiEndpoints;

/**
 * A process-wide singleton, so every screen that calls getInstance shares the same
 * fetchCachedResponse field and ObjectMapper.
 */
public class PatientProfileService {

    /**
     * Holds the controller for the most recent request only. Each request method overwrites it,
     * and the city and state callbacks read it again when they write the cache.
     */
    public ContinuousCareController fetchCachedResponse;
    private static PatientProfileService patientProfileService;
    /**
     * Comes from AppController in the constructor and is reused to parse every response this class
     * handles.
     */
    public ObjectMapper objectMapper;

    /**
     * The type parameter is used raw by every method here, so the result object passed to
     * serviceSuccess is untyped. The caller must know which model or String each method delivers.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T result);
        void serviceFailed();
    }


    /**
     * Synchronized lazy creation means two threads calling this at the same time still get one
     * instance. The check and the assignment cannot interleave.
     */
    public static synchronized PatientProfileService getInstance() {

        if (patientProfileService == null) {
            patientProfileService = new PatientProfileService();
        }
        return patientProfileService;

    }


    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private PatientProfileService() {
        objectMapper = AppController.getObjectMapper();

    }


    /**
     * keys and values go to fetchWithParams as given. A parsed SaveProfileModel reaches
     * serviceSuccess, and anything else reaches serviceFailed.
     */
    public void saveProfile(final BaseActivity context, String[] keys, String[] values, final ServiceListener serviceListener, final String... urls) {

        // Only urls[0] is used. Calling with no URL throws ArrayIndexOutOfBoundsException before
        // any request starts.
        fetchCachedResponse = new ContinuousCareController(context, urls[0], context.getProgressViewLayout());
        // The cache and live callbacks both call parseApiResponse. If the controller delivers
        // both, the listener gets serviceSuccess once for each.
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            // Any exception inside the try, including one thrown by the listener's own
            // serviceSuccess, is caught here and turned into serviceFailed.
            private void parseApiResponse(String response) {
                try {
                    SaveProfileModel model = objectMapper.readValue(response, SaveProfileModel.class);

                    serviceListener.serviceSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });

    }


    /**
     * Same flow as saveProfile, except the response is parsed as a SaveAddressModel.
     */
    public void saveAddress(final BaseActivity context, String[] keys, String[] values, final ServiceListener serviceListener, final String... urls) {

        fetchCachedResponse = new ContinuousCareController(context, urls[0], context.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    SaveAddressModel model = objectMapper.readValue(response, SaveAddressModel.class);

                    serviceListener.serviceSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });

    }

    /**
     * Same flow as saveProfile, except the response is parsed as a SaveEmergencyNumberResponse.
     */
    public void saveEmergencyContact(final BaseActivity context, String[] keys, String[] values, final ServiceListener serviceListener, final String... urls) {

        fetchCachedResponse = new ContinuousCareController(context, urls[0], context.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    SaveEmergencyNumberResponse model = objectMapper.readValue(response, SaveEmergencyNumberResponse.class);

                    serviceListener.serviceSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });

    }


    /**
     * Builds its own parameters and uses the fixed deleteInsuranceItem endpoint, so callers pass
     * only the item id.
     */
    public void deleteInsurance(final BaseActivity context, final ServiceListener serviceListener, String id) {


        // keys and values are index-matched: id, auth token from AppPrefs, UTC offset, then time
        // zone id.
        String[] keys = {"id", "token", "timezoneOffset", "tz"};
        String[] values = {id, AppPrefs.getUserAuthToken(context), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        fetchCachedResponse = new ContinuousCareController(context, ApiEndpoints.deleteInsuranceItem, context.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            // No parsing here, so serviceSuccess receives the raw response String, and no response
            // body turns into serviceFailed.
            private void parseApiResponse(String response) {

                serviceListener.serviceSuccess(response);

            }

        });

    }

    /**
     * Same flow as saveProfile, except the response is parsed as a SaveInsuranceModel.
     */
    public void saveInsurance(final BaseActivity context, String[] keys, String[] values, final ServiceListener serviceListener, final String... urls) {

        fetchCachedResponse = new ContinuousCareController(context, urls[0], context.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    SaveInsuranceModel model = objectMapper.readValue(response, SaveInsuranceModel.class);

                    serviceListener.serviceSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });

    }

    /**
     * Uses fetch with the caller's showProgress flag instead of sending parameters. Successful
     * lists are written back to the cache under the request URL.
     */
    public void getCitiesList(boolean showProgress, final BaseActivity context, final ServiceListener serviceListener, final String... urls) {

        fetchCachedResponse = new ContinuousCareController(context, urls[0], context.getProgressViewLayout());
        fetchCachedResponse.fetch(showProgress, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    CitiesModel model = objectMapper.readValue(response, CitiesModel.class);
                    // The cache is written only when the parsed model's status is true, so a
                    // failed-status reply never replaces cached data. serviceSuccess still runs in
                    // both cases.
                    if (model.getStatus()) {
                        fetchCachedResponse.writeCache(model, urls[0]);
                    }
                    serviceListener.serviceSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });

    }


    /**
     * Mirrors getCitiesList for StatesModel, including writing to the cache only when status is
     * true.
     */
    public void getStatesList(boolean showProgress, final BaseActivity context, final ServiceListener serviceListener, final String... urls) {

        fetchCachedResponse = new ContinuousCareController(context, urls[0], context.getProgressViewLayout());
        fetchCachedResponse.fetch(showProgress, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    StatesModel model = objectMapper.readValue(response, StatesModel.class);
                    if (model.getStatus()) {
                        fetchCachedResponse.writeCache(model, urls[0]);
                    }
                    serviceListener.serviceSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });

    }

    /**
     * Returns whichever controller the last request method created, or null before any request.
     */
    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * The stored controller is replaced again by the next request method call.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }


}
