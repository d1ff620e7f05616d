/*
 * Loads a patient's contraindication list and submits new contraindications through
 * ContinuousCareController. Each JSON response is turned into a model with the shared ObjectMapper
 * and handed to a ServiceListener. One lazily created instance is shared, and each call builds a
 * fresh controller for urls[0] and stores it in fetchCachedResponse, which getFetchCachedResponse
 * returns. Cached and live responses go through the same parsing, and any parse error ends in
 * serviceFailed instead of serviceSuccess.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindicationDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ContraindicationService {
    /**
     * Created on the first getInstance call; the method is synchronized on the class, so
     * concurrent first calls still yield a single instance.
     */
    private static ContraindicationService contraindicationService;
    public ObjectMapper objectMapper;
    /**
     * Holds the controller of the latest list or add request, unless setFetchCachedResponse
     * replaced it since.
     */
    public ContinuousCareController fetchCachedResponse;

    private ContraindicationService() {
        objectMapper = AppController.getObjectMapper();
    }

    public static synchronized ContraindicationService getInstance() {
        if (contraindicationService == null) {
            contraindicationService = new ContraindicationService();
        }
        return contraindicationService;
    }

    /**
     * Only urls[0] is read, and force is passed straight to the controller's fetch.
     */
    public void getContraindicationList(boolean force, final BaseActivity activity, final ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new ContinuousCareController(activity, urls[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(force, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

                parseApiResponse(response);
            }


            private void parseApiResponse(String cachedResponse) {
                PatientContraindication patientContraindication = null;
                try {
                    patientContraindication = objectMapper.readValue(cachedResponse, PatientContraindication.class);
                    // The parsed model, not the raw string, is written back under the same URL, so
                    // even a cache hit is re-stored after parsing; nothing is written when parsing
                    // throws.
                    fetchCachedResponse.writeCache(patientContraindication, urls[0]);
                    serviceListener.serviceSuccess(patientContraindication);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }


            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String message) {


                serviceListener.serviceFailed();
            }
        });

    }

    /**
     * Sends paramKeys and paramValues, matched by position, to urls[0]; unlike the list call,
     * nothing is written to the cache.
     */
    public void addContraindication(BaseActivity activity, String[] paramKeys, String[] paramValues, final ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new ContinuousCareController(activity, urls[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(paramKeys, paramValues, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String responseBody) {
                parseApiResponse(responseBody);

            }

            @Override
            public void responseFromLive(String responseBody) {
                parseApiResponse(responseBody);
            }

            @Override
            public void responseFromLiveError(String message) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String responseBody) {
                PatientContraindicationDetail patientContraindicationDetail = null;
                try {
                    patientContraindicationDetail = objectMapper.readValue(responseBody, PatientContraindicationDetail.class);
                    serviceListener.serviceSuccess(patientContraindicationDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }


        });
    }



    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Used raw by both callers, so serviceSuccess receives either a PatientContraindication or a
     * PatientContraindicationDetail depending on which method was called.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T responseData);

        void serviceFailed();
    }

}
