/*
 * Process-wide singleton that fetches vaccination data through a ContinuousCareController and
 * parses the JSON with the app's shared ObjectMapper. Each public call creates a new controller,
 * keyed by args[0], and stores it in fetchCachedResponse. That field therefore always refers to
 * the most recent request. Cached and live responses go through the same parser. Results and
 * failures are reported to the caller's listener, and successful list and detail reads are written
 * back to the cache under the same key.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccinationDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class VaccinationService {
    private static VaccinationService vaccinationService;
    /**
     * This field is shared by all callers of the singleton and is overwritten by every fetch. Code
     * that reads it after starting a second request gets the newer controller.
     */
    public ContinuousCareController fetchCachedResponse;
    public ObjectMapper objectMapper = AppController.getObjectMapper();


    private VaccinationService() {

    }

    /**
     * The method is synchronized so two threads calling it at the same time cannot both see null
     * and create separate instances.
     */
    public static synchronized VaccinationService getInstance() {
        if (vaccinationService == null) {
            vaccinationService = new VaccinationService();
        }
        return vaccinationService;
    }

    /**
     * At least one vararg is required, because args[0] is read immediately to build the
     * controller. key and params are passed through to fetchWithParams unchanged.
     */
    public void addVaccination(final BaseActivity baseActivity, String[] key, String[] params, final ServiceListenerNew listener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(key, params, 1, new ContinuousCareController.LiveResponseCallback() {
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
                listener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    PatientVaccinationDetail patientVaccinationDetail = objectMapper.readValue(response, PatientVaccinationDetail.class);
                    // A false status reports failure along with the raw response. If the status
                    // field is missing, unboxing null throws inside the try, the catch block runs,
                    // and the listener still gets serviceFailed(response).
                    if (patientVaccinationDetail.getStatus()) {
                        listener.serviceSuccess(patientVaccinationDetail);
                    } else
                        listener.serviceFailed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed(response);
                }
            }
        });
    }

    public ContinuousCareController getFetchCachedResponse() {
        return this.fetchCachedResponse;
    }

    /**
     * The refresh flag is forwarded to ContinuousCareController.fetch, and args[0] serves as both
     * the controller key and the cache key. A call with no args throws
     * ArrayIndexOutOfBoundsException.
     */
    public void getVaccinationDetail(boolean refresh, final BaseActivity baseActivity, final ServiceListener listener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetch(refresh, 1, new ContinuousCareController.LiveResponseCallback() {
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
                listener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    PatientVaccinationDetail patientVaccinationDetail = objectMapper.readValue(response, PatientVaccinationDetail.class);
                    // The parsed object is written to the cache before the listener runs. This
                    // also happens when the response came from the cache, so a cached hit is
                    // rewritten as is.
                    fetchCachedResponse.writeCache(patientVaccinationDetail, args[0]);
                    listener.serviceSuccess(patientVaccinationDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike addVaccination, this listener's failure callback carries no response
                    // text, so the cause is only visible in the printed stack trace.
                    listener.serviceFailed();
                }
            }
        });
    }

    /**
     * This follows the same flow as getVaccinationDetail but parses into PatientVaccination. Each
     * call replaces the shared controller field.
     */
    public void getVaccinationList(boolean refresh, final BaseActivity baseActivity, final ServiceListener listener, final String... args) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, args[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetch(refresh, 1, new ContinuousCareController.LiveResponseCallback() {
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
                listener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    PatientVaccination patientVaccination = objectMapper.readValue(response, PatientVaccination.class);
                    fetchCachedResponse.writeCache(patientVaccination, args[0]);
                    listener.serviceSuccess(patientVaccination);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
                }
            }
        });
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Callback for read requests: failures carry no payload.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }

    /**
     * Callback for the add request: failures include the raw response string.
     */
    public interface ServiceListenerNew<T> {
        void serviceSuccess(T object);

        void serviceFailed(String response);
    }
}
