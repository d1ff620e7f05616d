/*
 * Lazily created singleton that sends the journal list and reply requests through
 * ContinuousCareController and hands the parsed results to a caller's ServiceListener. Each call
 * first replaces the shared fetchCachedResponse field with a new controller, built from the first
 * vararg as the URL. That URL is also the cache key. Responses are parsed with the app's shared
 * ObjectMapper, written to the cache under that URL, and then passed to serviceSuccess. A live
 * error or a parse exception goes to serviceFailed instead.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.HealthJournalModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.HealthJournalReplyResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JournalService {

    public ObjectMapper objectMapper = AppController.getObjectMapper();

    /**
     * serviceSuccess receives the parsed model; serviceFailed carries no detail, so callers can
     * only reset their own state.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T t);
        void serviceFailed();
    }

    private static JournalService journalService;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized JournalService getInstance(){
        if(journalService == null){
            journalService = new JournalService();
        }
        return journalService;
    }
    private JournalService(){}

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public ContinuousCareController fetchCachedResponse;

     /**
      * args[0] is both the request URL and the cache key. Cached responses are ignored here, so
      * callers are notified only after the live response arrives.
      */
     public void getPatientHealthJournal(BaseActivity activity, final ServiceListener<HealthJournalModel> serviceListener, final String... args){

        fetchCachedResponse = new ContinuousCareController(activity,args[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String result) {

            }

            @Override
            public void responseFromLiveError(String result) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromLive(String result) {
                parseApiResponse(result);
            }

            // Parsing comes before writeCache, so a body that fails to bind is never cached and is
            // reported as a failure.
            private void parseApiResponse(String result) {
                try {
                    HealthJournalModel healthJournalModel = objectMapper.readValue(result,HealthJournalModel.class);
                    fetchCachedResponse.writeCache(healthJournalModel,args[0]);
                    serviceListener.serviceSuccess(healthJournalModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * params and values are parallel arrays of field names and their values. Unlike the list
     * fetch, a cached response is parsed and reported the same way as a live one.
     */
    public void replyComment(BaseActivity activity, String[] params, String[] values, final ServiceListener<HealthJournalReplyResponse> serviceListener, final String... args){
        fetchCachedResponse = new ContinuousCareController(activity,args[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params,values, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String result) {
                parseApiResponse(result);
            }

            @Override
            public void responseFromLiveError(String result) {
                serviceListener.serviceFailed();
            }

            @Override
            public void responseFromLive(String result) {
                parseApiResponse(result);
            }

            private void parseApiResponse(String result) {
                try {
                    HealthJournalReplyResponse replyResponse = objectMapper.readValue(result,HealthJournalReplyResponse.class);
                    fetchCachedResponse.writeCache(replyResponse,args[0]);
                    serviceListener.serviceSuccess(replyResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

}
