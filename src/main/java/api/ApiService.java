/*
 * Wraps Volley to send GET, form POST, JSON POST, PUT and DELETE requests to one URL, showing an
 * optional progress dialog and loading view while a request runs. Each request method stores the
 * caller's context, stops unless checkConnection passes, stores the callback, shows progress, then
 * builds and queues a request on AppController; all but post also record the URL and HTTP method
 * in AppPrefs. The shown listeners read the callback from this instance when a response arrives,
 * so a second call on one instance before the first completes sends both results to the newer
 * callback. The get and post handlers sign the user out on a JSON "code" of "403" instead of
 * reporting it.
 */
package api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiService {

    /**
     * Set by each request method before checkConnection and showProgress run, and both read it, so
     * it is null until the first request call.
     */
    public Context context;
    /**
     * Holds only the dialog from the latest showProgress call, and hideProgress dismisses that
     * one.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Fixed at construction; when true, showProgress builds a dialog and hideProgress dismisses
     * it.
     */
    public boolean showProgress;
    /**
     * Optional; when non-null it is made VISIBLE while a request runs and GONE when the shown
     * listeners finish.
     */
    public View loadingView;

    /**
     * Receives the response body as a String (JSON replies through toString) or the Volley error.
     */
    public interface ResponseCallback {
        void responseSuccess(String result);
        void responseFailure(VolleyError error);
    }

    /**
     * The constructor leaves context null; a request method must set it before checkConnection or
     * showProgress can use it.
     */
    public ApiService(String url, boolean showProgress, View loadingView) {
        this.url = url;
        this.showProgress = showProgress;
        this.loadingView = loadingView;
    }

    /**
     * Returns true only when the network is up and either authLevel is 0, or authLevel is 1 and a
     * non-empty token is stored; any other level, such as 2, gives false. The toast appears only
     * when the network is down, so a missing token makes the caller return silently without
     * sending anything.
     */
    public boolean checkConnection(int authLevel) {
        if (AppUtils.isNetworkConnected(context)) {
            if(authLevel == 1 && !AppPrefs.getUserAuthToken(context).equals("")) {
                return true;
            }
            return authLevel == 0;
        }
        // The toast needs a context; without one the method still returns false.
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Read by every request method as the target; the constructor sets it.
     */
    public String url;
    /**
     * Assigned only by postJson, so it refers to that method's latest request.
     */
    public Request currentRequest;
    /**
     * Replaced by each request call once checkConnection passes.
     */
    public ResponseCallback callback;

    /**
     * authRequired goes to checkConnection, so 0 needs only a network and 1 also needs a stored
     * token. StringRequest's URL-only constructor sends a GET.
     */
    public void get(final Activity activity, int authRequired, ResponseCallback callback) {
        this.context = activity;
        boolean isConnected = checkConnection(authRequired);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        // Must come after the context assignment, because the dialog is built with that context.
        showProgress();

        Request stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON throws JSONException here, is logged, and
                            // still reaches the callback as a success.
                            JSONObject responseJson = new JSONObject(response);
                            if(AppUtils.hasValue(responseJson,"code")) {
                                String code = responseJson.optString("code");
                                // A "403" code, compared ignoring case, calls signout(1900) and
                                // returns before hideProgress and the callback.
                                if ("403".equalsIgnoreCase(code)) {
                                    // activity is declared as Activity, so the instanceof only
                                    // excludes null; the cast then requires a BaseActivity.
                                    if (activity instanceof Activity && !activity.isDestroyed())
                                        ((BaseActivity) activity).signout(1900);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideProgress();
                        ApiService.this.callback.responseSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs, hides progress, lets AppUtils handle the error for the activity,
                        // then reports it; an exception in any step is swallowed and skips the
                        // steps after it.
                        try {
                            VolleyLog.e("APIInternetService", "APIInternetService Error: " + error.getMessage());
                            hideProgress();
                            AppUtils.handleNetworkError(error, activity);
                            ApiService.this.callback.responseFailure(error);
                        } catch (Exception e) {
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Built when Volley asks for headers rather than when the request is created, so
                // the token used is the one stored at send time.
                Map<String, String> params = new HashMap<>();
                params.put("User-agent", AppUtils.getDeviceInfo(activity));
                // The token is read through the application's base context, not the activity, and
                // becomes a Bearer header only when non-empty.
                if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    String bearerToken = AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext());
                    params.put("Authorization", "Bearer " + bearerToken);
                }
                return params;
            }
        };

        // 120 * 1000 gives a 120000 ms initial timeout, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Lets Volley store and reuse this GET response according to the response's cache headers.
        stringRequest.setShouldCache(true);
        // Stores this URL and GET as the last request and clears any stored body, so a body left
        // by an earlier POST or PUT is not paired with this GET.
        AppPrefs.setLastUrl(url, AppController.getInstance().getBaseContext());
        AppPrefs.clearRequestBody(AppController.getInstance().getBaseContext());
        AppPrefs.setHttpMethod("GET", AppController.getInstance().getBaseContext());

        // GET requests go through addToRequestQueue, other methods through addToRequestQueue2.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Always calls checkConnection(1), so nothing is sent unless a token is stored. Headers come
     * from AuthenticatedRequest; ActivityJsonArrayListener and RequestErrorListener handle the
     * reply, and this method does no 403 check itself.
     */
    public void getPublic(final Activity activity, ResponseCallback callback) {
        this.context = activity;
        boolean isConnected = checkConnection(1);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        showProgress();

        Request stringRequest = new AuthenticatedRequest(this,url,
                new ActivityJsonArrayListener(this,activity),
                new RequestErrorListener(this,activity),
                activity
        );

        // Same timeout, caching and AppPrefs bookkeeping as get.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(true);
        AppPrefs.setLastUrl(url, AppController.getInstance().getBaseContext());
        AppPrefs.clearRequestBody(AppController.getInstance().getBaseContext());
        AppPrefs.setHttpMethod("GET", AppController.getInstance().getBaseContext());

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Sends params and values as form fields through FormRequest. values must be at least as long
     * as params; pairs go into a HashMap, so a repeated name keeps its last value.
     */
    public void post(final Context context, String[] params, String[] values, int authRequired, ResponseCallback callback) {
        this.context = context;
        boolean isConnected = checkConnection(authRequired);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        showProgress();
        Map<String, String> postParams = new HashMap<>();

        for (int i = 0; i < params.length; i++) {
            // Values that AppUtils.isTextValue accepts have HTML stripped, except on the two
            // consultation endpoints matched by substring, which keep the raw value.
            if (AppUtils.isTextValue(values[i], params[i]) && !url.contains("logConsultationClientApi/editReviewNote?") && !url.contains("logConsultationClientApi/concludeLogConsultationSession?")) {
                postParams.put(params[i], AppUtils.stripHtml(values[i]));
            } else
                postParams.put(params[i], values[i]);
        }
        // Added after the loop, so these overwrite any caller field with the same name.
        postParams.put("sourceType", "4");
        postParams.put("authOrganizationId", AppPrefs.getOrganisationId(context));

        // postParams is passed as FormRequest's headers argument, which FormRequest returns from
        // getParams, so it becomes the form body.
        Request jsonObjectRequest = new FormRequest(url, postParams, context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A "403" code signs out without calling the callback or hideProgress; otherwise
                // the callback runs before hideProgress.
                if (response != null && AppUtils.hasValue(response, "code") && "403".equalsIgnoreCase(response.optString("code"))) {
                    if (context instanceof BaseActivity && !((BaseActivity) context).isDestroyed()) {
                        ((BaseActivity) context).signout(1900);
                    }
                } else {
                    ApiService.this.callback.responseSuccess(response.toString());
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike get's error handler, this does not log or call
                // AppUtils.handleNetworkError.
                try {
                    ApiService.this.callback.responseFailure(error);
                    hideProgress();
                } catch (Exception e) {
                }
            }
        });
        // Same 120-second timeout; post records nothing in AppPrefs, unlike the other request
        // methods.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue2(jsonObjectRequest);
    }

    /**
     * Follows get step for step, but the request is an AuthStringRequest answered by
     * SignoutJsonResponseListener and ActivityNetworkErrorListener.
     */
    public void fetch(final Activity activity, final int authRequired, ResponseCallback callback) {
        this.context = activity;
        boolean isConnected = checkConnection(authRequired);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        showProgress();

        Request stringRequest = new AuthStringRequest(this,url,
                new SignoutJsonResponseListener(this,activity),
                new ActivityNetworkErrorListener(this,activity),
                activity
        );

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(true);
        AppPrefs.setLastUrl(url, AppController.getInstance().getBaseContext());
        AppPrefs.clearRequestBody(AppController.getInstance().getBaseContext());
        AppPrefs.setHttpMethod("GET", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * POSTs a JSON body built from params and values; values must be at least as long as params.
     */
    public void postJson(final Context context, String[] params, Object[] values, int authRequired, ResponseCallback callback) {
        this.context = context;
        boolean isConnected = checkConnection(authRequired);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        JSONObject postBody = new JSONObject();

        for (int i = 0; i < params.length; i++) {
            try {
                // "" + values[i] turns any value, null included, into a String for the isTextValue
                // check. Accepted values go through AppUtils.parseJsonOrText, except on the bulk
                // tracker entry endpoint, where each value is put as given.
                if (AppUtils.isTextValue("" + values[i], params[i]) && !url.contains("tracker/addBulkTrackerEntry"))
                    postBody.put(params[i], AppUtils.parseJsonOrText(values[i]));
                else
                    postBody.put(params[i], values[i]);
            } catch (JSONException e) {
                // A failed put only logs and drops that key; the request is still sent with the
                // others.
                e.printStackTrace();
            }
        }
        // Shown only after the body is built, whereas get and post show it before building their
        // requests.
        showProgress();

        // JsonObjectRequest sends postBody as the JSON body and parses the reply into a
        // JSONObject.
        currentRequest = new JsonObjectRequest(Request.Method.POST, url, postBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgress();

                ApiService.this.callback.responseSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Hides progress, reports the error, then lets AppUtils handle it with the
                    // stored context; a throw in any step silently skips the rest.
                    hideProgress();
                    ApiService.this.callback.responseFailure(error);
                    AppUtils.handleNetworkError(error, ApiService.this.context);
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Reads the instance's context field at send time, so a later call that replaces
                // context also changes the User-agent source for this request.
                params.put("User-agent", AppUtils.getDeviceInfo(ApiService.this.context));
                if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                    String bearerToken = AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext());
                    params.put("Authorization", "Bearer " + bearerToken);
                }
                return params;
            }
        };
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Records the URL and POST but, unlike the GET methods, leaves any stored request body in
        // place.
        AppPrefs.setLastUrl(url, AppController.getInstance().getBaseContext());
        AppPrefs.setHttpMethod("POST", AppController.getInstance().getBaseContext());

        AppController.getInstance().addToRequestQueue2(currentRequest);
    }

    /**
     * Always needs a stored token through checkConnection(1). Values go into the JSON body
     * unchanged, without the text processing used by postJson and put; AuthJsonRequest sends it
     * and PostSuccessListener reports success.
     */
    public void delete(Context context, String[] params, Object[] values, ResponseCallback callback) {
        this.context = context;
        boolean isConnected = checkConnection(1);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        JSONObject postBody = new JSONObject();

        for (int i = 0; i < params.length; i++) {
            try {
                postBody.put(params[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        showProgress();

        Request jsonObjectRequest = new AuthJsonRequest(this, url,postBody, new PostSuccessListener(this),
                new ContextErrorListener(this,context),
                context
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppPrefs.setLastUrl(url, AppController.getInstance().getBaseContext());
        AppPrefs.setHttpMethod("DELETE", AppController.getInstance().getBaseContext());

        AppController.getInstance().addToRequestQueue2(jsonObjectRequest);
    }


    /**
     * Builds the body exactly as postJson does, then sends it with PostJsonRequest, which uses
     * HTTP PUT; a stored token is required.
     */
    public void put(Activity context, String[] params, Object[] values, ResponseCallback callback) {
        this.context = context;
        boolean isConnected = checkConnection(1);
        if (!isConnected) {
            return;
        }
        this.callback = callback;
        JSONObject postBody = new JSONObject();

        for (int i = 0; i < params.length; i++) {
            try {
                if (AppUtils.isTextValue("" + values[i], params[i]) && !url.contains("tracker/addBulkTrackerEntry"))
                    postBody.put(params[i], AppUtils.parseJsonOrText(values[i]));
                else
                    postBody.put(params[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        showProgress();

        Request jsonObjectRequest = new PostJsonRequest(this, url,postBody, new SuccessListener(this),
                new FailureListener(this,context),
                context
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppPrefs.setLastUrl(url, AppController.getInstance().getBaseContext());
        AppPrefs.setHttpMethod("PUT", AppController.getInstance().getBaseContext());

        AppController.getInstance().addToRequestQueue2(jsonObjectRequest);
    }


    /**
     * Creates a new non-cancelable ProgressDialog on each call and replaces progressDialog, so
     * context must already be set. The loading view is shown whether or not the dialog flag is on.
     */
    public void showProgress() {
        if (showProgress) {
            progressDialog = new ProgressDialog(context,R.style.MyProgressDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses only the most recent dialog; when showProgress is true it expects showProgress to
     * have set progressDialog first.
     */
    public void hideProgress() {
        if (showProgress) {
            progressDialog.dismiss();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    // POST request that sends form parameters and parses a JSON object response
    public final class FormRequest extends Request<JSONObject> {

        /**
         * Called by deliverResponse with the parsed JSON.
         */
        public Response.Listener<JSONObject> successResponse;
        /**
         * Holds the form fields, not HTTP headers: getParams returns this map for Volley to encode
         * as the POST body.
         */
        public Map<String, String> headers;
        /**
         * Used only as the source of the User-agent header.
         */
        public Context context;

        public FormRequest(String url, Map<String, String> headers, Context context, Response.Listener<JSONObject> successResponse,
                                 Response.ErrorListener errorListener) {
            // POST is fixed; the URL is the one passed in, not ApiService's field.
            super(Method.POST, url, errorListener);
            this.successResponse = successResponse;
            this.headers = headers;
            this.context = context;
        }

        @Override
        public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset from the response's Content-Type header before
                // parsing it.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                JSONObject jsonObject = new JSONObject(jsonString);
                // The cache entry comes from the response headers, so Volley can cache the parsed
                // result.
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(jsonObject, cacheEntry);
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Same headers as ApiService.get: User-agent from this request's context, plus the Bearer
         * token from the application context when it is non-empty.
         */
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<>();
            params.put("User-agent", AppUtils.getDeviceInfo(context));
            if (!AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext()).equals("")) {
                String bearerToken = AppPrefs.getUserAuthToken(AppController.getInstance().getBaseContext());
                params.put("Authorization", "Bearer " + bearerToken);
            }
            return params;
        }


        @Override
        public void deliverResponse(JSONObject response) {
            successResponse.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() {
            return headers;
        }
    }
}
