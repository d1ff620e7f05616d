/*
 * A singleton that loads a patient's medication list and submits a new medication through
 * ContinuousCareController, turning each JSON reply into a model with the shared Jackson mapper
 * and reporting back through ServiceListener. Each request call replaces the public
 * fetchCachedResponse field with a new controller built from the first URL argument, so the getter
 * returns the controller of the latest call. Cached and live list replies go through the same
 * parse step, which also hands the parsed list and URL to writeCache. Add replies are parsed but
 * not cached. Both a parse failure and a live error end in serviceFailed; a parse failure passes
 * the raw response text.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service;

import api.ContinuousCareController;

import app.base.BaseActivity;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedicationDetail;

public class MedicationService {

    /**
     * Holds the controller of the most recent request. Every call overwrites it, while callbacks
     * of an earlier request can still arrive through their own anonymous callback.
     */
    public ContinuousCareController fetchCachedResponse;
    public ObjectMapper objectMapper;
    /**
     * Created lazily by getInstance. That method is synchronized, so concurrent first calls still
     * produce only one instance.
     */
    private static MedicationService medicationService;

    public static synchronized MedicationService getInstance() {

        if (medicationService == null) {

            medicationService = new MedicationService();

        }

        return medicationService;

    }

    /**
     * Private so that instances come only from getInstance. The Jackson mapper is taken from
     * AppController once and reused by every parse.
     */
    private MedicationService() {

        objectMapper = AppController.getObjectMapper();

    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }
    /**
     * Get medication list.
     *
     * @param forceRefresh      forceRefresh
     * @param baseActivity      baseActivity
     * @param serviceListener   serviceListener
     * @param params            params
     */
    public void getMedicationList(final boolean forceRefresh,
                                  final BaseActivity baseActivity,
                                  final ServiceListener serviceListener,
                                  final String... params) {

        // params[0] is both the request URL and the cache key passed to writeCache. An empty
        // params array throws ArrayIndexOutOfBoundsException here, before any request is made.
        fetchCachedResponse = new ContinuousCareController(baseActivity, params[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetch(forceRefresh, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String message) {
                // Cached and live replies are parsed the same way. If the controller delivers
                // both, the listener receives serviceSuccess twice for one call.
                parseApiResponse(message);

            }

            @Override
            public void responseFromLive(String message) {
                parseApiResponse(message);

            }

            @Override
            public void responseFromLiveError(String message) {
                serviceListener.serviceFailed(message);

            }

            // Any exception from readValue or writeCache, including malformed JSON, is caught. The
            // listener then gets serviceFailed with the raw response text instead of the
            // exception.
            private void parseApiResponse(String data) {

                try {

                    PatientMedication savedPatteintMedication = objectMapper.readValue(data, PatientMedication.class);
                    // The cache is written only after a successful parse, so text that cannot be
                    // parsed is never stored under the URL.
                    fetchCachedResponse.writeCache(savedPatteintMedication, params[0]);
                    serviceListener.serviceSuccess(savedPatteintMedication);

                } catch (Exception e) {

                    e.printStackTrace();
                    serviceListener.serviceFailed(data);

                }

            }

        });

    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Service listener.
     *
     * @param <T>  parameter
     */
    public interface ServiceListener<T> {

        /**
         * Called with the parsed model on success. The raw type lets callers receive either
         * PatientMedication or PatientMedicationDetail.
         */
        void serviceSuccess(T success);

        void serviceFailed(String errorMsg);
    }

    /**
     * Add medication.
     *
     * @param activity              activity
     * @param params                params
     * @param values                values
     * @param serviceListener       serviceListener
     * @param requestUrl            requestUrl
     */
    public void addMedication(final BaseActivity activity,
                              String[] params,
                              String[] values,
                              final ServiceListener serviceListener,
                              final String... requestUrl) {

        // Only requestUrl[0] is used; any further varargs are ignored.
        fetchCachedResponse =
                new ContinuousCareController(activity, requestUrl[0], activity.getProgressViewLayout());

        // params and values are sent as parallel arrays, each key paired with the value at the
        // same index.
        fetchCachedResponse.fetchWithParams(params, values, 1,
                new ContinuousCareController.LiveResponseCallback() {

                    @Override
                    public void responseFromCache(String message) {

                        parseApiResponse(message);

                    }

                    @Override
                    public void responseFromLive(String message) {

                        parseApiResponse(message);

                    }

                    @Override
                    public void responseFromLiveError(String message) {
                        serviceListener.serviceFailed(message);

                    }

                    // Parses into PatientMedicationDetail rather than the list model. Unlike the
                    // list path, it does not write to the cache.
                    private void parseApiResponse(String data) {

                        try {

                            PatientMedicationDetail savedPatteintMedication = objectMapper
                                    .readValue(data, PatientMedicationDetail.class);
                            serviceListener.serviceSuccess(savedPatteintMedication);

                        } catch (Exception ex) {

                            ex.printStackTrace();
                            serviceListener.serviceFailed(data);

                        }

                    }

                });

    }




}
