/*
 * Single shared service that loads and posts health-condition data through
 * ContinuousCareController. Each public call builds a new controller keyed by id[0] and the
 * activity's progress layout, stores it in the shared field, and starts a fetch. Live and cached
 * bodies both go through the same Jackson parse. The parsed model is written back to the cache
 * under the same key, then handed to the listener. Live errors and any exception during parsing or
 * caching end in serviceFailed. Only addPatientHealthCondition sends parameters, checks the
 * response's status flag and passes an error text, through ServiceListenerNew.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.GetAllHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;

import com.fasterxml.jackson.databind.ObjectMapper;

public class PatientHealthConditionService {

    /**
     * Replaced on every public call, so it always holds the controller from the latest request;
     * the callbacks write the cache through this field.
     */
    public ContinuousCareController fetchCachedResponse;
    private static PatientHealthConditionService patientHealthConditionService;
    public ObjectMapper objectMapper;


    /**
     * Private so that getInstance is the only way to create the service; the mapper comes from
     * AppController.
     */
    private PatientHealthConditionService() {
        objectMapper = AppController.getObjectMapper ();
    }

    /**
     * Synchronized lazy creation, so first calls made at the same time still produce only one
     * instance.
     */
    public static synchronized PatientHealthConditionService getInstance() {

        if (patientHealthConditionService == null) {

            patientHealthConditionService = new PatientHealthConditionService ();
        }

        return patientHealthConditionService;
    }

    /**
     * id must hold at least one element, since id[0] is both the controller key and the cache key;
     * an empty id array throws before any request starts.
     */
    public void addPatientHealthCondition(BaseActivity activity, String[] paramName, String[] paramValues, ServiceListenerNew serviceListener, String... id) {

        fetchCachedResponse = new ContinuousCareController (activity, id[0], activity.getProgressViewLayout ());

        // Both live and cached bodies go through parseApiResponse, so the listener cannot tell
        // which source answered.
        fetchCachedResponse.fetchWithParams (paramName, paramValues, 1, new ContinuousCareController.LiveResponseCallback () {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse (liveResponse);
            }

            @Override
            public void responseFromCache(String cacheResponse) {
                parseApiResponse (cacheResponse);
            }

            @Override
            public void responseFromLiveError(String errorMsg) {
                serviceListener.serviceFailed (errorMsg);
            }

            private void parseApiResponse(String response) {
                try {
                    PatientHealthConditionDetailModel patientHealthCondition = objectMapper.readValue (response, PatientHealthConditionDetailModel.class);
                    // The cache is written before the status check, so a response whose status is
                    // false is cached too.
                    fetchCachedResponse.writeCache (patientHealthCondition, id[0]);
                    if (patientHealthCondition.getStatus ()) {
                        serviceListener.serviceSuccess (patientHealthCondition);
                    } else {
                        // On a false status, the raw response body is passed as the error message.
                        serviceListener.serviceFailed (response);
                    }
                } catch (Exception ex) {
                    // Catches parse failures and cache-write failures alike, and reports the raw
                    // body, not the exception.
                    ex.printStackTrace ();
                    serviceListener.serviceFailed (response);
                }
            }
        });

    }

    /**
     * Same flow as the add call, but it uses fetch with isForceLive instead of sending parameters,
     * does no status check, and reports errors without a message.
     */
    public void getPatientHealthConditionDetail(boolean isForceLive, BaseActivity activity, ServiceListener serviceListener, String... id) {

        fetchCachedResponse = new ContinuousCareController (activity, id[0], activity.getProgressViewLayout ());

        fetchCachedResponse.fetch (isForceLive, 1, new ContinuousCareController.LiveResponseCallback () {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse (liveResponse);
            }

            @Override
            public void responseFromCache(String cacheResponse) {
                parseApiResponse (cacheResponse);
            }

            @Override
            public void responseFromLiveError(String errorMsg) {
                // The error text is dropped because ServiceListener.serviceFailed takes no
                // argument.
                serviceListener.serviceFailed ();
            }

            private void parseApiResponse(String response) {
                try {
                    PatientHealthConditionDetailModel patientHealthCondition = objectMapper.readValue (response, PatientHealthConditionDetailModel.class);
                    fetchCachedResponse.writeCache (patientHealthCondition, id[0]);
                    // Success is reported whenever parsing and caching succeed, whatever status
                    // the body contains.
                    serviceListener.serviceSuccess (patientHealthCondition);
                } catch (Exception ex) {
                    ex.printStackTrace ();
                    serviceListener.serviceFailed ();
                }
            }
        });

    }

    /**
     * Same flow as the detail call, but the body is parsed as a PatientHealthCondition.
     */
    public void getPatientHealthConditionList(boolean isForceLive, BaseActivity activity, ServiceListener serviceListener, String... id) {

        fetchCachedResponse = new ContinuousCareController (activity, id[0], activity.getProgressViewLayout ());

        fetchCachedResponse.fetch (isForceLive, 1, new ContinuousCareController.LiveResponseCallback () {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse (liveResponse);
            }

            @Override
            public void responseFromCache(String cacheResponse) {
                parseApiResponse (cacheResponse);
            }

            @Override
            public void responseFromLiveError(String errorMsg) {
                serviceListener.serviceFailed ();
            }

            private void parseApiResponse(String response) {
                try {
                    PatientHealthCondition patientHealthCondition = objectMapper.readValue (response, PatientHealthCondition.class);
                    fetchCachedResponse.writeCache (patientHealthCondition, id[0]);
                    serviceListener.serviceSuccess (patientHealthCondition);
                } catch (Exception ex) {
                    ex.printStackTrace ();
                    serviceListener.serviceFailed ();
                }
            }
        });

    }

    /**
     * Same flow again, with the body parsed as GetAllHealthCondition.
     */
    public void getAllHealthCondition(boolean isForceLive, BaseActivity activity, ServiceListener serviceListener, String... id) {

        fetchCachedResponse = new ContinuousCareController (activity, id[0], activity.getProgressViewLayout ());

        fetchCachedResponse.fetch (isForceLive, 1, new ContinuousCareController.LiveResponseCallback () {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse (liveResponse);
            }

            @Override
            public void responseFromCache(String cacheResponse) {
                parseApiResponse (cacheResponse);
            }

            @Override
            public void responseFromLiveError(String errorMsg) {
                serviceListener.serviceFailed ();
            }

            private void parseApiResponse(String response) {
                try {
                    GetAllHealthCondition allHealthCondition = objectMapper.readValue (response, GetAllHealthCondition.class);
                    fetchCachedResponse.writeCache (allHealthCondition, id[0]);
                    serviceListener.serviceSuccess (allHealthCondition);
                } catch (Exception ex) {
                    ex.printStackTrace ();
                    serviceListener.serviceFailed ();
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
     * The methods take this listener as a raw type, so the model type passed to serviceSuccess is
     * not checked against T at compile time.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T response);

        void serviceFailed();
    }

    /**
     * Used only by addPatientHealthCondition; its failure callback carries the live error text or
     * the raw response body.
     */
    public interface ServiceListenerNew<T> {
        void serviceSuccess(T response);

        void serviceFailed(String errorMsg);
    }
}
