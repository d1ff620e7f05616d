/*
 * Loads a patient's social history, or saves changes to it, through a ContinuousCareController and
 * hands the parsed result to a listener. One instance is shared through getInstance, and each call
 * replaces its fetchCachedResponse field with a new controller built for the endpoint in
 * params[0]. Live and cached responses share the same parsing: the JSON is mapped with the app's
 * shared ObjectMapper, written back to the cache and then passed to serviceSuccess. A live error
 * or a parse error ends in serviceFailed.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistoryDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class SocialHistoryService {



    private static SocialHistoryService socialHistoryService = null;

    public ObjectMapper objectMapper;
    public ContinuousCareController fetchCachedResponse;



    private SocialHistoryService() {
        objectMapper = AppController.getObjectMapper();
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized SocialHistoryService getInstance() {
        if (socialHistoryService == null) {
            socialHistoryService = new SocialHistoryService();
        }

        return socialHistoryService;
    }



    /**
     * params must hold at least one element; params[0] is passed to the controller and again to
     * writeCache.
     */
    public void getSocialHistory(boolean isUserTriggered, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... params) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, params[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetch(isUserTriggered, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String cachedResponse) {
                // The cached text given to this callback is not used here, so the listener only
                // learns that the call failed.
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {

                    PatientSocialHistory patientSocialHistory = objectMapper.readValue(response, PatientSocialHistory.class);

                    // writeCache goes through the field, so it uses whichever controller the
                    // latest call on this shared instance stored there.
                    fetchCachedResponse.writeCache(patientSocialHistory, params[0]);
                    // serviceSuccess runs inside the try, so an exception thrown by the listener
                    // is caught as well and is followed by serviceFailed.
                    serviceListener.serviceSuccess(patientSocialHistory);

                } catch (Exception e) {


                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    public void addSocialHistory(final BaseActivity baseActivity, String[] keys,String[] values, final ServiceListener serviceListener, final String... params) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, params[0], baseActivity.getProgressViewLayout());

        // The entry at each index of keys pairs with the value at the same index of values.
        fetchCachedResponse.fetchWithParams(keys,values,1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String cachedResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {

                    PatientSocialHistoryDetail patientSocialHistory = objectMapper.readValue(response, PatientSocialHistoryDetail.class);

                    fetchCachedResponse.writeCache(patientSocialHistory, params[0]);
                    serviceListener.serviceSuccess(patientSocialHistory);

                } catch (Exception e) {


                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Call sites use the raw type, so serviceSuccess receives the parsed PatientSocialHistory or
     * PatientSocialHistoryDetail unchecked. A listener typed for the other class gets a
     * ClassCastException.
     */
    public interface ServiceListener<T> {
        public void serviceSuccess(T response);

        public void serviceFailed();
    }



    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

}
