/*
 * Wraps patient-related requests in one lazily created singleton: health data, profile info,
 * availability checks for medical record number, username and phone, enabling a patient, resending
 * verification and claim messages, adding patients and deleting a PHR item. Each method builds a
 * fresh ContinuousCareController from the activity, a target taken from ids[0] (or a fixed
 * endpoint for deletePHR) and the activity's progress view. It stores that controller in the
 * shared fetchCachedResponse field and starts a fetch whose callback parses the JSON reply with
 * the shared ObjectMapper. Parsed models go to a ServiceListener, or for addNewPatient a
 * ResponseListener, and network errors and parse exceptions both end in a failure callback. Three
 * methods also write the parsed model back through writeCache.
 */
package com.privonex.health.hp.modules.patient_health_data.services;

import android.widget.Toast;

import app.base.BaseActivity;

import api.ContinuousCareController;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.model.api.AddPatientResponse;
import com.privonex.health.hp.modules.patient_health_data.model.api.HealthDataModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.IsMedicalRecordNumberAvailableResponse;
import com.privonex.health.hp.modules.patient_health_data.model.api.PhoneAvailability;
import com.privonex.health.hp.modules.patient_health_data.model.api.UsernameAvailability;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * getInstance yields only one instance, and every request method replaces fetchCachedResponse, so
 * overlapping requests from different screens share and overwrite that one field.
 */
public class PatientHealthDataServices {

    /**
     * Holds the lazily created instance and stays null until the first getInstance call.
     */
    private static PatientHealthDataServices patientHealthDataServices;
    /**
     * Taken once from AppController when the singleton is built and reused by every JSON parser
     * below. readValue throws on malformed JSON, and each parser catches that and reports a
     * failure.
     */
    public ObjectMapper objectMapper = AppController.getJsonMapper();

    /**
     * Reassigned at the start of every request method, so between calls it refers to the
     * controller of the most recently started request.
     */
    public ContinuousCareController fetchCachedResponse;

    private PatientHealthDataServices() {

    }

    /**
     * synchronized makes the null check and construction atomic, so two threads calling at once
     * cannot create two instances. The request methods themselves are not synchronized.
     */
    public static synchronized PatientHealthDataServices getInstance() {
        if (patientHealthDataServices == null) {
            patientHealthDataServices = new PatientHealthDataServices();
        }
        return patientHealthDataServices;
    }

    /**
     * Fetches a patient's health data, and only a live reply reaches the listener because the
     * cache callback is empty. ids must hold at least one element, otherwise ids[0] throws
     * ArrayIndexOutOfBoundsException before any request starts.
     */
    public void getPatientHealthData(final BaseActivity activity,
                                     final ServiceListener<HealthDataModel> serviceListener,
                                     final String... ids) {

        // ids[0] fills the constructor slot where deletePHR passes ApiEndpoints.deletePhrItem, and
        // it is reused below as the second argument to writeCache.
        fetchCachedResponse = new ContinuousCareController(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {

            // Left empty, so a cached copy never reaches serviceListener and the caller waits for
            // the live reply or its error.
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            // Parse, write back, then notify. Because writeCache runs before serviceSuccess, an
            // exception from writeCache lands in the catch and the listener gets serviceFailed
            // instead of success.
            private void parseApiResponse(String response) {

                try {
                    HealthDataModel healthDataModel = objectMapper.readValue(response, HealthDataModel.class);
                    // fetchCachedResponse is read when this callback runs, not when the request
                    // starts. It is this request's controller only if no other method of the
                    // singleton has replaced the field in the meantime.
                    fetchCachedResponse.writeCache(healthDataModel, ids[0]);
                    serviceListener.serviceSuccess(healthDataModel);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Same live-only flow as getPatientHealthData, with one extra step: the user's unit settings
     * are stored in AppPrefs before the profile is cached and handed to the listener.
     */
    public void getPatientProfileInfo(final BaseActivity baseActivity,
                                      final ServiceListener<PatientProfileInfo> serviceListener,
                                      final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {

                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {

                try {
                    PatientProfileInfo patientProfileInfo = objectMapper.readValue(response, PatientProfileInfo.class);
                    // Both null checks keep a reply without userSettings from throwing. Such a
                    // profile is still cached and delivered, and setUserUnitSettings is simply not
                    // called.
                    if (patientProfileInfo != null && patientProfileInfo.getUserSettings() != null) {
                        AppPrefs.setUserUnitSettings(patientProfileInfo.getUserSettings().toString(), baseActivity);
                    }
                    fetchCachedResponse.writeCache(patientProfileInfo, ids[0]);
                    serviceListener.serviceSuccess(patientProfileInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Checks medical record number availability from the live reply only. Unlike the other
     * live-only lookups here, it never calls writeCache, so nothing is written back for this
     * reply.
     */
    public void isMedicalRecordNumberAvailable(final BaseActivity activity,
                                               final ServiceListener<IsMedicalRecordNumberAvailableResponse> serviceListener,
                                               final String... ids) {

        fetchCachedResponse = new ContinuousCareController(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {

                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {

                try {
                    IsMedicalRecordNumberAvailableResponse isMedicalRecordNumberAvailableResponse = objectMapper.readValue(response, IsMedicalRecordNumberAvailableResponse.class);
                    serviceListener.serviceSuccess(isMedicalRecordNumberAvailableResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Username availability check that ignores cached replies, like getPatientHealthData. It
     * writes each parsed live reply back through writeCache with ids[0] before notifying the
     * listener.
     */
    public void isUsernameAvailable(final BaseActivity activity,
                                    final ServiceListener<UsernameAvailability> serviceListener,
                                    final String... ids) {

        fetchCachedResponse = new ContinuousCareController(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {

                try {
                    UsernameAvailability usernameAvailability = objectMapper.readValue(response, UsernameAvailability.class);
                    fetchCachedResponse.writeCache(usernameAvailability, ids[0]);
                    serviceListener.serviceSuccess(usernameAvailability);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Sends keys and values through fetchWithParams, each key paired with the value at the same
     * index as deletePHR builds them. Both cache and live replies are parsed, so if the controller
     * delivers both, serviceSuccess can run twice for one call. Nothing is written back here.
     */
    public void enablePatient(final BaseActivity baseActivity,
                              final String[] keys,
                              final String[] values,
                              final ServiceListener<ResponseModel> serviceListener,
                              final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

            private void parseApiResponse(String response) {

                try {
                    ResponseModel responseModel = objectMapper.readValue(response, ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Same flow as enablePatient, differing only in the target supplied in ids[0] and the
     * parameters. Every parse exception becomes serviceFailed.
     */
    public void resendVerifyUserByUsername(final BaseActivity baseActivity,
                                           final String[] keys,
                                           final String[] values,
                                           final ServiceListener<ResponseModel> serviceListener,
                                           final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

            private void parseApiResponse(String response) {

                try {
                    ResponseModel responseModel = objectMapper.readValue(response, ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Same parameter-based flow as enablePatient and resendVerifyUserByUsername; what is requested
     * depends solely on ids[0] and the supplied parameters.
     */
    public void resendClaimAccountSMS(final BaseActivity baseActivity,
                                      final String[] keys,
                                      final String[] values,
                                      final ServiceListener<ResponseModel> serviceListener,
                                      final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

            private void parseApiResponse(String response) {

                try {
                    ResponseModel responseModel = objectMapper.readValue(response, ResponseModel.class);
                    serviceListener.serviceSuccess(responseModel);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Adds a patient and reports one of three outcomes through ResponseListener. onSuccess
     * receives the parsed reply, onFailure receives a structured error, and onError covers
     * network, parse and message-only failures. Some failure paths also show a short toast on
     * baseActivity.
     */
    public void addNewPatient(final BaseActivity baseActivity,
                              final String[] keys,
                              final String[] values,
                              final ResponseListener<AddPatientResponse> responseListener,
                              final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        // ignoreResponses is set before fetchWithParams, so the controller sees it for this request.
        // Because the controller instance is new on each call, the flag does not carry over to
        // later requests.
        fetchCachedResponse.ignoreResponses = true;
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

                responseListener.onError();
            }

            private void parseApiResponse(String response) {

                try {
                    AddPatientResponse addPatientResponse = objectMapper.readValue(response, AddPatientResponse.class);
                    String errMessage = addPatientResponse.getErrMessage();
                    ErrorResponseModel errorResponseModel = addPatientResponse.getErrorResponseModel();

                    // getStatus() yields a Boolean, so the null check prevents an unboxing
                    // NullPointerException. A missing status counts as failure and falls through
                    // to the error branches below.
                    if (addPatientResponse.getStatus() != null && addPatientResponse.getStatus()) {
                        responseListener.onSuccess(addPatientResponse);
                    } else {
                        // Error branches are tried in order: a non-blank errMessage first, then
                        // the structured error model, then getErr(). For example, status false
                        // with errMessage "  " trims to empty, so a non-null ErrorResponseModel
                        // goes to onFailure with no toast.
                        if (errMessage != null && !errMessage.trim().isEmpty()) {
                            AppUtils.showToast(baseActivity, errMessage, Toast.LENGTH_SHORT);
                            responseListener.onError();
                        } else if (errorResponseModel != null) {
                            responseListener.onFailure(addPatientResponse.getErrorResponseModel());
                        } else {
                            // Last resort. If getErr() returns null, toString() throws a
                            // NullPointerException, and the catch below turns that into onError
                            // without any toast.
                            AppUtils.showToast(baseActivity, addPatientResponse.getErr().toString(), Toast.LENGTH_SHORT);
                            responseListener.onError();
                        }
                    }
                } catch (Exception e) {
                    // Covers malformed JSON as well as the null getErr() case above; in both, the
                    // caller sees onError and no toast.
                    e.printStackTrace();
                    responseListener.onError();
                }
            }
        });

    }

    /**
     * Same request pattern as addNewPatient, with ignoreResponses also set before the fetch, but
     * only two outcomes. serviceSuccess fires when status is true and serviceFailed otherwise,
     * with no toast and no use of errMessage or the error model.
     */
    public void addExistingPatient(final BaseActivity baseActivity,
                                   final String[] keys,
                                   final String[] values,
                                   final ServiceListener<AddPatientResponse> serviceListener,
                                   final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.ignoreResponses = true;
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

            private void parseApiResponse(String response) {

                try {
                    AddPatientResponse addPatientResponse = objectMapper.readValue(response, AddPatientResponse.class);

                    // A null or false status both reach serviceFailed, the same callback used for
                    // network and parse errors, so the listener cannot tell these cases apart.
                    if (addPatientResponse.getStatus() != null && addPatientResponse.getStatus()) {
                        serviceListener.serviceSuccess(addPatientResponse);
                    } else {
                        serviceListener.serviceFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Unlike the other methods, it builds its own parameters and uses the fixed
     * ApiEndpoints.deletePhrItem instead of ids[0], so callers pass only the item id.
     */
    public void deletePHR(final BaseActivity baseActivity,
                                                          final ServiceListener<String> serviceListener,
                                                          final String phrItemId) {

        // keys and values are parallel, and each key is sent with the value at the same index.
        // phrItemId pairs with the given id, token with the stored auth token, and the two time
        // zone fields with the device's UTC offset and zone id.
        String[] keys = {"phrItemId", "token", "timezoneOffset", "tz"};
        String[] values = {phrItemId, AppPrefs.getUserAuthToken(baseActivity), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.deletePhrItem, baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

            // The reply is passed on as the raw string without JSON parsing, so any reply that is
            // not routed to responseFromLiveError counts as success, whatever its content.
            private void parseApiResponse(String response) {
                serviceListener.serviceSuccess(response);
            }
        });

    }

    /**
     * Phone availability check using parameters. ignoreResponses is set before fetchWithParams as
     * in the add-patient methods, and both cached and live replies are parsed into
     * PhoneAvailability without writing back.
     */
    public void isPhoneAvailable(final BaseActivity baseActivity,
                                 final String[] keys,
                                 final String[] values,
                                 final ServiceListener<PhoneAvailability> serviceListener,
                                 final String... ids) {

        fetchCachedResponse = new ContinuousCareController(baseActivity, ids[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.ignoreResponses = true;
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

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

            private void parseApiResponse(String response) {

                try {
                    PhoneAvailability phoneAvailability = objectMapper.readValue(response, PhoneAvailability.class);
                    serviceListener.serviceSuccess(phoneAvailability);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });

    }

    /**
     * Replaces the shared controller. The next request method called on the singleton overwrites
     * it again with a new instance.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Returns the controller of the most recently started request, or null before any request or
     * setter call.
     */
    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Two-outcome callback used by every request method except addNewPatient. serviceFailed
     * carries no detail, so network, parse and status failures look the same to the caller.
     */
    public interface ServiceListener<T> {

        void serviceSuccess(T response);

        void serviceFailed();
    }

    /**
     * Three-outcome callback used by addNewPatient. onFailure receives the server's structured
     * error, while onError covers everything else with no payload.
     */
    public interface ResponseListener<T> {

        void onSuccess(T response);

        void onError();

        void onFailure(ErrorResponseModel errorResponseModel);
    }

}
