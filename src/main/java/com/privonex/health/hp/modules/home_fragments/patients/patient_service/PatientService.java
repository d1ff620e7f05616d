/*
 * Runs the patient requests for the screens and turns each JSON reply into a model handed back
 * through ServiceListener. Three methods go through a new ContinuousCareController, whose callback
 * can report a cached or a live reply, and both are parsed the same way. getAllPatientsUpdated
 * posts directly through ApiService instead. Each request overwrites a shared field, so later
 * calls only reach the most recent request. Parsing uses the single ObjectMapper built with the
 * singleton.
 */
package com.privonex.health.hp.modules.home_fragments.patients.patient_service;

import app.base.BaseActivity;

import api.ApiService;
import api.ContinuousCareController;

import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

import com.android.volley.VolleyError;

public class PatientService {

    /**
     * The single instance is created lazily, and getInstance is synchronized so that concurrent
     * first calls cannot build two.
     */
    private static PatientService patientService = null;
    public ObjectMapper objectMapper;
    public ApiService apiInternetService;
    /**
     * Holds the controller of the latest cached request. The callbacks read this field rather than
     * a local variable, so if a later call replaces it before a reply arrives, writeCache runs on
     * the newer controller.
     */
    public ContinuousCareController fetchCachedResponse;

    private PatientService() {
        objectMapper = new ObjectMapper();
    }


    /**
     * Cancels only the in-flight request of the last ApiService made by getAllPatientsUpdated.
     * Requests started through ContinuousCareController are not reached here, and nothing happens
     * if no such request has run.
     */
    public void cancelRunningService() {
        if (apiInternetService != null && apiInternetService.currentRequest != null) {
            apiInternetService.currentRequest.cancel();
        }
    }

    public static synchronized PatientService getInstance() {
        if (patientService == null) {
            patientService = new PatientService();
        }
        return patientService;
    }

    /**
     * Loads the patient category list using ids[0] as the controller key and cache key. ids must
     * hold at least one element, otherwise ids[0] throws ArrayIndexOutOfBoundsException. isRefresh
     * is passed straight to fetch.
     */
    public void getPatientCategoryList(final boolean isRefresh, BaseActivity activity, final ServiceListener serviceListener, final String... ids) {

        fetchCachedResponse = new ContinuousCareController(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(isRefresh, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String responseString) {
                parseApiResponse(responseString);
            }

            @Override
            public void responseFromLive(String responseString) {
                parseApiResponse(responseString);
            }

            private void parseApiResponse(String responseString) {
                try {
                    PatientCategoryList patientCategoryList = objectMapper.readValue(responseString, PatientCategoryList.class);
                    // Each parsed reply, cached or live, is written back under ids[0] before the
                    // listener is told, so a reply that fails to parse never reaches the cache.
                    fetchCachedResponse.writeCache(patientCategoryList, ids[0]);
                    serviceListener.serviceSuccess(patientCategoryList);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String message) {
                serviceListener.serviceFailed();
            }
        });
    }


    /**
     * Follows the same flow as getPatientCategoryList, but parses AllPatients and caches it under
     * ids[0].
     */
    public void getAllPatients(final boolean isRefresh, BaseActivity baseActivity, final ServiceListener serviceListener, final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());

        fetchCachedResponse.fetch(isRefresh, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String responseString) {
                parseApiResponse(responseString);
            }

            @Override
            public void responseFromLive(String responseString) {
                parseApiResponse(responseString);
            }

            private void parseApiResponse(String responseString) {
                try {
                    AllPatients allPatients = objectMapper.readValue(responseString, AllPatients.class);
                    fetchCachedResponse.writeCache(allPatients, ids[0]);
                    serviceListener.serviceSuccess(allPatients);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String message) {
                serviceListener.serviceFailed();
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
     * Sends the given parameters through fetchWithParams and parses the reply as a ResponseModel.
     * Unlike the two fetch methods, the reply is never written to the cache.
     */
    public void addPatientCategory(BaseActivity activity, String[] paramKeys, String[] paramVals, final ServiceListener serviceListener,
                                   final String... ids) {

        fetchCachedResponse = new ContinuousCareController(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(paramKeys, paramVals, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String responseString) {
                parseApiResponse(responseString);
            }

            @Override
            public void responseFromLive(String responseString) {
                parseApiResponse(responseString);
            }

            private void parseApiResponse(String responseString) {
                try {
                    ResponseModel responseModel = objectMapper.readValue(responseString, ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String message) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Posts through ApiService.postJson to the endpoint given by apiDetails and parses the reply
     * as AllPatients, with no cache read or write. The new ApiService replaces apiInternetService,
     * which is the request cancelRunningService targets.
     */
    public void getAllPatientsUpdated(BaseActivity activity, final boolean isRefresh, final String[] paramKeys, final String[] paramVals, final ServiceListener serviceListener,
                                      final String apiDetails) {

        apiInternetService = new ApiService(apiDetails, false, activity.getProgressViewLayout());
        apiInternetService.postJson(activity, paramKeys, paramVals, 1, new ApiService.ResponseCallback() {

            @Override
            public void responseSuccess(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String responseString) {
                try {
                    AllPatients allPatients = objectMapper.readValue(responseString, AllPatients.class);
                    serviceListener.serviceSuccess(allPatients);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                Objects.toString(error);
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * T is the model parsed for each call: PatientCategoryList, AllPatients or ResponseModel. The
     * service methods take a raw ServiceListener, so the listener must cast to the type it
     * expects.
     */
    public interface ServiceListener<T> {

        void serviceSuccess(T model);

        void serviceFailed();
    }

}
