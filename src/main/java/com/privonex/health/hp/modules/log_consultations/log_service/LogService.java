/*
 * Loads and saves consultation-log data through ContinuousCareController and turns the JSON text
 * it returns into model objects for the caller. Each request method builds a new controller from
 * the activity, its first string argument and the activity's progress view, stores it in a shared
 * field, then starts a fetch whose callback handles cached and live replies the same way. The
 * callback parses with the Jackson mapper obtained from AppController, in most methods writes the
 * parsed model back to the cache under that first argument, and reports to a listener. Error
 * replies and parse failures go to the listener's failure or error path. One lazily made instance
 * is shared through getInstance.
 */
package com.privonex.health.hp.modules.log_consultations.log_service;

import android.widget.Toast;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.EmployeeLocationModel;
import com.privonex.health.hp.modules.log_consultations.model.EditReviewNoteResponse;
import com.privonex.health.hp.modules.log_consultations.model.GetAppointmentsForTheSpecifiedDayResponse;
import com.privonex.health.hp.modules.log_consultations.model.GetConsultationsAndDoctor;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationSummary;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationsList;
import com.privonex.health.hp.modules.log_consultations.model.SaveGoals;

import app.util.AppUtils;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.fasterxml.jackson.core.type.TypeReference;

public class LogService {

    private final String TAG = LogService.class.getSimpleName();

    /**
     * The single shared instance; it stays null until the first getInstance call creates it.
     */
    private static LogService logService;

    /**
     * Set once in the constructor and used by every parse callback below; it is public, so other
     * code can read or replace it.
     */
    public ObjectMapper objectMapper;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LogService() {
        objectMapper = AppController.getJsonMapper();
    }

    /**
     * Synchronized so that two threads calling it before any instance exists cannot both see null
     * and build two objects; every later call returns the same instance.
     */
    public static synchronized LogService getInstance() {
        if (logService == null) {
            logService = new LogService();
        }
        return logService;
    }

    /**
     * Three outcomes, as saveGoals uses them: onSuccess with the parsed model, onFailure with the
     * server's error details wrapped in an ErrorResponseModel, and onError when the request fails
     * or the reply can't be parsed.
     */
    public interface ResponseListener<T>{
        void onSuccess(T response);
        void onFailure(ErrorResponseModel errorResponseModel);
        void onError();
    }

    /**
     * The request methods take this as a raw type, so serviceSuccess receives the parsed model as
     * an Object. The caller must cast it to the model class that request parses.
     */
    public interface ServiceListener<T>{
        void serviceSuccess(T response);
        void serviceFailed();
    }
    /**
     * The type parameter is named List, so inside this interface List means that type variable and
     * not java.util.List; getPracticeLocation binds it to List<BranchModel>.
     */
    public interface ServiceListenerUpdated <List>{
        void serviceSuccess(List booking);
        void serviceFailed();
    }

    /**
     * params[0] is both the controller's request argument and the cache key, so calling with no
     * params throws ArrayIndexOutOfBoundsException before any request starts. The cached flag is
     * passed straight to fetch.
     */
    public void getConsultations(boolean cached, BaseActivity activity, ServiceListener listener, String... params){

        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(cached,1, new ContinuousCareController.LiveResponseCallback() {

            // Shared by the cache and live paths. writeCache and serviceSuccess both sit inside
            // the try, so an exception from either, including one thrown by the caller's own
            // listener, also ends in serviceFailed. In that case the listener can receive both
            // calls.
            private void parseApiResponse(String response) {
                try {
                    GetConsultationsAndDoctor data = objectMapper.readValue(response, GetConsultationsAndDoctor.class);
                    // This also runs for cache hits, so a cached reply is written back under the
                    // same key after it is parsed.
                    fetchCachedResponse.writeCache(data, params[0]);
                    listener.serviceSuccess(data);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                // The error text is dropped; the listener only learns that the request failed.
                listener.serviceFailed();
            }
        });
    }

    /**
     * Same flow as getConsultations, but it parses a LogConsultationSummary; params must hold at
     * least one element.
     */
    public void getLogConsultationSummary(boolean cached, BaseActivity activity, ServiceListener listener, String... params) {
        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(cached,1,new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String response) {
                try {
                    LogConsultationSummary data = objectMapper.readValue(response, LogConsultationSummary.class);
                    fetchCachedResponse.writeCache(data, params[0]);
                    listener.serviceSuccess(data);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                listener.serviceFailed();
            }
        });
    }

    /**
     * Sends the keys and values through fetchWithParams, with no cached flag. The reply is checked
     * but never written to the cache.
     */
    public void concludeLogConsultationSession(BaseActivity activity, String[] keys, String[] values, ServiceListener listener, String... params){

        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys,values,1, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {
                    ResponseModel data = objectMapper.readValue(response, ResponseModel.class);
                    // A reply that parses but carries a false status is reported as a failure, the
                    // same as a parse error.
                    if (data.getStatus()){
                        listener.serviceSuccess(data);
                    } else {
                        listener.serviceFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();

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
                listener. serviceFailed();
            }
        });

    }

    /**
     * Uses the typed listener. Unlike the ServiceListener methods, it separates a failure the
     * server reports (onFailure) from a transport or parse failure (onError).
     */
    public void saveGoals(BaseActivity activity, String[] keys, String[] values, ResponseListener<SaveGoals> responseListener, String... params){

        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys,values,1, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {

                    SaveGoals responseModel  = objectMapper.readValue(response, SaveGoals.class);

                    // The null check must come first, because getStatus returns a reference that
                    // may be absent from the reply. Only an explicit true counts as success, and
                    // only then is the reply cached.
                    if (responseModel.getStatus() != null && responseModel.getStatus()) {
                        fetchCachedResponse.writeCache(responseModel, params[0]);
                        responseListener.onSuccess(responseModel);
                    } else if (responseModel.getErr() != null && !responseModel.getErr().trim().isEmpty()) {
                        // The server's own error text is shown to the user instead of notifying the listener
                        AppUtils.showToast(activity, responseModel.getErr(), Toast.LENGTH_SHORT);
                    } else {
                        // Reached when status is not true and err is null or blank. The server's
                        // errors list is passed through setErrors, and its return value is the
                        // model handed to the listener.
                        responseListener.onFailure(new ErrorResponseModel().setErrors(responseModel.getErrors()));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    responseListener.onError();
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
                // As in the other methods, the error text is not passed on.
                responseListener. onError();
            }
        });


    }

    /**
     * There is no status check: any reply that parses as EditReviewNoteResponse is cached under
     * params[0] and reported as success.
     */
    public void saveSummary(BaseActivity activity, String[] keys, String[] values, ServiceListener listener, String... params){

        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys,values,1, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {

                    EditReviewNoteResponse data = objectMapper.readValue(response, EditReviewNoteResponse.class);
                    fetchCachedResponse.writeCache(data, params[0]);
                    listener.serviceSuccess(data);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                listener.serviceFailed();
            }
        });


    }

    /**
     * Same flow as getConsultations, but it parses a LogConsultationsList.
     */
    public void getLogConsultationsList(boolean cached, BaseActivity activity, ServiceListener listener, String... params){

        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(cached,1, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {
                    LogConsultationsList data = objectMapper.readValue(response, LogConsultationsList.class);
                    fetchCachedResponse.writeCache(data, params[0]);
                    listener.serviceSuccess(data);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                listener.serviceFailed();
            }
        });

    }

    /**
     * Takes a single string instead of varargs and calls fetchCached, which takes no numeric
     * argument. The parsed EmployeeLocationModel is not written to the cache.
     */
    public void getPracticeLocationService(boolean cached, BaseActivity activity, ServiceListener listener,String param){

        fetchCachedResponse = new ContinuousCareController(activity, param, activity.getProgressViewLayout());
        fetchCachedResponse.fetchCached(cached, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {
                    EmployeeLocationModel data = objectMapper.readValue(response, EmployeeLocationModel.class);
                    listener.serviceSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                listener.serviceFailed();
            }
        });
    }


    /**
     * Same flow as getConsultations, but it parses a GetAppointmentsForTheSpecifiedDayResponse.
     */
    public void getAppointmentsForTheSpecifiedDay(boolean cached, BaseActivity activity, ServiceListener listener, String... params){

        fetchCachedResponse = new ContinuousCareController(activity, params[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(cached,1, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {
                    GetAppointmentsForTheSpecifiedDayResponse data = objectMapper.readValue(response, GetAppointmentsForTheSpecifiedDayResponse.class);
                    fetchCachedResponse.writeCache(data, params[0]);
                    listener.serviceSuccess(data);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                listener.serviceFailed();
            }
        });

    }
    /**
     * Same fetchCached flow as getPracticeLocationService, but the reply must be a JSON array,
     * which becomes a list of branches.
     */
    public void getPracticeLocation(boolean cached, BaseActivity activity, ServiceListenerUpdated<List<BranchModel>> listener,String param){

        fetchCachedResponse = new ContinuousCareController(activity, param, activity.getProgressViewLayout());
        fetchCachedResponse.fetchCached(cached, new ContinuousCareController.LiveResponseCallback() {

            private void parseApiResponse(String response) {
                try {
                    // The anonymous TypeReference subclass keeps the element type BranchModel at
                    // runtime despite generic erasure, so Jackson builds BranchModel objects.
                    // Passing List.class alone would produce maps instead.
                    List<BranchModel> booking = objectMapper.readValue(response, new TypeReference<List<BranchModel>>() {
                    });
                    listener.serviceSuccess(booking);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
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
                listener.serviceFailed();
            }
        });
    }

    /**
     * Holds the controller of the most recent request on this shared instance. Every request
     * method replaces it, and each callback reads it again when it runs rather than keeping its
     * own copy.
     */
    public ContinuousCareController fetchCachedResponse;

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Whatever is set here is replaced by the next call to any request method.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

}
