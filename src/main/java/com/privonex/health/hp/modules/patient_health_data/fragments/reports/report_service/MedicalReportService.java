/*
 * Singleton that runs the medical report requests through ContinuousCareController and turns each
 * response into a model object. Every request method builds a new controller keyed by args[0] and
 * stores it in the shared fetchCachedResponse field. Live and cached responses are both parsed
 * with the shared Jackson ObjectMapper, written back to the cache under args[0], and then passed
 * to ServiceListener.serviceSuccess. A live error, or a body that fails to parse, goes to
 * serviceFailed instead. The field always holds the controller made by the most recent request.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTestDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class MedicalReportService {

    /**
     * A single mapper taken from AppController and shared by all four parsers.
     */
    public ObjectMapper objectMapper = AppController.getObjectMapper();

    private static MedicalReportService medicationService;
    /**
     * Replaced by every request method; the parse callbacks read it when a response arrives, not
     * when the request is made.
     */
    public ContinuousCareController fetchCachedResponse;

    private MedicalReportService() {

    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized MedicalReportService getInstance() {
        if (medicationService == null) {
            medicationService = new MedicalReportService();
        }
        return medicationService;
    }

    /**
     * args[0] is required; calling with no extra arguments throws ArrayIndexOutOfBoundsException
     * before any request is made.
     */
    public void getMedicalReportList(boolean isLiveResponse, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isLiveResponse, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String liveResponse) {
                // Live and cached bodies take the same parsing path, so the listener gets the same
                // model type from either source.
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }

            // Even a body that came from the cache is written back to the cache under args[0]
            // after it parses.
            private void parseApiResponse(String response) {
                try {
                    PatientMedicalTest object = objectMapper.readValue(response, PatientMedicalTest.class);
                    fetchCachedResponse.writeCache(object, args[0]);
                    serviceListener.serviceSuccess(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the raw response body is passed as the failure message.
                    serviceListener.serviceFailed(response);
                }
            }
        });
    }

    /**
     * Same flow as the list request, but the body is parsed as PatientMedicalTestDetail.
     */
    public void getMedicalReport(boolean isLiveResponse, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isLiveResponse, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }

            private void parseApiResponse(String response) {
                try {
                    PatientMedicalTestDetail object = objectMapper.readValue(response, PatientMedicalTestDetail.class);
                    fetchCachedResponse.writeCache(object, args[0]);
                    serviceListener.serviceSuccess(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }
        });
    }

    /**
     * Sends queryKey and queryValue as paired arrays through fetchWithParams, with no choice
     * between live and cached results; the reply is parsed as PatientMedicalTestDetail and cached
     * under args[0].
     */
    public void addMedicalReport(final BaseActivity baseActivity, String[] queryKey, String[] queryValue, final ServiceListener serviceListener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(queryKey, queryValue, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }

            private void parseApiResponse(String response) {
                try {
                    PatientMedicalTestDetail object = objectMapper.readValue(response, PatientMedicalTestDetail.class);
                    fetchCachedResponse.writeCache(object, args[0]);
                    serviceListener.serviceSuccess(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }
        });
    }

    /**
     * Same flow as the other fetches, with the body parsed as PatientHistory.
     */
    public void getHistoryList(boolean isLiveResponse, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(isLiveResponse, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }

            private void parseApiResponse(String response) {
                try {
                    PatientHistory object = objectMapper.readValue(response, PatientHistory.class);
                    fetchCachedResponse.writeCache(object, args[0]);
                    serviceListener.serviceSuccess(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }
        });
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * A controller set here is replaced by the next request method call.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * The request methods call this listener as a raw type, so T is never checked; a listener must
     * declare the model type that its request method parses, or the mismatch surfaces as a
     * ClassCastException inside the listener.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed(String message);
    }
}
