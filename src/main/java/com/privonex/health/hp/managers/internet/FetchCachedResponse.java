/*
 * Wraps the app's GET and POST calls with a response cache kept in a private SharedPreferences
 * file, keyed by request URL. A caller builds one instance per URL and may switch off the live
 * call or the toasts. It then calls getCachedResponse or getCachedResponsePracticLocation for a
 * GET, or postResponse for a POST, passing a FindCachedResponse. For a GET the stored string is
 * handed back at once, and then InternetManager runs the live request; on success the JSON status
 * is checked, errors are toasted and good GET bodies are written back to the cache, while a
 * failure becomes a toast or a sign-out. setCacheObject and getCachedObject use Jackson to store
 * typed models in the same preferences file.
 */
package com.privonex.health.hp.managers.internet;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.AppConstant;
import com.privonex.health.hp.appconstant.JSONConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import app.base.BaseModel;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCachedResponse implements AppConstant, JSONConstant {

    private Activity mActivity;
    /**
     * Request URL and also the cache key; getCachedResponse rewrites it in place, so the cache is
     * read and written under the extended form.
     */
    private String mUrl;
    //When false, the getCachedResponse methods skip the live request.
    private boolean needResponseFromLive = true;
    /**
     * Listener of the most recent call; the live callbacks read this field only when they fire, so
     * a later call on the same instance also receives the replies of an earlier pending request.
     */
    private FindCachedResponse mFindCachedResponse;
    private final String TAG = getClass().getSimpleName();
    private boolean mIsProgressDialog;
    /**
     * Suppresses status toasts; getResposeStatus clears it after each GET reply, but
     * postResposeStatus returns before its reset when the flag is set, so on the POST path it
     * stays on until something clears it.
     */
    private boolean hideToastInfo = false;
    private View view;


    public FetchCachedResponse(Activity activity, String url, boolean isProgressDialog, View view) {
        this.mUrl = url;
        this.mIsProgressDialog = isProgressDialog;
        this.mActivity = activity;
        this.view = view;
    }

    /**
     * Serializes the model to JSON with Jackson and stores it under url; nothing is written while
     * mActivity is null. If serialization fails the value put is null, which SharedPreferences
     * treats as removing the key.
     */
    public void setCacheObject(BaseModel baseModel, String url) {
        if (mActivity != null) {
            SharedPreferences prefs = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", AppController.getAppContext().MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            ObjectMapper objectMapper = new ObjectMapper();
            String serializerObject = null;
            try {
                serializerObject = objectMapper.writeValueAsString(baseModel);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            editor.putString(url, serializerObject);
            editor.apply();
        }
    }

    /**
     * Reads the text stored under url and maps it to tClass; when the text can't be mapped the
     * exception is printed and null is returned, so callers must check for null.
     */
    public <T> T getCachedObject(String url, Class<T> tClass) {
        SharedPreferences prefs = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", AppController.getAppContext().MODE_PRIVATE);
        ObjectMapper objectMapper = new ObjectMapper();
        T object = null;
        try {
            object = objectMapper.readValue(prefs.getString(url, ""), tClass);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Appends the source type and the organisation ID from AppPreference to mUrl before anything
     * else, e.g. "items?page=1" becomes "items?page=1&sourceType=4&authOrganizationId=" plus the
     * ID, so the cache lookup, the live request and the later cache write share one key. Each call
     * on the same instance appends the parameters again.
     */
    public void getCachedResponse(boolean isGetDataFromCache, FindCachedResponse mFindCachedResponse) {
        this.mFindCachedResponse = mFindCachedResponse;
        if (mUrl != null)
            mUrl = mUrl + "&sourceType=4&authOrganizationId=" + AppPreference.getOrganisationID(mActivity);

        if (isGetDataFromCache) {
            // The cached copy is delivered synchronously, before the live request is even queued;
            // getServerResp gives "" rather than null when nothing is stored.
            mFindCachedResponse.responseFromCache(getServerResp(mUrl));
        }
        // Set through setNeedResponseFromLive; when false only the cached copy is delivered and no
        // network call is made.
        if (isNeedResponseFromLive()) {
            callForLiveGetResponse();
        }
    }


    /**
     * Same cache-then-live sequence as getCachedResponse, but mUrl is used unchanged, so its cache
     * key is the URL exactly as given to the constructor.
     */
    public void getCachedResponsePracticLocation(boolean isGetDataFromCache, FindCachedResponse mFindCachedResponse) {
        this.mFindCachedResponse = mFindCachedResponse;
        if (isGetDataFromCache) {
            mFindCachedResponse.responseFromCache(getServerResp(mUrl));
        }
        if (isNeedResponseFromLive()) {
            callForLiveGetResponse();
        }
    }


    private boolean isNeedResponseFromLive() {
        return needResponseFromLive;
    }

    public void setNeedResponseFromLive(boolean needResponseFromLive) {
        this.needResponseFromLive = needResponseFromLive;
    }

    /**
     * Callbacks for one request: responseFromCache runs synchronously with the stored string,
     * responseFromLive gets the body of a successful live call after its status check, and
     * responseFromLiveError gets the VolleyError message, which can be null.
     */
    public interface FindCachedResponse {
        void responseFromCache(String response);

        void responseFromLive(String response);

        void responseFromLiveError(String response);
    }

    /**
     * Sends the key and value arrays as a POST through InternetManager. POST replies are never
     * cached; on success the status is checked and any error toast is shown before the listener
     * runs, and on failure the listener runs before handleVolleyError shows its toast or signs
     * out.
     */
    public void postResponse(String[] key, String[] value, FindCachedResponse mFindCachedResponse) {
        this.mFindCachedResponse = mFindCachedResponse;
        Log.v("LOG", "21Mar2017 " + mUrl);
        // ===================Code for Post Request to Server=============//
        InternetManager internetManager = new InternetManager(mUrl, mIsProgressDialog, view);
        internetManager.getResponsePOSTContinuousCare(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String getResponseFromServer) {
                postResposeStatus(getResponseFromServer);
                FetchCachedResponse.this.mFindCachedResponse.responseFromLive(getResponseFromServer);
                Log.v("LOG", "07Dec2018" + getResponseFromServer);

            }

            @Override
            public void responseFailure(VolleyError volleyError) {
                FetchCachedResponse.this.mFindCachedResponse.responseFromLiveError(volleyError.getMessage());
                handleVolleyError(volleyError);
            }
        });
    }

    /**
     * This method is calling Live response for fetching data
     */
    private void callForLiveGetResponse() {
        InternetManager internetManager = new InternetManager(mUrl, mIsProgressDialog, view);
        Log.v("LOG", "25Jan2015 " + mUrl);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String getResponseFromServer) {
                // Runs before the listener, so by the time responseFromLive fires a good body is
                // already in the cache.
                getResposeStatus(getResponseFromServer);
                mFindCachedResponse.responseFromLive(getResponseFromServer);
            }

            @Override
            public void responseFailure(VolleyError volleyError) {
                mFindCachedResponse.responseFromLiveError(volleyError.getMessage());
                handleVolleyError(volleyError);
            }
        });
    }

    /**
     * Turns a failed request into user feedback. With no connection only the check-internet toast
     * is shown. An AuthFailureError whose body is JSON with code "403" signs the user out through
     * BaseActivity, so mActivity must be a BaseActivity; that path shows no toast. Any other auth
     * body, including non-JSON, ends in the JSONException catch and gets the auth failure text,
     * and other error types are mapped by onErrorResponse. Any exception raised in here is
     * swallowed.
     */
    private void handleVolleyError(VolleyError error) {
        try {
            String errorString = "";
            if (!Utils.isConnectingToInternet(mActivity)) {
                Toast.makeText(mActivity, mActivity.getResources().
                        getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
                return;
            }

            if (error != null) {
                if (error.toString().length() > 0) {

                    Log.v(TAG, "onErrorResponse");
                    Log.e(TAG, "error message " + error.getMessage());
                    if (error.networkResponse != null && error.networkResponse.data != null)
                        Log.e(TAG, "error networkResponse " + new String(error.networkResponse.data));

                    if (error instanceof AuthFailureError) {
                        try {

                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                JSONObject errorObj = new JSONObject(new String(error.networkResponse.data));

                                // Compare error code of error response 403
                                if (Utils.checkHasOrNull(errorObj, "code") &&
                                        "403".equalsIgnoreCase(errorObj.optString("code"))) {
                                    if (mActivity != null && !mActivity.isDestroyed())
                                        ((BaseActivity) mActivity).signout(1899);
                                } else {
                                    // Thrown on purpose so that the catch below supplies the
                                    // generic auth failure message.
                                    throw new JSONException("Error response doesn't have errCode or it doesn't equals to 403");
                                }
                                // Returning here skips the toast at the end once a sign-out has
                                // been triggered.
                                return;
                            }

                        } catch (JSONException e) {
                            errorString = mActivity.getString(R.string.auth_failure_error);
                        }


                    } else
                        errorString = onErrorResponse(error);
                    Utils.showToast(mActivity, errorString);

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * @param volleyError
     * @purpose Handling Error Response
     */
    private String onErrorResponse(VolleyError volleyError) {

        // Maps a VolleyError subtype to a string resource. Timeout and no-connection are tested
        // first: in Volley a NoConnectionError is also a NetworkError, so this order gives it the
        // check-internet text instead of the network error text. Any type not listed returns an
        // empty string.
        String errorStr = "";
        try {
            Log.v("LOG", "Error 24Jun2015 " + volleyError.getMessage());

            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                errorStr = mActivity.getResources().getString(R.string.please_check_internet);

            } else if (volleyError instanceof AuthFailureError) {

                errorStr = mActivity.getResources().getString(R.string.auth_failure_error);

            } else if (volleyError instanceof ServerError) {

                errorStr = mActivity.getResources().getString(R.string.server_error);

            } else if (volleyError instanceof NetworkError) {

                errorStr = mActivity.getResources().getString(R.string.network_error);

            } else if (volleyError instanceof ParseError) {

                errorStr = mActivity.getResources().getString(R.string.parse_error);
            }
        } catch (Exception e) {

        }
        return errorStr;
    }


    // Returns the value of key in the given JSON, or null
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject messageObject = new JSONObject(json);
            // getString also returns non-string values as text, e.g. {"code":403} with key "code"
            // gives "403"; a missing key throws and so yields null.
            trimmedString = messageObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    public void hideTostInfo(boolean isHide) {
        hideToastInfo = isHide;
    }

    //CHECK THE Condition POST API
    private void postResposeStatus(String response) {
        if (hideToastInfo) {
            return;
        }
        // CHECK THE STATUS TRUE OF FALSE to show msg
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // Only a status that reads as false is inspected. The message comes from the first
            // entry of errMsg.errors or err.errors. When err is a plain string, getJSONObject
            // throws and the catch below shows it, e.g. {"status":false,"err":"Invalid"} toasts
            // "Invalid".
            if (object.has("status") && !object.optBoolean("status")) {
                if (object.has("errMsg")) {
                    JSONObject jsonObject = object.getJSONObject("errMsg");
                    if (Utils.checkHasOrNull(jsonObject, "errors")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("errors");
                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(0), "message"))
                            showErrorMessage(jsonArray.getJSONObject(0).getString("message"));
                    }
                } else if (object.has("err")) {
                    JSONObject jsonObject = object.getJSONObject("err");
                    if (Utils.checkHasOrNull(jsonObject, "errors")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("errors");
                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(0), "message"))
                            showErrorMessage(jsonArray.getJSONObject(0).getString("message"));
                    } else
                        showErrorMessage(object.getString("err"));

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Parses the same text a second time; a body that is not JSON at all fails here as
            // well and gets the generic something-went-wrong toast.
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("status") && jsonObject.has("err"))
                    showErrorMessage(jsonObject.getString("err"));

            } catch (Exception ex) {
                Utils.showToast(mActivity, mActivity.getResources().getString(R.string.something_went_wrong));
            }
        }
        hideToastInfo = false;

    }

    //CHECK THE Condition GET API
    private void getResposeStatus(String response) {
        Log.v("LOG", "GET_RESPOSE_STATUS  URL   " + mUrl);
        Log.v("LOG", "GET_RESPOSE_STATUS   " + response);
        // CHECK THE STATUS TRUE OF FALSE to show msg
        JSONObject object = null;

        try {
            object = new JSONObject(response);
            if (object.has("status")) {
                // A status counts as failed when it is the boolean false, or a non-boolean whose
                // int value isn't 0. So {"status":false} and {"status":1} are errors, while
                // {"status":true}, {"status":"true"} and {"status":0} count as success and are
                // cached. A body with no status key is neither toasted nor cached.
                if (!object.optBoolean("status") && (object.opt("status") instanceof Boolean || object.optInt("status") != 0)) {

                    if (Utils.checkHasOrNull(object, "err")) {
                        String msg = object.optString("err");
                        // Blank messages are skipped so that no empty toast appears.
                        if (msg.trim().length() != 0)
                            showErrorMessage(msg);
                    } else if (object.has("errMsg")) {
                        String msg = object.optString("errMsg");
                        if (msg.trim().length() != 0)
                            showErrorMessage(msg);
                    }
                } else {
                    setServerResp(response, mUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared on every GET reply, so hideTostInfo(true) covers one GET response.
        hideToastInfo = false;
    }

    private void showErrorMessage(String msg) {
        if (!hideToastInfo && msg != null && msg.length() != 0) {
            // Messages ending in two spaces are only logged
            if (msg.endsWith("  ")) {
                Log.v("", "25Feb2015 " + msg.substring(msg.length() - 2));
            } else
                Utils.showToast(mActivity, msg);
        }
    }

    /**
     * @param response
     * @purpose to save website response in shared preference
     */

    private void setServerResp(String response, String url) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getServerResp on the same key already sees the new body.
        SharedPreferences prefs = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", AppController.getAppContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(url, response);
        editor.apply();
    }

    public String getServerResp(String url) {

        SharedPreferences prefs = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", AppController.getAppContext().MODE_PRIVATE);
        // Returns an empty string, never null, when nothing is stored under url.
        return prefs.getString(url, "");
    }
}
