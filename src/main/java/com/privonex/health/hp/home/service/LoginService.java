/*
 * Runs the login, organization-info, verification-code-resend and tracker-template requests
 * through a single shared instance from getInstance. Each request builds a FetchCachedResponse for
 * urls[0] and passes an anonymous callback; cached and live replies go through the same
 * parseApiResponse. That parser maps the JSON with the shared ObjectMapper, caches the model,
 * saves strings to AppPreference and then calls the caller's ServiceListener. The
 * fetchCachedResponse field is reassigned by login, getOrganizationInfo and
 * resendVerificationCode, and their callbacks read that field when they run.
 * getOrganizationInfoWithContext uses InternetManager instead and reports to the current activity,
 * not to a listener.
 */
package com.privonex.health.hp.home.service;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.login_model.DoctorLogin;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.internet.InternetManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;

import org.json.JSONObject;

public class LoginService {

    /**
     * Runtime simple class name, used as the log tag only in resendVerificationCode; the other
     * methods log under a fixed "LOG" tag.
     */
    private String                             TAG      = getClass ().getSimpleName();
    /**
     * Holds the handler created by the most recent login, getOrganizationInfo or
     * resendVerificationCode call; their parse callbacks call setCacheObject on it.
     */
    FetchCachedResponse    fetchCachedResponse;
    /**
     * One mapper is reused for every parse in this class.
     */
    ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static LoginService loginService;

    /**
     * serviceSuccess receives the parsed model (DoctorLogin, GetOrganizationInfo or ResponseModel,
     * depending on the call). serviceFailed carries no detail and covers both parse exceptions and
     * live errors.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T t);

        void serviceFailed();
    }

    /**
     * Private so instances come only from getInstance.
     */
    private LoginService() {

    }


    /**
     * Null until one of the three field-assigning requests has run; after that it returns the
     * latest one.
     */
    public FetchCachedResponse getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Posts to the login api and stores the response as login info.
     */
    public void login(final BaseActivity baseActivity, String[] liveKey, String[] liveValue, final ServiceListener serviceListener, final String... urls) {
        Log.v("LOG", "15Jul2016 login called ");
        // Only urls[0] is read, so at least one URL must be passed or this throws
        // ArrayIndexOutOfBoundsException; extra URLs are ignored.
        fetchCachedResponse = new FetchCachedResponse(baseActivity, urls[0], false,
                baseActivity.getProgressViewLayout());

        // liveKey and liveValue are forwarded unchanged as the posted key and value arrays.
        fetchCachedResponse.postResponse(liveKey, liveValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponseString) {
                parseApiResponse(cachedResponseString);
            }

            @Override
            public void responseFromLive(String liveResponseString) {
                parseApiResponse(liveResponseString);
            }

            private void parseApiResponse(String Response) {
                Log.v("LOG", "15Jul2016 responseFromLiveOrCache");
                try {
                    // A malformed reply, or one that Jackson cannot bind to DoctorLogin, throws
                    // here and ends in serviceFailed, with nothing cached or stored.
                    DoctorLogin serviceResponseObject = objectMapper.readValue(Response, DoctorLogin.class);

                    //set cache
                    fetchCachedResponse.setCacheObject(serviceResponseObject, urls[0]);
                    // The raw JSON string is stored, not the parsed object, and only after parsing
                    // succeeded; because this precedes serviceSuccess, the listener can already
                    // read the saved login info.
                    AppPreference.setLoginInfo(Response, baseActivity);

                    serviceListener.serviceSuccess(serviceResponseObject);

                } catch (Exception e) {
                    // The try also wraps setCacheObject, setLoginInfo and serviceSuccess, so an
                    // exception thrown inside the listener's own serviceSuccess leads to a
                    // serviceFailed call after it.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // The error text is dropped; listeners only learn that the request failed.
                serviceListener.serviceFailed();
            }
        });


    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized LoginService getInstance() {
        if (loginService == null) {
            loginService = new LoginService();
        }
        return loginService;
    }

    /**
     * Takes the raw response string as its argument.
     */
    public interface OrganizationInfoWithContextCallListener {
        void onOrganizationInfoCallComplete(String userSettings);
    }


    /**
     * Posts organizationId, deviceType and token, read from preferences at call time, as parallel
     * key and value arrays. There is no listener, so results reach the app only through
     * AppPreference and the current activity.
     */
    public void getOrganizationInfoWithContext(final Context context) {
        Log.v("LOG", "19Oct2016  getOrganizationInfoWithContext");
        String[] updateKeysValue = new String[]{"organizationId", "deviceType", "token"};
        String[] updateValuesValue = new String[]{AppPreference.getOrganisationID(context), ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(context)};
        new InternetManager(ApiConstant.GET_ORGANIZATION_INFO, false, null).getResponsePOSTContinuousCare(context, updateKeysValue, updateValuesValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {
                Log.v("LOG", "19Oct2016 " + Response);
                try {
                    JSONObject responseJsonObject = new JSONObject(Response);
                    // A missing or non-boolean "status" defaults to false, and then nothing is
                    // stored and no activity is notified.
                    boolean status = responseJsonObject.optBoolean("status", false);
                    if (status) {
                        AppPreference.setOrganizationInfo(Response, context);
                        // userSettings is saved on its own as a JSON string, in addition to the
                        // full response saved above.
                        if (responseJsonObject.optJSONObject("userSettings") != null) {
                            AppPreference.setUserUnitSettings(responseJsonObject.optJSONObject("userSettings").toString(), context);
                        }

                        // The activity is notified only when the application context is an
                        // AppController with a current activity; otherwise the preferences are
                        // still updated silently.
                        if (context != null
                                && context.getApplicationContext() != null
                                && context.getApplicationContext() instanceof AppController && ((AppController) context.getApplicationContext()).getCurrentActivity() != null) {
                            ((AppController) context.getApplicationContext())
                                    .getCurrentActivity().onOrganizationInfoCallComplete(Response);
                        }

                    }
                } catch (Exception e) {
                }
            }


            // Network failures, like the JSON errors swallowed above, produce no callback and
            // leave preferences unchanged.
            @Override
            public void responseFailure(VolleyError error) {
            }
        });
    }

    /**
     * key is passed to getCachedResponse unchanged; only urls[0] is used.
     */
    public void getOrganizationInfo(boolean key, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new FetchCachedResponse(baseActivity, urls[0], false,
                baseActivity.getProgressViewLayout());

        fetchCachedResponse.getCachedResponse(key, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponseString) {
                parseApiResponse(cachedResponseString);
            }

            @Override
            public void responseFromLive(String liveResponseString) {
                parseApiResponse(liveResponseString);
            }

            private void parseApiResponse(String Response) {
                Log.v("LOG", "15Jul2016 responseFromLiveOrCache " + Response);
                // The raw response is saved before parsing, so it stays stored even when the
                // mapping below fails and serviceFailed is reported.
                AppPreference.setOrganizationInfo(Response, baseActivity);
                try {
                    GetOrganizationInfo getOrganizationInfo = objectMapper.readValue(Response, GetOrganizationInfo.class);
                    Log.v("LOG", "getOrganizationInfo=" + getOrganizationInfo);

                    // Taken from the parsed model, so it is only updated when mapping succeeds.
                    AppPreference.setUserNodeId(getOrganizationInfo.getUserNodeId(), baseActivity);

                    // Stored only when present, so a reply without userSettings keeps the earlier
                    // saved settings.
                    if (getOrganizationInfo.getUserSettings() != null)
                        AppPreference.setUserUnitSettings(getOrganizationInfo.getUserSettings().toString(), baseActivity);

                    //set cache
                    fetchCachedResponse.setCacheObject(getOrganizationInfo, urls[0]);

                    serviceListener.serviceSuccess(getOrganizationInfo);


                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }
        });
    }


    public void resendVerificationCode(final BaseActivity baseActivity, String[] liveKey, String[] liveValue, final ServiceListener serviceListener, final String... urls) {

        // Same setup as login: urls[0] is required, and this call replaces the shared field.
        fetchCachedResponse = new FetchCachedResponse(baseActivity, urls[0], false,
                baseActivity.getProgressViewLayout());

        fetchCachedResponse.postResponse(liveKey, liveValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponseString) {
                parseApiResponse(cachedResponseString);
            }

            @Override
            public void responseFromLive(String liveResponseString) {
                parseApiResponse(liveResponseString);
            }

            private void parseApiResponse(String Response) {
                Log.v(TAG, "resendVerificationCode responseFromLiveOrCache " + Response);
                try {
                    // Unlike login, nothing is written to AppPreference; the parsed model is only
                    // cached and returned.
                    ResponseModel serviceResponseObject = objectMapper.readValue(Response, ResponseModel.class);
                    //set cache
                    fetchCachedResponse.setCacheObject(serviceResponseObject, urls[0]);
                    serviceListener.serviceSuccess(serviceResponseObject);


                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }
        });
    }


    public void getTrackerTemplate(final BaseActivity baseActivity) {
        // Uses a local handler, so the shared field and getFetchCachedResponse are not affected.
        // The URL is GET_TRACKER_TEMPLATE with "&appCategory=" and APPCATEGORY appended.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, ApiConstant.GET_TRACKER_TEMPLATE+"&appCategory="+ApiConstant.APPCATEGORY, false,
                baseActivity.getProgressViewLayout());
        // Cached replies are ignored here; only a live reply updates the stored template.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponseString) {

            }

            @Override
            public void responseFromLive(String liveResponseString) {
                parseApiResponse(liveResponseString);
            }

            private void parseApiResponse(String Response) {
                Log.v("LOG", "15Jan2015 responseFromLive " + Response);

                // Cleared before the new raw template string is saved; no parsing happens in this
                // method.
                TrackerUtils.trackers=null;

                AppPreference.setTrackerTemplate(Response,baseActivity);
            }

            // Failures are silent and leave the previously stored template in place.
            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

}
