/*
 * Fetches a patient's allergy list and allergy details, and posts a new allergy, through
 * ContinuousCareController from a single lazily created instance. Each call builds a new
 * controller and stores it in one shared field, replacing the one before. Cached and live
 * responses are parsed the same way with the shared Jackson mapper. The result is written back to
 * the cache under args[0] and then passed to the caller's listener. Every request method reads
 * args[0], so calling one with no extra arguments throws ArrayIndexOutOfBoundsException.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.allergy_service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergy;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergyDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class PatientAllergyService {
    /**
     * Created on first use inside the synchronized getInstance, so concurrent first calls still
     * share one instance.
     */
    private static PatientAllergyService medicationService;
    /**
     * Replaced by every request. The callbacks read this field when a response arrives, so
     * writeCache goes to whichever controller was stored last.
     */
    public ContinuousCareController fetchCachedResponse;

    /**
     * One mapper, taken from AppController, is used by every parse in this class.
     */
    public ObjectMapper objectMapper = AppController.getJsonMapper();

    private PatientAllergyService() {

    }

    public static synchronized PatientAllergyService getInstance() {
        if (medicationService == null)
            medicationService = new PatientAllergyService();
        return medicationService;
    }


    /**
     * args[0] is used both to build the controller and as the cache key. Any exception while
     * parsing, writing the cache or running serviceSuccess is caught, and then serviceFailed is
     * called. That means a listener that throws in serviceSuccess also receives serviceFailed.
     */
    public void getAllergyList(final boolean isLoadDataFromLive, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isLoadDataFromLive, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(final String response) {
                try {
                    final PatientAllergy profileServiceModel = objectMapper.readValue(response, PatientAllergy.class);
                    fetchCachedResponse.writeCache(profileServiceModel, args[0]);
                    serviceListener.serviceSuccess(profileServiceModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();

                }
            }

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
        });


    }

    /**
     * Works the same way as getAllergyList, but parses into PatientAllergyDetail.
     */
    public void getAllergyDetail(final boolean isLoadDataFromLive, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isLoadDataFromLive, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(final String response) {
                try {
                    final PatientAllergyDetail profileServiceModel = objectMapper.readValue(response, PatientAllergyDetail.class);
                    fetchCachedResponse.writeCache(profileServiceModel, args[0]);
                    serviceListener.serviceSuccess(profileServiceModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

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
        });


    }


    /**
     * Sends the keyName and keyValue arrays through fetchWithParams. Unlike the two fetch methods,
     * it reports failure with the raw response text.
     */
    public void addPatientAllergy(final BaseActivity baseActivity, String[] keyName, String[] keyValue, final ServiceListenerNew serviceListener, final String... args) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetchWithParams(keyName, keyValue, 1, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(final String response) {
                try {


                    PatientAllergyDetail patientAllergy = objectMapper.readValue(response, PatientAllergyDetail.class);
                    // The parsed reply is cached before its status is checked, so replies with a
                    // false status are cached too.
                    fetchCachedResponse.writeCache(patientAllergy, args[0]);

                    // Reports success only when the reply's status flag is true. Otherwise the
                    // listener gets the unparsed response string.
                    if (patientAllergy.getStatus())
                        serviceListener.serviceSuccess(patientAllergy);
                    else
                        serviceListener.serviceFailed(response);


                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }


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
                // The listener receives whatever error text the controller passes back.
                serviceListener.serviceFailed(response);
            }
        });
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * A controller set here lasts only until the next request method runs and replaces it.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * serviceFailed carries no details, so callers of the two fetch methods cannot tell a parse
     * failure from a network error.
     */
    public interface ServiceListener<T> {

        void serviceSuccess(T t);

        void serviceFailed();
    }

    /**
     * Used by addPatientAllergy, where serviceFailed receives the raw response or the error text.
     */
    public interface ServiceListenerNew<T> {

        void serviceSuccess(T t);

        void serviceFailed(String apiResponseValues);
    }
}
