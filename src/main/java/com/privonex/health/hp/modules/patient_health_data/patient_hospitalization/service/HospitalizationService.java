/*
 * Loads and saves hospitalization data through ContinuousCareController, turning each JSON reply
 * into a model and passing it to a ServiceListener. Every call builds a fresh controller for
 * ids[0], gives it the activity's progress layout, and stores it in the singleton's shared field.
 * Cached and live replies take the same path: Jackson parses the text, the parsed object is
 * written back to the cache under ids[0], and then serviceSuccess runs. A live error or any
 * exception during parsing ends in serviceFailed instead.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalizationDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class HospitalizationService {
    /**
     * Taken from AppController when the singleton is built, and shared by every parse below.
     */
    public ObjectMapper objectMapper = AppController.getObjectMapper();
    /**
     * Holds only the controller from the latest call; each method overwrites it, and the parse
     * callbacks read this field at the time they run.
     */
    public ContinuousCareController fetchCachedResponse;
    private static HospitalizationService hospitalizationService;

    private HospitalizationService() {
        super();
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot each create an
     * instance.
     */
    public static synchronized HospitalizationService getInstance() {
        if (hospitalizationService == null) {
            hospitalizationService = new HospitalizationService();
        }
        return hospitalizationService;
    }

    /**
     * paramsName and paramsValue go straight to fetchWithParams; ids must hold at least one
     * element, since ids[0] is read before any request starts.
     */
    public void addHospital(final BaseActivity baseActivity, String[] paramsName, String[] paramsValue,
                            final ServiceListener serviceListener, String... ids) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(paramsName, paramsValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                // A cached reply goes through the same parse and cache write-back as a live one.
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                PatientHospitalizationDetail patientHospitalizationDetail;
                try {
                    patientHospitalizationDetail = objectMapper.readValue(response, PatientHospitalizationDetail.class);
                    fetchCachedResponse.writeCache(patientHospitalizationDetail, ids[0]);
                    serviceListener.serviceSuccess(patientHospitalizationDetail);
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

    public void getHospitalList(boolean isRefresh, final BaseActivity baseActivity, final ServiceListener serviceListener, String... ids) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        // isRefresh is handed to the controller unchanged; unlike addHospital, this uses fetch
        // with no parameters and parses into PatientHospitalization rather than the detail model.
        fetchCachedResponse.fetch(isRefresh, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                PatientHospitalization patientHospitalization;
                try {
                    patientHospitalization = objectMapper.readValue(response, PatientHospitalization.class);
                    fetchCachedResponse.writeCache(patientHospitalization, ids[0]);
                    serviceListener.serviceSuccess(patientHospitalization);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * Same flow as getHospitalList, but the reply is parsed into PatientHospitalizationDetail, the
     * same type that addHospital delivers.
     */
    public void getHospitalizationDetail(boolean isRefresh,final BaseActivity baseActivity, final ServiceListener serviceListener, String... ids) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isRefresh, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                PatientHospitalizationDetail patientHospitalizationDetail;
                try {
                    patientHospitalizationDetail = objectMapper.readValue(response, PatientHospitalizationDetail.class);
                    fetchCachedResponse.writeCache(patientHospitalizationDetail, ids[0]);
                    serviceListener.serviceSuccess(patientHospitalizationDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * Replaces the shared controller; any callback still pending will then write its cache through
     * the controller set here.
     */
    public void setFetchCachedResponse(
            ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Raw uses of this listener receive the parsed model as an Object; serviceFailed carries no
     * reason.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T data);

        void serviceFailed();
    }
}
