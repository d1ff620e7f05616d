/*
 * Singleton that runs the appointment screens' network requests and hands back parsed models
 * through ServiceListener. Most methods build a new ContinuousCareController for the calling
 * activity and store it in the shared fetchCachedResponse field before starting the request. The
 * controller's cache or live callback then passes the raw JSON to a local parseApiResponse, which
 * maps it with the shared Jackson ObjectMapper into one model type. Most methods write the parsed
 * model back to the cache under cacheKeys[0] and report success or failure to the listener.
 * getPatientsByNamePOST differs: it goes through ApiService and writes no cache.
 */
package com.privonex.health.hp.modules.consultations.appointments.appointment_service;

import app.base.BaseActivity;
import app.base.BaseModel;

import api.ApiService;
import api.ContinuousCareController;

import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentListCalendarView;
import com.privonex.health.hp.modules.consultations.appointments.models.CanBookAppointmentOnTime;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationsListOrOrg;
import com.privonex.health.hp.modules.consultations.appointments.models.DetailsForOrgAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.ListPatientAppointments;
import com.privonex.health.hp.modules.consultations.appointments.models.PatientsByName;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationSession;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Objects;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public class AppointmentService {

    /**
     * Lazily created single instance; getInstance is the only place that assigns it.
     */
    private static AppointmentService appointmentService;
    /**
     * Holds only the controller from the most recent request, because every request method except
     * getPatientsByNamePOST overwrites it. The parse callbacks read this field when the response
     * arrives, not when the request started, so writeCache runs on whichever controller was
     * assigned last.
     */
    public ContinuousCareController fetchCachedResponse;
    /**
     * One mapper is shared by every parse callback. Each callback maps the response string
     * straight into the requested model class.
     */
    public ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Private so that instances come only from getInstance.
     */
    private AppointmentService() {
    }

    /**
     * Synchronized so two threads calling this at once cannot each see null and create separate
     * instances.
     */
    public static synchronized AppointmentService getInstance() {
        if (appointmentService == null) {
            appointmentService = new AppointmentService();
        }
        return appointmentService;
    }


    /**
     * Result callback for every request in this class. The methods take it as a raw type, so
     * serviceSuccess receives the parsed model as a plain Object and the caller must cast it.
     */
    public interface ServiceListener<T> {

        void serviceSuccess(T serviceResponse);

        /**
         * Receives the controller's error text, the raw response body, or an empty string,
         * depending on the method and the failure.
         */
        void serviceFailed(String errorResponse);
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Replaces the shared controller, but the next request method call overwrites it again.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Maps the response into a VideoConsultationSession. cacheKeys[0] is both the controller's key
     * and the key the parsed result is written back under, so at least one key must be passed or
     * the first line throws ArrayIndexOutOfBoundsException.
     */
    public void startVideoSession(final BaseActivity activity, String[] params, String[] args, final ServiceListener serviceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                // Cached and live bodies take the same parse path, so each one the controller
                // delivers reaches serviceSuccess.
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                // The controller's error string is forwarded unchanged.
                serviceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    VideoConsultationSession videoConsultationSession = objectMapper.readValue(response, VideoConsultationSession.class);
                    // The deserialized model is written back over the same cache entry before the
                    // listener sees it, so the next cached read returns this response.
                    fetchCachedResponse.writeCache(videoConsultationSession, cacheKeys[0]);
                    serviceListener.serviceSuccess(videoConsultationSession);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same cache-then-parse flow as startVideoSession, but the body maps to
     * ListPatientAppointments, and params and args go to fetchWithParams as the request
     * parameters.
     */
    public void listPatientAppointments(final BaseActivity activity, String[] params, String[] args, final ServiceListener bodyHealthResponseServiceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                bodyHealthResponseServiceListener.serviceFailed(response);
            }

            // Any status field inside the model is not checked here. Every body that maps,
            // including one reporting failure, is cached and passed to serviceSuccess.
            private void parseApiResponse(String response) {
                try {
                    ListPatientAppointments listPatientAppointments = objectMapper.readValue(response, ListPatientAppointments.class);
                    fetchCachedResponse.writeCache(listPatientAppointments, cacheKeys[0]);
                    bodyHealthResponseServiceListener.serviceSuccess(listPatientAppointments);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This method and the four that follow share one flow and all map the reply into
     * AppointmentDetails. They differ only in which parameters the caller passes to
     * fetchWithParams.
     */
    public void adminConfirmAppointment(final BaseActivity activity, String[] params, String[] args, final ServiceListener bodyHealthResponseServiceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                bodyHealthResponseServiceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    // As in the other admin actions, a mapped reply reaches serviceSuccess
                    // whatever its status. Callers must inspect the returned model to learn
                    // whether the action took effect.
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    bodyHealthResponseServiceListener.serviceSuccess(appointmentDetails);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same AppointmentDetails flow as adminConfirmAppointment, using the caller's parameters and
     * cache key.
     */
    public void adminMakeNoShowAppointment(final BaseActivity activity, String[] params, String[] args, final ServiceListener bodyHealthResponseServiceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                bodyHealthResponseServiceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    bodyHealthResponseServiceListener.serviceSuccess(appointmentDetails);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same AppointmentDetails flow as adminConfirmAppointment. Only the caller-supplied params,
     * args and cache key change the request.
     */
    public void adminMarkPaidAtClinic(final BaseActivity activity, String[] params, String[] args, final ServiceListener bodyHealthResponseServiceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                bodyHealthResponseServiceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    bodyHealthResponseServiceListener.serviceSuccess(appointmentDetails);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same AppointmentDetails flow as adminConfirmAppointment; an unmappable reply yields no
     * callback.
     */
    public void rejectAppointment(final BaseActivity activity, String[] params, String[] args, final ServiceListener bodyHealthResponseServiceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                bodyHealthResponseServiceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    bodyHealthResponseServiceListener.serviceSuccess(appointmentDetails);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same AppointmentDetails flow as adminConfirmAppointment; a mapped reply is cached under
     * cacheKeys[0] before the listener is told.
     */
    public void rescheduleAppointment(final BaseActivity activity, String[] params, String[] args, final ServiceListener bodyHealthResponseServiceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }


            @Override
            public void responseFromLiveError(String response) {
                bodyHealthResponseServiceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    bodyHealthResponseServiceListener.serviceSuccess(appointmentDetails);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Checks whether a slot can be booked. Unlike the methods above, this one never writes the
     * result to the cache.
     */
    public void canBookAppointmentOnTime(final BaseActivity activity, String[] params, String[] args, final ServiceListener serviceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        // Set on the new controller before fetchWithParams so the flag is already in effect when
        // the request runs.
        fetchCachedResponse.hideAllMessages = true;
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    CanBookAppointmentOnTime canBookAppointmentOnTime = objectMapper.readValue(response, CanBookAppointmentOnTime.class);
                    serviceListener.serviceSuccess(canBookAppointmentOnTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses fetch instead of fetchWithParams, so the request carries no extra parameters.
     * fetchFromCache is forwarded to the controller to choose whether a cached body may be
     * delivered.
     */
    public void getAppointmentDetails(boolean fetchFromCache, final BaseActivity activity, final ServiceListener serviceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(fetchFromCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    Objects.toString(appointmentDetails);
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    serviceListener.serviceSuccess(appointmentDetails);
                } catch (Exception e) {
                    // Here a failed mapping does reach the caller, as serviceFailed with an empty
                    // string. The caller cannot tell this apart from a failure that has no
                    // message.
                    e.printStackTrace();
                    serviceListener.serviceFailed("");
                }
            }
        });
    }

    /**
     * Same flow as getAppointmentDetails, mapping into PatientsByName. Any mapping error becomes
     * serviceFailed("").
     */
    public void getPatientsByName(boolean fetchFromCache, final BaseActivity activity, final ServiceListener serviceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(fetchFromCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    PatientsByName patientsByName = objectMapper.readValue(response, PatientsByName.class);
                    fetchCachedResponse.writeCache(patientsByName, cacheKeys[0]);
                    serviceListener.serviceSuccess(patientsByName);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed("");
                }
            }
        });
    }

    /**
     * Sends a JSON POST through ApiService rather than ContinuousCareController, so it does not
     * touch the shared fetchCachedResponse field and nothing is written to the cache.
     * fetchFromCache is accepted but not used.
     */
    public void getPatientsByNamePOST(final BaseActivity activity, boolean fetchFromCache, String[] params, Object[] args, final ServiceListener serviceListener, final String cacheKey) {
        new ApiService(cacheKey, false, activity.getProgressViewLayout()).postJson(activity, params, args, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFailure(VolleyError error) {
                // The error is turned into a string and passed to the listener's
                // serviceFailed.
                serviceListener.serviceFailed(Objects.toString(error));
            }

            // The mapped PatientsByName goes straight to serviceSuccess without any status check.
            private void parseApiResponse(String response) {
                try {
                    PatientsByName patientsByName = objectMapper.readValue(response, PatientsByName.class);
                    serviceListener.serviceSuccess(patientsByName);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        serviceListener.serviceFailed("");
                    }
                }
            }
        });
    }

    /**
     * Unlike the other AppointmentDetails methods, success depends on the status flag inside the
     * reply.
     */
    public void addAppointment(final BaseActivity activity, String[] params, String[] args, final ServiceListener serviceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(params, args, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    AppointmentDetails appointmentDetails = objectMapper.readValue(response, AppointmentDetails.class);
                    // The cache is written before the status check, so a reply with status false
                    // is cached under cacheKeys[0] as well.
                    fetchCachedResponse.writeCache(appointmentDetails, cacheKeys[0]);
                    // The null check comes first so a reply with no status field does not fail on
                    // unboxing. A body of {"status":false} or one with no status goes to
                    // serviceFailed with the raw response; only status true reaches
                    // serviceSuccess.
                    if (appointmentDetails.getStatus() != null && appointmentDetails.getStatus()) {
                        serviceListener.serviceSuccess(appointmentDetails);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the calendar list with controller messages switched off. Each body is checked twice:
     * first with org.json for a status key, then by mapping into AppointmentListCalendarView.
     */
    public void getAppointmentList(boolean fetchFromCache, final BaseActivity activity, final ServiceListener serviceListener, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.hideAllMessages = true;
        fetchCachedResponse.fetch(fetchFromCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                // The cache and live handlers are identical. A status of false sends the raw body
                // to serviceFailed, and only status true goes on to be mapped.
                try {
                    JSONObject cacheJsonObject = new JSONObject(response);
                    // When AppUtils.hasValue does not report a status key, neither branch runs and
                    // the listener is never called.
                    if (AppUtils.hasValue(cacheJsonObject, "status")) {
                        // optBoolean is false for a missing or non-boolean value and true for
                        // boolean true or the string "true" in any case. So {"status":"TRUE"}
                        // passes this check.
                        if (cacheJsonObject.optBoolean("status")) {
                            parseApiResponse(response);
                        } else {
                            serviceListener.serviceFailed(response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(final String response) {
                try {
                    JSONObject cacheJsonObject = new JSONObject(response);
                    if (AppUtils.hasValue(cacheJsonObject, "status")) {
                        if (cacheJsonObject.optBoolean("status")) {
                            parseApiResponse(response);
                        } else {
                            serviceListener.serviceFailed(response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed(response);
            }

            // The status is checked again on the mapped model. Only a successful list is cached,
            // so a failure reply never replaces a good cached list.
            private void parseApiResponse(String response) {
                try {
                    AppointmentListCalendarView responseModel = objectMapper.readValue(response, AppointmentListCalendarView.class);
                    if (responseModel.getStatus()) {
                        fetchCachedResponse.writeCache(responseModel, cacheKeys[0]);
                        serviceListener.serviceSuccess(responseModel);
                    } else {
                        serviceListener.serviceFailed("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any mapping or status error is reported as serviceFailed with an empty
                    // string, not the body.
                    serviceListener.serviceFailed("");
                }
            }
        });
    }

    /**
     * The type argument chooses the model class by comparing its toString with each
     * Class.toString, ignoring case. For example, passing ConsultationsListOrOrg.class gives
     * "class
     * com.privonex.health.hp.modules.consultations.appointments.models.ConsultationsListOrOrg",
     * which matches the first branch.
     */
    public <T> void getOrgOrConsultationsList(boolean fetchFromCache, final BaseActivity activity, final ServiceListener serviceListener, final T type, final String... cacheKeys) {
        fetchCachedResponse = new ContinuousCareController(activity, cacheKeys[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(fetchFromCache, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed(response);
            }

            private void parseApiResponse(String response) {
                try {
                    BaseModel baseModel;
                    // Works for Class objects because Class.toString is "class " plus the full
                    // name. An instance of the model passed as type only matches if its own
                    // toString returns that same text.
                    if (type.toString().equalsIgnoreCase(ConsultationsListOrOrg.class.toString())) {
                        baseModel = objectMapper.readValue(response, ConsultationsListOrOrg.class);
                        // The cast is needed because baseModel is typed as BaseModel. The status
                        // check sits in the subclass, and only status true is cached and passed to
                        // serviceSuccess.
                        if(((ConsultationsListOrOrg)baseModel).getStatus()) {
                            fetchCachedResponse.writeCache(baseModel, cacheKeys[0]);
                            serviceListener.serviceSuccess(baseModel);
                        }else{
                            serviceListener.serviceFailed("");
                        }
                    } else if (type.toString().equalsIgnoreCase(DetailsForOrgAppointment.class.toString())) {
                        baseModel = objectMapper.readValue(response, DetailsForOrgAppointment.class);
                        if(((DetailsForOrgAppointment)baseModel).getStatus()) {
                            fetchCachedResponse.writeCache(baseModel, cacheKeys[0]);
                            serviceListener.serviceSuccess(baseModel);
                        }else{
                           serviceListener.serviceFailed("");
                        }
                    } else {
                        // When type matches neither class, the method returns without calling the
                        // listener, so the caller gets no callback at all.
                        return;
                    }
                } catch (Exception e) {
                    // Mapping errors, including a failed cast or status read, are reported as
                    // serviceFailed("") after the stack trace is printed.
                    e.printStackTrace();
                    serviceListener.serviceFailed("");
                }
            }
        });
    }
}
