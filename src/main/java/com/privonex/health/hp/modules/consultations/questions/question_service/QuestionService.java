/*
 * Sends the app's question requests through ContinuousCareController and turns each JSON reply
 * into a model handed to a ServiceListener. One shared instance comes from getInstance. Each
 * request method builds a new controller, stores it in the shared fetchCachedResponse field, and
 * passes a callback whose cached, live and error branches lead into a local parser. The three
 * lookups take the request key as params[0], check the parsed status flag, cache the parsed object
 * under that key and report success or failure. The action methods post named parameters, each set
 * including the saved auth token, and pass the parsed reply on without a status check.
 */
package com.privonex.health.hp.modules.consultations.questions.question_service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.questions.models.FilterQuestion;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.QuestionDetails;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class QuestionService {
    /**
     * Created lazily by getInstance, kept in this static field and reused by every later call.
     */
    private static QuestionService questionService;
    /**
     * Holds the controller of the latest request; the lookup callbacks read this field when they
     * run, so they use whichever controller it holds at that moment.
     */
    public ContinuousCareController fetchCachedResponse;
    /**
     * One Jackson mapper shared by every callback of this instance.
     */
    public ObjectMapper objectMapper = new ObjectMapper();

    private QuestionService(){

    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized QuestionService getInstance() {
        if (questionService == null)
            questionService = new QuestionService();
        return questionService;
    }

    /**
     * flag is passed to fetch unchanged. params must hold at least one value, because params[0] is
     * both the request key and the cache key; an empty call throws ArrayIndexOutOfBoundsException.
     */
    public void getQuestionList(boolean flag, BaseActivity activity, final ServiceListener serviceListener,
                               final String... params) {

        fetchCachedResponse = new ContinuousCareController(activity, params[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetch(flag,1,new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedResponse) {
                // Cached and live replies go through the same parser, so both paths check status
                // again and call writeCache again.
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // errorResponse is not inspected; every live error is reported the same way.
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    // Jackson throws on malformed JSON, and a missing status makes the unboxing in
                    // the if throw NullPointerException; the catch below turns both into
                    // serviceFailed.
                    FilterQuestion questionss = objectMapper.readValue(response,
                            FilterQuestion.class);
                    if (questionss.getStatus()) {
                        // writeCache is called only once status is true, so a failed reply is
                        // never passed to the cache.
                        fetchCachedResponse.writeCache(questionss, params[0]);
                        serviceListener.serviceSuccess(questionss);
                    } else
                        serviceListener.serviceFailed();
                } catch (Exception e) {
                    // The stack trace is printed before the failure is reported, so the cause
                    // still reaches the log.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Same flow as getQuestionList, but the reply is parsed as QuestionDetails, which is what
     * serviceSuccess receives.
     */
    public void getQuestionDetails(boolean flag, BaseActivity activity, final ServiceListener serviceListener,
                               final String... params) {

        fetchCachedResponse = new ContinuousCareController(activity, params[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetch(flag,1,new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    QuestionDetails questionss = objectMapper.readValue(response,
                            QuestionDetails.class);
                    if (questionss.getStatus()) {
                        fetchCachedResponse.writeCache(questionss, params[0]);
                        serviceListener.serviceSuccess(questionss);
                    } else
                        serviceListener.serviceFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    /**
     * Same flow again, with the reply parsed as GetAllDoctorsOfOrganization; a missing status
     * reaches serviceFailed through the catch.
     */
    public void getAllDoctorsOfOrganization(boolean flag, BaseActivity baseActivity, final ServiceListener serviceListener,
                                            final String... params) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, params[0],baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(flag,1,new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    GetAllDoctorsOfOrganization orgDoctors = objectMapper.readValue(response,
                            GetAllDoctorsOfOrganization.class);
                    if (orgDoctors.getStatus()) {
                        fetchCachedResponse.writeCache(orgDoctors, params[0]);
                        serviceListener.serviceSuccess(orgDoctors);
                    } else
                        serviceListener.serviceFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

        });
    }

    public void assignQuestion(final BaseActivity activity, String questionId,String employeeId, final ServiceListener serviceListener){
        // Names and values pair by index: questionId is sent as questionId, employeeId as
        // employeeId, and the stored auth token as token.
        final String[] params = {"questionId","employeeId","token"}, val = {questionId,employeeId,
                AppPrefs.getUserAuthToken(activity)};

        fetchCachedResponse = new ContinuousCareController(activity, ApiEndpoints.assignQuestion,activity.getProgressViewLayout());
        // fetchWithParams takes no cache flag here; the callback still handles a cached reply the
        // same way as a live one.
        fetchCachedResponse.fetchWithParams(params,val,1,new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                // The reply goes to serviceSuccess whatever its content. An IOException while
                // parsing is only printed, so the listener gets neither callback in that case.
                try {
                    ResponseModel responseModel = objectMapper.readValue(response,
                            ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void sendPaymentReminder(final BaseActivity activity, String questionId,String note, final ServiceListener serviceListener){
        // Sends questionId, note and token in that order, with note passed as given.
        final String[] params = {"questionId","note","token"}, val = {questionId,note,
                AppPrefs.getUserAuthToken(activity)};

        fetchCachedResponse = new ContinuousCareController(activity, ApiEndpoints.sendPaymentReminder,activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params,val,1,new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    // Same pass-through as assignQuestion: no status check, and a parse
                    // IOException is only printed.
                    ResponseModel responseModel = objectMapper.readValue(response,
                            ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void sendExpectingReplayReminderToPatient(final BaseActivity activity, String questionId, final ServiceListener serviceListener){
        // The organization info saved in preferences supplies the current employee user id, which
        // is sent as employeeUserId.
        GetOrganizationInfo getOrganizationInfo = null;
        try {
            // Any exception here, from unreadable JSON to a null employee user, jumps to the outer
            // catch, so no request is sent and the listener is never called.
            getOrganizationInfo = AppController.getJsonMapper().readValue(AppPrefs.getOrganizationInfoJson(activity), GetOrganizationInfo.class);
            final String[] params = {"questionId","token","employeeUserId"}, val = {questionId,
                    AppPrefs.getUserAuthToken(activity),getOrganizationInfo.getEmployeeUser().getId()};

            // The controller is built only after the id lookup succeeds, so a failed lookup leaves
            // fetchCachedResponse as it was.
            fetchCachedResponse = new ContinuousCareController(activity, ApiEndpoints.sendExpectingReplayReminderToPatient,activity.getProgressViewLayout());
            fetchCachedResponse.fetchWithParams(params,val,1,new ContinuousCareController.LiveResponseCallback() {

                @Override
                public void responseFromCache(String cachedResponse) {
                    parseApiResponse(cachedResponse);
                }

                @Override
                public void responseFromLive(String liveResponse) {
                    parseApiResponse(liveResponse);
                }

                @Override
                public void responseFromLiveError(String errorResponse) {
                    serviceListener.serviceFailed();
                }

                private void parseApiResponse(String response) {
                    try {
                        ResponseModel responseModel = objectMapper.readValue(response,
                                ResponseModel.class);
                        serviceListener.serviceSuccess(responseModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendOverDueReminderToDoctorFromAdmin(final BaseActivity activity, String questionId, final ServiceListener serviceListener){
        // Same lookup as sendExpectingReplayReminderToPatient; a failure to read the saved
        // organization info likewise skips the request and both listener callbacks.
        GetOrganizationInfo getOrganizationInfo = null;
        try {
            getOrganizationInfo = AppController.getJsonMapper().readValue(AppPrefs.getOrganizationInfoJson(activity), GetOrganizationInfo.class);
            final String[] params = {"questionId","token","employeeUserId"}, val = {questionId,
                    AppPrefs.getUserAuthToken(activity),getOrganizationInfo.getEmployeeUser().getId()};

            fetchCachedResponse = new ContinuousCareController(activity, ApiEndpoints.sendOverDueReminderToDoctorFromAdmin,activity.getProgressViewLayout());
            fetchCachedResponse.fetchWithParams(params,val,1,new ContinuousCareController.LiveResponseCallback() {

                @Override
                public void responseFromCache(String cachedResponse) {
                    parseApiResponse(cachedResponse);
                }

                @Override
                public void responseFromLive(String liveResponse) {
                    parseApiResponse(liveResponse);
                }

                @Override
                public void responseFromLiveError(String errorResponse) {
                    serviceListener.serviceFailed();
                }

                private void parseApiResponse(String response) {
                    try {
                        ResponseModel responseModel = objectMapper.readValue(response,
                                ResponseModel.class);
                        serviceListener.serviceSuccess(responseModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void ignoreQuestion(final BaseActivity activity, String questionId,String organizationId,String ignoreNote,
                               String specializationId,final ServiceListener serviceListener){
        // Five names and five values, matched by position; organizationId, ignoreNote and
        // specializationId are sent as given.
        final String[] params = {"questionId","organizationId","ignoreNote","specializationId","token"},
                val = {questionId,organizationId,ignoreNote,specializationId, AppPrefs.getUserAuthToken(activity)};

        fetchCachedResponse = new ContinuousCareController(activity, ApiEndpoints.ignoreQuestion,activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params,val,1,new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    // Parsed as QuestionDetails, not ResponseModel, and passed on without a status
                    // check.
                    QuestionDetails questionss = objectMapper.readValue(response,
                            QuestionDetails.class);
                    serviceListener.serviceSuccess(questionss);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Unlike the other action methods, this one takes its parameter names and values from the
     * caller and hands them to fetchWithParams unchanged, so any token must already be among them.
     */
    public void addAnswer(final BaseActivity activity, String params[], String[] val, final ServiceListener serviceListener){
        fetchCachedResponse = new ContinuousCareController(activity, ApiEndpoints.addAnswer,activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params,val,1,new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {
                try {
                    // The reply is parsed as QuestionDetails and handed on as is; a parse
                    // IOException is only printed.
                    QuestionDetails questionDetails = objectMapper.readValue(response,
                            QuestionDetails.class);
                    serviceListener.serviceSuccess(questionDetails);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Returns the controller of the most recent request, or null before any request has been made.
     */
    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        // Replacing the field also changes which controller receives the cache writes of lookups
        // still in flight, since those callbacks read it when their reply arrives.
        this.fetchCachedResponse = fetchCachedResponse;
    }
    /**
     * interface for the service response
     */
    public interface ServiceListener<T> {
        /**
         * ServiceListener is used raw throughout, so the object's type depends on the method:
         * FilterQuestion for getQuestionList, QuestionDetails for getQuestionDetails,
         * ignoreQuestion and addAnswer, GetAllDoctorsOfOrganization for
         * getAllDoctorsOfOrganization, and ResponseModel for assignQuestion and the reminders.
         */
        void serviceSuccess(T object);

        /**
         * In the lookups this is called on a live error or on a false or unreadable status; the
         * action methods call it only on a live error.
         */
        void serviceFailed();
    }
}
