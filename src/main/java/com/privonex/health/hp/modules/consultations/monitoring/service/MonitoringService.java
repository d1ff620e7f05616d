/*
 * Wraps the monitoring endpoints in one lazily created singleton. Each public request method
 * builds a new ContinuousCareController from the activity, the first entry of files and the
 * activity's progress layout, and stores it in the shared fetchCachedResponse field. It then
 * starts either a parameterised call (fetchWithParams) or a fetch driven by forceNetwork. Cached
 * and live replies go through the same parser, which maps the JSON with the shared Jackson mapper
 * into a ResponseModel subtype. A true status calls serviceSuccess; a false status, a mapping
 * error or a network error calls serviceFailed with the raw text. Only the fetch-based readers
 * write a successful model back to the cache.
 */
package com.privonex.health.hp.modules.consultations.monitoring.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import app.session.AppPrefs;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.model.AddSubscriptionForPatient;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageDetails;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageTeam;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPatientsForPackage;

import com.fasterxml.jackson.databind.ObjectMapper;

public class MonitoringService {

    /**
     * Single instance handed out by getInstance, created on the first request.
     */
    private static MonitoringService service;
    /**
     * Mapper taken from AppController when the instance is built and shared by every parse
     * callback.
     */
    public ObjectMapper objectMapper = AppController.getJsonMapper();
    /**
     * Controller of the most recent request, replaced by every request method. The cache-writing
     * callbacks read this field when their reply arrives instead of keeping their own copy, so at
     * that moment it holds whichever request started last.
     */
    public ContinuousCareController fetchCachedResponse;


    /**
     * Private so that instances come only from getInstance.
     */
    private MonitoringService() {
        // Intentionally kept empty
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized MonitoringService getInstance() {
        if (service == null) {
            service = new MonitoringService();
        }

        return service;
    }

    /**
     * files must hold at least one entry, or files[0] throws ArrayIndexOutOfBoundsException before
     * any request starts. The reply is parsed into the base ResponseModel and nothing is written
     * to the cache.
     */
    public void addDayNote(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity,files[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                // A cached reply is handled exactly like a live one.
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            // Any exception lands in the catch and produces serviceFailed with the raw response,
            // including one thrown by the listener's own serviceSuccess, so one reply can reach
            // both listener methods. A body of JSON null maps to null, and the getStatus call then
            // throws, which also ends in serviceFailed.
            private void parseApiResponse(String response) {
                try {

                    ResponseModel model = objectMapper.readValue(response, ResponseModel.class);
                    if (model.getStatus()) {
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // Here the listener receives the controller's error text, not a response body.
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Same parameterised flow as addDayNote, parsed into the base ResponseModel, with no cache
     * write; files[0] is required.
     */
    public void addDayNoteForPatient(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity,files[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {

                    ResponseModel model = objectMapper.readValue(response, ResponseModel.class);
                    if (model.getStatus()) {
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Parses into AddSubscriptionForPatient, which the assignment shows is a ResponseModel
     * subtype, so on success the listener receives that concrete class.
     */
    public void addSubscriptionForPatient(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity,files[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {

                    ResponseModel model = objectMapper.readValue(response, AddSubscriptionForPatient.class);
                    if (model.getStatus()) {
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Returns the controller of the latest request, or null before any request has been made.
     */
    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * forceNetwork is passed straight to the controller's fetch. A successful model from either
     * source is written back under files[0], so a cached reply is saved again as well.
     */
    public void getMonitoredPackageDetails(boolean forceNetwork, BaseActivity activity,ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity,files[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetch(forceNetwork, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {

                    GetMonitoredPackageDetails model = objectMapper.readValue(response, GetMonitoredPackageDetails.class);
                    // The null check covers a body of JSON null, which Jackson maps to null.
                    if (model != null && model.getStatus()) {
                        // The user unit settings are stored in preferences as their toString text
                        // before the cache write and the listener call. A reply without settings
                        // leaves the stored value as it was.
                        if(model.getUserSettings() != null){
                            AppPrefs.setUserUnitSettings(model.getUserSettings().toString(),activity);
                        }
                        // The cache is written before the listener runs, so an exception thrown by
                        // the listener comes after the cached model is already saved.
                        fetchCachedResponse.writeCache(model,files[0]);
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Same read-and-cache flow as getMonitoredPackageDetails, parsed into GetMonitoredPackageTeam,
     * with no preference side effect.
     */
    public void getMonitoredPackageTeam(boolean forceNetwork, BaseActivity activity,ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity, files[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(forceNetwork, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {

                    ResponseModel model = objectMapper.readValue(response, GetMonitoredPackageTeam.class);
                    if (model != null && model.getStatus()) {
                        fetchCachedResponse.writeCache(model, files[0]);
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Same read-and-cache flow, parsed into GetMonitoredPatientsForPackage.
     */
    public void getMonitoredPatientsForPackage(boolean forceNetwork, BaseActivity activity,ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity, files[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(forceNetwork, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    ResponseModel model = objectMapper.readValue(response, GetMonitoredPatientsForPackage.class);
                    if (model != null && model.getStatus()) {
                        fetchCachedResponse.writeCache(model, files[0]);
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * This reader has no null check on the model. A body of JSON null makes getStatus throw, and
     * the catch reports it as serviceFailed.
     */
    public void getMonitoringPackagesForOrganisation(boolean forceNetwork, BaseActivity activity,ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity,files[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetch(forceNetwork, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {

                    ResponseModel model = objectMapper.readValue(response, GetAllMonitoredPackagesForOrganization.class);
                    if (model.getStatus()) {
                        fetchCachedResponse.writeCache(model,files[0]);
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Parameterised call parsed into the base ResponseModel; like the other fetchWithParams
     * methods it writes no cache.
     */
    public void reviewTrackerEntriesForPatient(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String... files) {
        fetchCachedResponse = new ContinuousCareController(activity,files[0],activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {

                    ResponseModel model = objectMapper.readValue(response, ResponseModel.class);
                    if (model.getStatus()) {
                        serviceListener.serviceSuccess(model);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Replaces the shared controller; the next request method overwrites it again.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Callback pair used by every request method. The methods take the listener as a raw type, so
     * T is not checked. Success receives the parsed model, and failure receives either the raw
     * response or the error text.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T model);

        void serviceFailed(String response);
    }
}
