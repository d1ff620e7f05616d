/*
 * A single shared service that requests family-history data through ContinuousCareController. It
 * parses the JSON with the app's Jackson mapper, writes the parsed object back to cache under the
 * request key, and reports to a ServiceListener. Each request replaces fetchCachedResponse with a
 * new controller, so the field always holds the latest request's controller. Live and cached
 * responses go through the same parsing. A live error or a parsing failure ends in serviceFailed.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistoryDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class FamilyHistoryService {

    public ObjectMapper objectMapper = AppController.getJsonMapper();
    private static FamilyHistoryService familyHistoryService;
    public ContinuousCareController fetchCachedResponse;

    private FamilyHistoryService() {

    }

    /**
     * Synchronized lazy creation gives every thread the same instance.
     */
    public static synchronized FamilyHistoryService getInstance() {
        if(familyHistoryService == null)
            familyHistoryService = new FamilyHistoryService();

        return familyHistoryService;
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }


    /**
     * Each response path calls exactly one of these two methods.
     */
    public interface ServiceListener<T> {

        void serviceSuccess(T responseObject);
        void serviceFailed();
    }

    /**
     * params[0] is both the request key for the controller and the cache key; calling with no
     * params throws ArrayIndexOutOfBoundsException.
     */
    public void addFamilyMedicalHistory(BaseActivity baseActivity, final String[] headingParams, final String[] paramsValues, final ServiceListener serviceListener, final String... params) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, params[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetchWithParams(headingParams, paramsValues, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);

            }

            private void parseApiResponse(String response)
            {
                try {
                    PatientFamilyHistoryDetail mins = objectMapper.readValue(response, PatientFamilyHistoryDetail.class);
                    // Even a response that came from cache is parsed and written back. Because
                    // writeCache is inside the try, an exception it throws also ends in
                    // serviceFailed.
                    fetchCachedResponse.writeCache(mins, params[0]);

                    serviceListener.serviceSuccess(mins);
                    // Returning here keeps a successful call from falling through to
                    // serviceFailed.
                    return;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                serviceListener.serviceFailed();
            }
        });

    }
    /**
     * Works like addFamilyMedicalHistory but uses fetch without extra parameters and parses into
     * PatientFamilyHistory. isFullLayout is passed straight to the controller.
     */
    public void getFamilyHistory(boolean isFullLayout, BaseActivity baseActivity, final ServiceListener serviceListener, final String... params) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, params[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isFullLayout, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);

            }

            private void parseApiResponse(String response)
            {
                try {
                    PatientFamilyHistory mins = objectMapper.readValue(response, PatientFamilyHistory.class);
                    fetchCachedResponse.writeCache(mins, params[0]);

                    serviceListener.serviceSuccess(mins);
                    return;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached only when reading the JSON or writing the cache threw.
                serviceListener.serviceFailed();
            }
        });
    }
}
