/*
 * A single shared instance that loads the procedure list and procedure detail, and submits new
 * procedures, through a ContinuousCareController. JSON is turned into model objects with the app's
 * shared Jackson mapper. Each call builds a new controller keyed by keys[0] and stores it in the
 * shared field. Cached and live responses go through the same path: parse the JSON, write the
 * parsed object back to the cache under that key, then notify the listener. Parse exceptions and
 * live errors become failure callbacks. The callbacks read the shared field when a response
 * arrives, so they write through whichever controller was assigned last.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.model.PatientProcedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.model.PatientProcedureDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * this class is used to call Patient Procedure APIs
 */
public class ProcedureService {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ProcedureService procedureService;

    /**
     * Public and replaced by every request method, so it refers to the most recently started
     * request's controller.
     */
    public ContinuousCareController fetchCachedResponse;
    public ObjectMapper objectMapper;

    private ProcedureService() {
        objectMapper = AppController.getJsonMapper();
    }

    /**
     * Synchronization makes concurrent first calls produce only one instance.
     */
    public static synchronized ProcedureService getInstance() {
        if (procedureService == null) {
            procedureService = new ProcedureService();
        }
        return procedureService;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * keys must hold at least one element, or indexing keys[0] throws before any request starts;
     * any further keys are not read. isCacheExpired is passed unchanged to fetch.
     */
    public void getProcedureList(boolean isCacheExpired, BaseActivity baseActivity, final ServiceListener serviceListener, final String... keys) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, keys[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCacheExpired, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String response) {
                try {
                    // Any exception, including malformed JSON, is reduced to serviceFailed() with
                    // no detail; only the stack trace records the cause.
                    PatientProcedure patientProcedure = objectMapper.readValue(response, PatientProcedure.class);
                    // The parsed object is cached before the listener runs. This also happens for
                    // responses served from cache, so the entry is written again each time.
                    fetchCachedResponse.writeCache(patientProcedure, keys[0]);
                    serviceListener.serviceSuccess(patientProcedure);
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
            public void responseFromLiveError(String error) {
                // The error text is dropped because ServiceListener's failure callback takes no
                // argument.
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Same flow as getProcedureList, except the response is parsed as PatientProcedureDetail and
     * the cache flag comes from isCache.
     */
    public void getProcedureDetail(boolean isCache, BaseActivity baseActivity, final ServiceListener serviceListener, final String... keys) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, keys[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String response) {
                try {
                    PatientProcedureDetail patientProcedure = objectMapper.readValue(response, PatientProcedureDetail.class);
                    fetchCachedResponse.writeCache(patientProcedure, keys[0]);
                    serviceListener.serviceSuccess(patientProcedure);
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
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * arrKeys and arrValues are passed unchanged to fetchWithParams. This method uses
     * ServiceListenerNew so that failures can carry text back to the caller.
     */
    public void addProcedure(BaseActivity baseActivity, String[] arrKeys, String[] arrValues, final ServiceListenerNew serviceListener, final String... keys) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, keys[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(arrKeys, arrValues, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String response) {
                try {
                    PatientProcedureDetail patientProcedure = objectMapper.readValue(response, PatientProcedureDetail.class);
                    // The response is cached before its status is checked, so a response with a
                    // false status is stored as well.
                    fetchCachedResponse.writeCache(patientProcedure, keys[0]);
                    if (patientProcedure.getStatus()) {
                        serviceListener.serviceSuccess(patientProcedure);
                    } else {
                        // A false status passes the raw response body to the caller, which can
                        // then read the server's message.
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse exception the raw body is forwarded as well, rather than the
                    // exception.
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
            public void responseFromLiveError(String error) {
                // The live error string is forwarded unchanged.
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * T is the parsed model type: PatientProcedure for the list and PatientProcedureDetail for the
     * detail. Because the parameter is declared raw, the compiler does not check that pairing.
     */
    public interface ServiceListener<T> {

        void serviceSuccess(T responseObject);

        void serviceFailed();

    }

    /**
     * The failure callback receives either the raw response body or the live error string,
     * depending on where the request failed.
     */
    public interface ServiceListenerNew<T> {

        void serviceSuccess(T responseObject);

        void serviceFailed(String response);

    }
}
