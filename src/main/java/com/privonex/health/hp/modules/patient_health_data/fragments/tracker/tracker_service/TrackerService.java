/*
 * Fetches a patient's tracker data through ContinuousCareController, parses each JSON reply into a
 * model with one shared Jackson ObjectMapper, and passes the result to a ServiceListener. Each
 * request method follows the same path. It builds a new controller, stores it in
 * fetchCachedResponse and starts the fetch. Its callback then parses the reply, writes the parsed
 * object back through the controller's cache and reports success. Parse errors and live errors go
 * to serviceFailed. The two list reads also save the returned unit settings into AppPrefs when the
 * reply's status is true.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail.TrackerDetail;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.TrackersForPatient;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;

public class TrackerService {

    /**
     * Created lazily on the first getInstance call and kept from then on.
     */
    private static TrackerService trackerService;
    /**
     * Every request method replaces this field, and the callbacks read the field rather than a
     * local copy. So writeCache runs on whichever controller the field holds when the reply
     * arrives.
     */
    public ContinuousCareController fetchCachedResponse;

    // Json -> Object
    public ObjectMapper objectMapper=new ObjectMapper();

    private TrackerService() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized TrackerService getInstance() {
        if (trackerService == null) {
            trackerService = new TrackerService();
        }
        return trackerService;
    }

    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Every method here uses this as a raw type, so serviceSuccess receives an Object and the
     * listener must cast it to the model that method parses. serviceFailed receives either the
     * error text or the raw reply that failed to parse.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T list);

        void serviceFailed(String msg);
    }

    /**
     * Only cacheKey[0] is used, both to build the controller and as the key for writeCache.
     * Calling with no key throws ArrayIndexOutOfBoundsException before any request starts.
     * fromLocal is handed straight to fetch.
     */
    public void getTrackerList(boolean fromLocal, BaseActivity baseActivity, final ServiceListener serviceListener, final String... cacheKey) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, cacheKey[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(fromLocal, 1, new ContinuousCareController.LiveResponseCallback() {
            private void  parseApiResponse(String response) {
                try {
                    TrackersForPatient trackersForPatient = objectMapper.readValue(response, TrackersForPatient.class);

                    // Settings are saved only when the reply parsed, its status is present and
                    // true, and it carries userSettings. The saved form is whatever
                    // UserSettings.toString returns. For example, a reply with status false still
                    // reaches writeCache and serviceSuccess and only leaves the saved settings
                    // unchanged.
                    if(trackersForPatient!=null && trackersForPatient.getStatus()!=null && trackersForPatient.getStatus()
                            && trackersForPatient.getUserSettings()!=null)
                    {
                        AppPrefs.setUserUnitSettings(trackersForPatient.getUserSettings().toString(),baseActivity);
                    }
                    // This runs for both cached and live replies, so a reply read from the cache
                    // is written back under the same key.
                    fetchCachedResponse.writeCache(trackersForPatient, cacheKey[0]);
                    serviceListener.serviceSuccess(trackersForPatient);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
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
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }

    /**
     * Same flow as getTrackerList, but it parses TrackerDetail and leaves the saved unit settings
     * alone.
     */
    public void getTrackerEntryDetail(boolean fromLocal, BaseActivity baseActivity, final ServiceListener serviceListener, final String... cacheKey) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, cacheKey[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(fromLocal, 1, new ContinuousCareController.LiveResponseCallback() {
            private void  parseApiResponse(String response) {
                try {
                    TrackerDetail trackerlist = objectMapper.readValue(response, TrackerDetail.class);

                    fetchCachedResponse.writeCache(trackerlist, cacheKey[0]);
                    serviceListener.serviceSuccess(trackerlist);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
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
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }

    /**
     * Parses TrackerEntries and saves unit settings under the same status rule as getTrackerList.
     */
    public void getTrackerLogList(boolean fromLocal, BaseActivity baseActivity, final ServiceListener serviceListener, final String... cacheKey) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, cacheKey[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(fromLocal, 1, new ContinuousCareController.LiveResponseCallback() {

            private void  parseApiResponse(String response) {
                try {
                    TrackerEntries trackerEntries = objectMapper.readValue(response, TrackerEntries.class);
                    if(trackerEntries!=null && trackerEntries.getStatus()!=null && trackerEntries.getStatus()
                            && trackerEntries.getUserSettings()!=null)
                    {
                        AppPrefs.setUserUnitSettings(trackerEntries.getUserSettings().toString(),baseActivity);
                    }
                    fetchCachedResponse.writeCache(trackerEntries, cacheKey[0]);
                    serviceListener.serviceSuccess(trackerEntries);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

            // Cached log entries are not delivered; only live responses are parsed.
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }

    /**
     * Passes the caller's keys and values to fetchWithParams instead of calling fetch, so there is
     * no fromLocal choice here.
     */
    public void addTrackerEntry(BaseActivity baseActivity, String[] keys, String[] values, final ServiceListener serviceListener, final String... cacheKey) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, cacheKey[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void  parseApiResponse(String response) {
                try {
                    AddTrackerEntry addTrackerEntry = objectMapper.readValue(response, AddTrackerEntry.class);

                    // The reply is cached before its status is checked, so a reply with status
                    // false is still written to the cache.
                    fetchCachedResponse.writeCache(addTrackerEntry, cacheKey[0]);

                    // A false status sends the raw reply to serviceFailed instead of reporting
                    // success.
                    if (addTrackerEntry.getStatus()) {
                        serviceListener.serviceSuccess(addTrackerEntry);
                    } else {
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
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
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }

    /**
     * Sends empty key and value arrays and parses the reply as a ResponseModel, which is cached
     * and passed on unchecked.
     */
    public void reviewTrackerEntriesForPatient(boolean fromLocal, BaseActivity baseActivity, final ServiceListener serviceListener, final String... cacheKey) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, cacheKey[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(new String[]{}, new String[]{}, 1, new ContinuousCareController.LiveResponseCallback() {
            private void  parseApiResponse(String response) {
                try {
                    ResponseModel responseModel = objectMapper.readValue(response, ResponseModel.class);
                    fetchCachedResponse.writeCache(responseModel, cacheKey[0]);
                    serviceListener.serviceSuccess(responseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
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
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }

    /**
     * Builds its own parameters and passes the deleteMonitorTrackerEntry endpoint constant where
     * the other methods pass cacheKey[0]. The reply is neither parsed nor cached.
     */
    public void deleteTrackerEntry(BaseActivity baseActivity, final ServiceListener serviceListener,  String trackerEntryId, String patientUserId) {
        // Keys and values are paired by position, so both arrays must keep the same order: patient
        // id, entry id, the auth token from AppPrefs, then the UTC offset and time zone id from
        // AppUtils.
        String[] keys=new String[]{"patientUserId","trackerEntryId","token","timezoneOffset","tz"};
        String[] values=new String[]{patientUserId,trackerEntryId, AppPrefs.getUserAuthToken(baseActivity),AppUtils.getUtcOffset(),AppUtils.getTimeZoneId()};

        fetchCachedResponse = new ContinuousCareController(baseActivity, ApiEndpoints.deleteMonitorTrackerEntry, baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void  parseApiResponse(String response) {
                // Passes the raw reply string to serviceSuccess, so listeners of this call receive
                // a String, not a model.
                serviceListener.serviceSuccess(response);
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
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }

    /**
     * Parses the reply as UnitChange and caches it. Unlike the list reads, it does not save the
     * returned settings into AppPrefs.
     */
    public void setUnitSettingsUsingToken(BaseActivity baseActivity, String[] keys, String[] values, final ServiceListener serviceListener, final String... cacheKey) {
        fetchCachedResponse = new ContinuousCareController(baseActivity, cacheKey[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void  parseApiResponse(String response) {
                try {
                    UnitChange unitChange = objectMapper.readValue(response, UnitChange.class);

                    fetchCachedResponse.writeCache(unitChange, cacheKey[0]);
                    serviceListener.serviceSuccess(unitChange);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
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
            public void responseFromLiveError(String errResponse) {
                serviceListener.serviceFailed(errResponse);
            }
        });
    }
}
