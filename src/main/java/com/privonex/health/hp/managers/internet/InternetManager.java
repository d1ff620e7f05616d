/*
 * Sends the app's HTTP calls through Volley to one URL per instance and reports each outcome to a
 * ResponseListener. Each public entry stores the listener in a field. A worker method then shows
 * the optional progress dialog and view, and builds the body: JSON from parallel name/value
 * arrays, or form fields through CustomRequest. It attaches agent and bearer-token headers and
 * queues the request, on the shared AppController queue or, in getResponsePOST, on a queue of its
 * own. Most workers also record the URL, the method and sometimes the body in AppPreference.
 * Listener and dialog live in fields, so a second call on the same instance replaces both for any
 * request still in flight.
 */
package com.privonex.health.hp.managers.internet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class allowing to do background request to internet
 */

public class InternetManager {
    private final String TAG = "InternetManager";
    /**
     * Dialog of the request in flight. It is created only when isProgressDialog is true, so every
     * dismiss is guarded by that same flag. Each new request on this instance overwrites it.
     */
    private ProgressDialog pDialog = null;
    /**
     * Target URL fixed at construction. Every request method sends to it, and most also store it
     * in AppPreference as the last URL.
     */
    private String mRequestUrl;
    private boolean isProgressDialog;
    /**
     * Per-attempt timeout of 120000 ms, two minutes. It is used by the GET paths,
     * getResponsePostNew and both continuous-care POSTs. The other requests keep Volley's default
     * policy.
     */
    private int MY_SOCKET_TIMEOUT_MS = 120000;
    /**
     * Optional loading indicator. It is made VISIBLE when a request starts and GONE when a
     * callback finishes; null skips both steps.
     */
    private View view;


    /**
     * Receives the outcome of a request. Success gets response text: the raw body for the GET
     * paths, the parsed JSON object's toString for JSON and form requests, or only the status
     * code, such as "200", for getResponsePOST. Failure gets the VolleyError.
     */
    public interface ResponseListener {
        void responseSuccess(String response);

        void responseFailure(VolleyError response);
    }

    /**
     * Written by each public wrapper before its request starts and read when the callback runs. A
     * callback therefore uses whichever listener was stored last.
     */
    private ResponseListener mResponseListener;

    /**
     * @param requestUrl       : String pass as a url
     * @param isProgressDialog : whether a progress dialog is shown while the request runs
     * @param view             : optional view shown while the request runs
     */

    public InternetManager(String requestUrl, boolean isProgressDialog, View view) {
        // Nothing is sent here; a request starts only when one of the getResponse methods is
        // called.
        this.mRequestUrl = requestUrl;
        this.isProgressDialog = isProgressDialog;
        this.view = view;
    }

    /**
     * GET request for the configured url
     *
     * @param activity
     */
    private void getResponseGET(final Activity activity) {
        // The dialog is shown before the request is built so it covers the whole wait. Because it
        // is not cancelable, only a callback closes it.
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }



        // The reply is kept as a raw string, so a body that is not a JSON object still reaches the
        // listener unchanged.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                mRequestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v(TAG, TAG + " " + response);
                //handle 403
                try {
                    // If the body parses as a JSON object with code "403", the user is signed out
                    // and the method returns early. It returns before the dialog and view are
                    // hidden and before the listener is called. A body that is not a JSON object
                    // throws JSONException, which is only printed, and the flow continues as a
                    // normal success.
                    JSONObject json = new JSONObject(response);
                    if (Utils.checkHasOrNull(json, "code"))
                        if ("403".equalsIgnoreCase(json.optString("code"))) {
                            // The isDestroyed test keeps signout away from a finished activity.
                            // The cast requires the activity to be a BaseActivity.
                            if (activity != null && !activity.isDestroyed()) {
                                ((BaseActivity) activity).signout(1900);
                            }
                            return;
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isProgressDialog) {
                    pDialog.dismiss();
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // mResponseListener must already be set; getResponse stores it before calling this
                // worker.
                mResponseListener.responseSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
                if (isProgressDialog) {
                    pDialog.dismiss();
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // handleVolleyError runs before the listener, so the offline toast or 401 signout
                // happens before the caller sees the failure.
                handleVolleyError(error, activity);
                mResponseListener.responseFailure(error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it sends the request, so the token read here is the
                // one stored at send time. The Authorization header is left out when the stored
                // token equals the empty string.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                }
                return headers;
            }

        };
        // Two minutes per attempt, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    /*Caching code*/
        strReq.setShouldCache(true);
        // Stores URL, an empty body and the method before queueing, so preferences describe the
        // last request sent. A GET has no body, hence the empty string.
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setRequestBody("", AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("GET", AppController.getInstance().getBaseContext());
        // Added to the shared AppController queue under the tag "string_req".
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
        /*Caching code finished*/
    }

    /**
     * Stores the listener, then delegates to the three-argument overload below, which does the
     * work.
     */
    public void getResponsePOSTUpdated(Context ctx, String[] remarksissue, Object[] arrayParser, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        Log.v("LOG", "getResponsePostNew");
        getResponsePOSTUpdated(ctx, remarksissue, arrayParser);
    }

    /**
     * JSON POST without an explicit retry policy. Failures run handleVolleyError and then
     * responseFailure.
     */
    public void getResponsePOSTUpdated(final Context activity, final String[] arrayParamName, final Object[] arrayParamValue) {

        // Builds the JSON body from parallel arrays, pairing name i with value i. Names
        // {"id","note"} with values {5,"x"} give a body holding id 5 and note "x". A repeated name
        // keeps its later value. A value array shorter than the name array throws
        // ArrayIndexOutOfBoundsException. A JSONException from put is printed, and that pair is
        // skipped.
        JSONObject params = new JSONObject();
        for (int index = 0; index < arrayParamName.length; index++) {
            try {
                params.put(arrayParamName[index], arrayParamValue[index]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse Name " + arrayParamName[index] + " VAlue " + arrayParamValue[index]);
        }
        Log.v("LOG", "params string" + params.toString());
        // The dialog appears only after the body is built, so an exception while building leaves
        // no dialog open.
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }


        // JsonObjectRequest sends params as a JSON body and hands back a parsed JSONObject. No
        // retry policy is set, so Volley's default timeout applies.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, mRequestUrl, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // Unlike the GET path, this path does not check the response for a 403 code.
                mResponseListener.responseSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse" + error);
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                handleVolleyError(error, activity);
                mResponseListener.responseFailure(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                }
                return headers;
            }
        };

        /*Caching code*/
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        // Only URL and method are stored here. Unlike the GET and Activity continuous-care paths,
        // no request body is written to AppPreference.
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsObjRequest);
        /*Caching code finished*/

    }


    /**
     * Stores the listener, then delegates to the PUT worker below.
     */
    public void getResponsePUTUpdated(Context ctx, String[] remarksissue, Object[] arrayParser, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        Log.v("LOG", "getResponsePUTUpdated");
        getResponsePUTUpdated(ctx, remarksissue, arrayParser);
    }

    /**
     * Same as the POST variant but sent with PUT. Failures also run handleVolleyError and then
     * responseFailure.
     */
    public void getResponsePUTUpdated(final Context activity, final String[] arrayParamName, final Object[] arrayParamValue) {

        JSONObject params = new JSONObject();
        for (int index = 0; index < arrayParamName.length; index++) {
            try {
                params.put(arrayParamName[index], arrayParamValue[index]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse Name " + arrayParamName[index] + " VAlue " + arrayParamValue[index]);
        }
        Log.v("LOG", "params string" + params.toString());
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }


        // Differs from getResponsePOSTUpdated only in the HTTP method. It sends PUT with the same
        // JSON body, headers and callbacks.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.PUT, mRequestUrl, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mResponseListener.responseSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse" + error);
                if (isProgressDialog)
                    pDialog.dismiss();

                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                handleVolleyError(error, activity);
                mResponseListener.responseFailure(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                }
                return headers;
            }
        };

        /*Caching code*/
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        // The method is recorded as PUT, so the stored record matches this request.
        AppPreference.setHttpMethod("PUT", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsObjRequest);
        /*Caching code finished*/

    }

    /**
     * Package-private GET entry. It stores the listener before getResponseGET queues anything, so
     * no callback can run without one.
     */
    void getResponse(Activity context, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        getResponseGET(context);

    }

    /**
     * Stores the listener, then calls the public three-argument getResponsePOST. That method can
     * also be called directly without a listener.
     */
    public void getResponsePOST(Activity context, String[] remarksissue, String[] arrayParser, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        getResponsePOST(context, remarksissue, arrayParser);
    }

    /**
     * Public Context entry for the form-encoded POST. With a Context argument it resolves to the
     * private Context worker, which writes nothing to AppPreference.
     */
    public void getResponsePOSTContinuousCare(Context context, String[] remarksissue, String[] arrayParser, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        getResponsePOSTContinuousCare(context, remarksissue, arrayParser);
    }

    /**
     * Stores the listener, then starts the private getResponsePostNew worker.
     */
    public void getResponsePostNew(Activity activity, String[] arrayParamName, Object[] arrayParamValue, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        Log.v("LOG", "getResponsePostNew");
        getResponsePostNew(activity, arrayParamName, arrayParamValue);
    }

    /**
     * The same JSON POST as getResponsePOSTUpdated, but with the two-minute retry policy and an
     * unconditional Authorization header.
     */
    private void getResponsePostNew(final Activity activity, final String[] arrayParamName, final Object[] arrayParamValue) {

        // Here the dialog and view are shown before the body is built, the reverse of the other
        // JSON POST methods.
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        JSONObject params = new JSONObject();

        // Same parallel-array pairing as the other JSON methods: a repeated name keeps its later
        // value, and a shorter value array throws.
        for (int index = 0; index < arrayParamName.length; index++) {
            try {
                params.put(arrayParamName[index], arrayParamValue[index]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse Name " + arrayParamName[index] + " VAlue " + arrayParamValue[index]);
        }

        Log.v("LOG", "params string" + params.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, mRequestUrl, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                mResponseListener.responseSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse" + error);
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                handleVolleyError(error, activity);
                mResponseListener.responseFailure(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Authorization header is always sent here, as "Bearer " plus the stored
                // token, even when the token is empty.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                return headers;
            }
        };

        // Two-minute timeout per attempt with Volley's default retries and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        /*Caching code*/
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsObjRequest);
        /*Caching code finished*/

    }

    /**
     * Form-encoded POST for Continuous Care
     *
     * @param context
     * @param arrayParamName
     * @param arrayParamValue
     */
    private void getResponsePOSTContinuousCare(final Context context, final String[] arrayParamName, final String[] arrayParamValue) {

        // Context variant: the dialog comes from the Context overload of getProgressDialog.
        if (isProgressDialog) {
            pDialog = getProgressDialog(context);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // Form fields are collected in a HashMap, so a repeated name keeps its last value and
        // field order is not preserved.
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < arrayParamName.length; i++) {
            params.put(arrayParamName[i], arrayParamValue[i]);
        }

        // These two fields are added after the caller's, so they replace any caller field with the
        // same name. Names {"sourceType"} with values {"9"} still send sourceType "4".
        params.put("sourceType", "4");
        params.put("authOrganizationId", AppPreference.getOrganisationID(context));

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v("LOG", "--> Name " + entry.getKey() + " VAlue " + entry.getValue());
        }

        // CustomRequest sends the map as a form-encoded body and parses the reply into a
        // JSONObject.
        CustomRequest jsonParamObjReq = new CustomRequest(Request.Method.POST, mRequestUrl,
                params, context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A JSON reply with code "403" signs out a live BaseActivity and returns without
                // calling the listener or closing the dialog. A Context that is not a BaseActivity
                // skips signout but still returns.
                if (response != null) {
                    if (Utils.checkHasOrNull(response, "code"))
                        if ("403".equalsIgnoreCase(response.optString("code"))) {
                            if (context instanceof BaseActivity) {
                                if (!((BaseActivity) context).isDestroyed())
                                    ((BaseActivity) context).signout(1900);
                            }
                            return;
                        }
                }
                // Here the listener runs before the dialog and view are hidden.
                mResponseListener.responseSuccess(response.toString());
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // This error path skips handleVolleyError, so it shows no offline toast and does
                // no 401 signout; the failure goes straight to the listener.
                mResponseListener.responseFailure(error);
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }

            }
        });

        // Two-minute retry policy. This Context variant queues the request without storing
        // anything in AppPreference.
        jsonParamObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue

        AppController.getInstance().addToRequestQueue(jsonParamObjReq);
    }

    /**
     * Package-private Activity entry. An argument typed as Activity selects this overload over the
     * public Context one, and it delegates to the private Activity worker.
     */
    void getResponsePOSTContinuousCare(Activity activity, String[] remarksissue, String[] arrayParser, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        getResponsePOSTContinuousCare(activity, remarksissue, arrayParser);
    }

    /**
     * Form-encoded POST for Continuous Care
     *
     * @param activity
     * @param arrayParamName
     * @param arrayParamValue
     */
    private void getResponsePOSTContinuousCare(final Activity activity, final String[] arrayParamName, final String[] arrayParamValue) {

        // Dialog built from the Activity overload of getProgressDialog.
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < arrayParamName.length; i++) {
            params.put(arrayParamName[i], arrayParamValue[i]);
        }

        // As in the Context variant, these two fields are added last and override caller fields
        // with the same name.
        params.put("sourceType", "4");
        params.put("authOrganizationId", AppPreference.getOrganisationID(activity));

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v("LOG", "--> Name " + entry.getKey() + " VAlue " + entry.getValue());
        }

        CustomRequest jsonParamObjReq = new CustomRequest(Request.Method.POST, mRequestUrl,
                params, activity, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (response != null) {
                    if (Utils.checkHasOrNull(response, "code"))
                        if ("403".equalsIgnoreCase(response.optString("code"))) {
                            // Signout needs a live activity that is a BaseActivity. The cast here
                            // is unchecked, unlike the instanceof test in the Context variant.
                            if (activity != null && !activity.isDestroyed()) {
                                ((BaseActivity) activity).signout(1900);
                            }
                            return;
                        }
                }

                // Dialog and view are hidden before the listener runs, the opposite order from the
                // Context variant.
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mResponseListener.responseSuccess(response.toString());

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The error path again skips handleVolleyError; it only hides the indicators and
                // reports the failure.
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mResponseListener.responseFailure(error);

            }
        });

        jsonParamObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            /*Caching code*/
        String body="{";
        // Builds a text copy of the caller's fields for AppPreference only, as {name:value,...}
        // without quotes. It leaves out sourceType and authOrganizationId. Names {"a","b"} with
        // values {"1","2"} give {a:1,b:2}, and empty arrays give {}. No comma is added after the
        // last index.
        for (int i = 0; i < arrayParamName.length; i++) {
            body+=arrayParamName[i]+":"+arrayParamValue[i];
            body+=(i==arrayParamName.length-1)?"":",";
        }
        body+="}";
        // Stores URL, the text body and the method before queueing, like the GET path.
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setRequestBody(body, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsonParamObjReq);
        /*Caching code finished*/
    }

    /**
     * JSON POST on its own request queue; the response only reports the status code
     *
     * @param activity
     * @param arrayParamName
     * @param arrayParamValue
     */
    public void getResponsePOST(final Activity activity, final String[] arrayParamName, final String[] arrayParamValue) {
        // The dialog and view are shown before the private queue is created.
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }



        // Volley.newRequestQueue starts a fresh queue with its own worker threads on every call.
        // The queue is stopped once the request completes.
        final RequestQueue queue = Volley.newRequestQueue(activity);


        // The values are strings, so every JSON value is a string. Names {"n"} with values {"3"}
        // give the body {"n":"3"}.
        JSONObject params = new JSONObject();

        for (int index = 0; index < arrayParamName.length; index++) {
            try {
                params.put(arrayParamName[index], arrayParamValue[index]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The body text is fixed before queueing, and getBody turns it into bytes each time Volley
        // sends or retries.
        final String requestBody = params.toString();
        Log.v("LOG", "mRequestUrl" + mRequestUrl);

        // StringRequest with getBody and parseNetworkResponse overridden: the JSON body is
        // supplied by hand, and the reply body is replaced by its status code.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mRequestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG", "RESPONSE" + response);
                        // Stopping the private queue in both callbacks shuts down its worker
                        // threads once this single request ends.
                        queue.stop();
                        if (isProgressDialog)
                            pDialog.dismiss();
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        // This null check allows a direct call of this public method when no
                        // listener was ever stored. A listener left by an earlier call is still
                        // used.
                        if (mResponseListener != null)
                            mResponseListener.responseSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("LOG_VOLLEY", error.toString());
                        queue.stop();
                        if (isProgressDialog)
                            pDialog.dismiss();
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        if (mResponseListener != null)
                            mResponseListener.responseFailure(error);
                    }
                }
        ) {


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                android.util.Log.d("Tocken_header", "Authorization header attached");
                // The Authorization header is attached unconditionally, even when the stored token
                // is empty.
                headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON to match the bytes produced by getBody.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the body as UTF-8. If that charset were unsupported, the error is
                    // logged and the request goes without a body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Only the HTTP status code is kept. A 200 reply reaches responseSuccess as the
                // string "200", whatever its body held.
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                    // can get more details such as response.headers
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }


        };

        // Queued on the private queue rather than the shared AppController queue, so this request
        // has no tag and leaves no AppPreference record.
        queue.add(stringRequest);

    }

    /**
     * Setting cancelable to false means Back cannot close the dialog; only a request callback
     * dismisses it.
     */
    private ProgressDialog getProgressDialog(Activity activity) {
        ProgressDialog pd = new ProgressDialog(activity, R.style.MyProgressDialogTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return pd;
    }

    /**
     * Same settings for callers holding only a Context. A statically typed Activity argument
     * selects the overload above instead.
     */
    private ProgressDialog getProgressDialog(Context activity) {
        ProgressDialog pd = new ProgressDialog(activity, R.style.MyProgressDialogTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return pd;
    }

    /**
     * With no connection, shows the please_check_internet toast. Otherwise, a 401 status signs out
     * with 1902. Any exception is caught and only logged with the auth_failure_error text, for
     * example a null networkResponse or a context that is not a BaseActivity.
     */
    private void handleVolleyError(VolleyError error, Context activity) {
        try {
            if (!Utils.isConnectingToInternet(activity)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
            } else {
                if (error.networkResponse.statusCode == 401) {
                    ((BaseActivity) activity).signout(1902);
                }
            }


        } catch (Exception e) {
            Log.v("LOG", activity.getString(R.string.auth_failure_error));
        }
    }


    /**
     * Form-encoded POST whose reply is parsed into a JSONObject. As an inner class, each instance
     * keeps a reference to its InternetManager.
     */
    class CustomRequest extends Request<JSONObject> {
        Context activity;
        private Response.Listener<JSONObject> listener;
        private Map<String, String> params;

        CustomRequest(int method, String url, Map<String, String> params,
                      Context activity,
                      Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = reponseListener;
            this.params = params;
            this.activity = activity;
        }

        /**
         * Volley form-encodes this map into the request body, which makes the request
         * form-encoded.
         */
        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            // Same headers as the JSON requests: the agent always, and the bearer token only when
            // the stored token is not empty.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(ApiConstant.agent, Utils.getAgent(activity));
            if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
            }
            return headers;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // Decodes the bytes with the charset named in the response headers, then parses them
            // as JSON. An unsupported charset, or a body that is not a JSON object, becomes a
            // ParseError and goes to the error listener.
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // Passes the parsed object to the success listener given at construction. Errors go
            // through the ErrorListener handed to super.
            listener.onResponse(response);
        }

    }

    /**
     * Public entry for a GET whose worker matches getResponseGET step by step, including the 403
     * signout and the stored GET record.
     */
    public void getccapiResponse(Activity context, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        getResponseCCAPIGET(context);

    }

    private void getResponseCCAPIGET(final Activity activity) {
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }


        StringRequest strReq = new StringRequest(Request.Method.GET,
                mRequestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v(TAG, TAG + " " + response);

                try {
                    JSONObject json = new JSONObject(response);
                    // Same 403 rule as getResponseGET: sign out and return before hiding the
                    // indicators or calling the listener.
                    if (Utils.checkHasOrNull(json, "code"))
                        if ("403".equalsIgnoreCase(json.optString("code"))) {
                            if (activity != null && !activity.isDestroyed()) {
                                ((BaseActivity) activity).signout(1900);
                            }
                            return;
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isProgressDialog) {
                    pDialog.dismiss();
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mResponseListener.responseSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
                if (isProgressDialog) {
                    pDialog.dismiss();
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                handleVolleyError(error, activity);
                mResponseListener.responseFailure(error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                }
                return headers;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    /*Caching code*/
        strReq.setShouldCache(true);
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setRequestBody("", AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("GET", AppController.getInstance().getBaseContext());
        // Shares the "string_req" tag with getResponseGET on the shared queue.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
        /*Caching code finished*/
    }




    /**
     * Stores the listener, then delegates to the CCAPI POST worker below.
     */
    public void getResponseCCAPIPOSTUpdated(Context ctx, String[] userATTChart, Object[] arrayst, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        Log.v("LOG", "getResponsePostNew");
        getResponseCCAPIPOSTUpdated(ctx, userATTChart, arrayst);
    }

    /**
     * JSON POST that, like getResponsePOSTUpdated, also reports failures to the listener after
     * handleVolleyError.
     */
    public void getResponseCCAPIPOSTUpdated(final Context activity, final String[] arrayParamName, final Object[] arrayParamValue) {

        JSONObject params = new JSONObject();
        for (int index = 0; index < arrayParamName.length; index++) {
            try {
                params.put(arrayParamName[index], arrayParamValue[index]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse Name " + arrayParamName[index] + " VAlue " + arrayParamValue[index]);
        }
        Log.v("LOG", "params string" + params.toString());
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }


        // The same JSON POST as getResponsePOSTUpdated: Volley's default timeout, no 403 check,
        // and a failure path through handleVolleyError.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, mRequestUrl, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mResponseListener.responseSuccess(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse" + error);
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                handleVolleyError(error, activity);
                mResponseListener.responseFailure(error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                }
                return headers;
            }
        };

        /*Caching code*/
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsObjRequest);
        /*Caching code finished*/

    }

    /**
     * Stores the listener, then delegates to the DELETE worker below.
     */
    public void getResponseCCAPIDELETEUpdated(Context ctx, String[] userATTChart, Object[] arrayst, ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        Log.v("LOG", "getResponsePostNew");
        getResponseCCAPIDELETEUpdated(ctx, userATTChart, arrayst);
    }

    /**
     * Sends the parallel name/value arrays as a JSON body with DELETE. Pairing, callbacks and
     * headers follow getResponsePOSTUpdated, and DELETE is the method stored in AppPreference.
     */
    public void getResponseCCAPIDELETEUpdated(final Context activity, final String[] arrayParamName, final Object[] arrayParamValue) {

        JSONObject params = new JSONObject();
        for (int index = 0; index < arrayParamName.length; index++) {
            try {
                params.put(arrayParamName[index], arrayParamValue[index]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse Name " + arrayParamName[index] + " VAlue " + arrayParamValue[index]);
        }
        Log.v("LOG", "params string" + params.toString());
        if (isProgressDialog) {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.DELETE, mRequestUrl, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mResponseListener.responseSuccess(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse" + error);
                if (isProgressDialog)
                    pDialog.dismiss();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                handleVolleyError(error, activity);
                // Same order as the other JSON failures: handleVolleyError, then the listener.
                mResponseListener.responseFailure(error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(ApiConstant.agent, Utils.getAgent(activity));
                if (!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                }
                return headers;
            }
        };

        /*Caching code*/
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("DELETE", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsObjRequest);
        /*Caching code finished*/

    }
}
