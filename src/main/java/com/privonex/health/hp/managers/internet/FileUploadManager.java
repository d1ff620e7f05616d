/*
 * Uploads one file from a local path to a URL as a Volley multipart request and reports the server
 * reply through ResponseListener. The upload starts with onFileUploadListener: it stores the
 * listener and runs FileUploadAsync on a new thread pool. That task's onPreExecute shows the
 * progress view, and its background step builds the MultipartRequest with the stored auth token
 * and queues it. The request callbacks hide the view, toast an error for a false status and pass
 * the reply or the VolleyError to the listener. PhotoUploadResponseHandler does the same hiding,
 * checking and notifying for an Apache HttpClient reply, and switches to the UI thread to do it.
 */
package com.privonex.health.hp.managers.internet;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.JSONConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @purpose : This class is used for Responsible for uploading file on server
 */

public class FileUploadManager implements JSONConstant {

    Activity activity;
    String path;
    String url;
    ResponseListener responseListener;
    Executor threadPoolExecutor;
    /**
     * Core and maximum pool size and idle time in seconds for the executor built for each upload;
     * its task queue holds at most maximumPoolSize tasks.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    /**
     * Progress view made visible before the upload and set to GONE by whichever callback ends it.
     */
    View view;
    /**
     * Socket timeout of 120 * 1000 = 120000 ms (two minutes), given to DefaultRetryPolicy together
     * with Volley's default retry count and backoff multiplier.
     */
    int MY_SOCKET_TIMEOUT_MS = 120*1000;


    /**
     * Responsible for intilise all obj which we are use in this class
     *
     * @param activity
     * @param path     - SDCard path of file
     * @param url      - webService url
     * @param view
     */
    public FileUploadManager(Activity activity, final String path, final String url, View view) {
        this.activity = activity;
        this.path = path;
        this.url = url;
        this.view = view;
    }

    /**
     * here we are uploading file on server using VolleyLib
     *
     * @param path
     */


    public void uploadUserPhoto(final String path) {
        Log.v("UPLOAD", "13Jul2015 uploadUserPhoto");
        // responseListener must already be set by onFileUploadListener, since both callbacks
        // dereference it. The view is hidden in these callbacks rather than in onPostExecute,
        // because doInBackground returns as soon as the request is queued, long before any reply.
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                volleyError.printStackTrace();
                Log.v("LOG", "01Feb2015 Response.Listener " + volleyError.getLocalizedMessage());
                responseListener.responseFailure(volleyError);
                FileUploadManager.this.view.setVisibility(View.GONE);
            }
        }, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v("LOG", "01Feb2015 Response.Listener " + response);
                FileUploadManager.this.view.setVisibility(View.GONE);

                getResposeStatus(response);
                responseListener.responseSuccess(response);

            }

        }, new File(path), AppPreference.getAuthToken(activity));


        multipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        MY_SOCKET_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the tag "string_req" on the app-wide queue; the request runs from there,
        // not on the AsyncTask thread.
        AppController.getInstance().addToRequestQueue(multipartRequest, "string_req");


    }

    /**
     * @param response
     * @purpose Responsible for check webservice response status if status=false then anything went wrong
     * in predefine query or webSite down
     */
    private void getResposeStatus(String response) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            if (object.has("status")) {
                // A toast appears only for a false status with a msg key. optString turns a JSON
                // null into the text "null", so {"status":false,"msg":null} gets the
                // unsupported-image message instead. A reply that is not JSON gets the generic
                // error toast.
                if (!object.optBoolean("status")) {
                    String msg = null;
                    if (object.has("msg")) {
                        msg = object.optString("msg");
                        if (msg.equals("null"))
                            Utils.showToast(activity, activity.getString(R.string.error_image_unsupported_image));
                        else
                            Utils.showToast(activity, object.optString("msg"));
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(activity, activity.getResources().getString(R.string.something_went_wrong));
        }
    }

    /**
     * here we are responsible for setupCallback for this class in background thread
     *
     * @param _responseListener
     */
    public void onFileUploadListener(ResponseListener _responseListener) {
        // Each call builds its own pool and shuts it down right after submitting the task. The
        // submitted upload still runs, but the pool accepts no further work and its threads end
        // once idle.
        responseListener = _responseListener;
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
        threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, linkedBlockingQueue);
        new FileUploadAsync().executeOnExecutor(threadPoolExecutor);
        ((ThreadPoolExecutor) threadPoolExecutor).shutdown();
    }

    public interface ResponseListener {
        void responseSuccess(String Response);

        void responseFailure(Exception e);
    }


    /**
     * Runs on the pool: onPreExecute shows the view on the UI thread, doInBackground only queues
     * the upload, and onPostExecute just logs.
     */
    class FileUploadAsync extends AsyncTask<Void, Void, Void> {

        int i = 0;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.v("LOG", "PATH : " + url);
            Log.v("LOG", "PATH : GONE ");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            view.setVisibility(View.VISIBLE);
            Log.v("LOG", "PATH : " + url);
            Log.v("LOG", "PATH : VISIBLE ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.v("UPLOAD", "13Jul2015 doInBackground");
            Log.v("LOG", "13Jul2015 url : " + url);
            Log.v("LOG", "13Jul2015 path : " + path);
            uploadUserPhoto(path);
            return null;
        }
    }

    private class PhotoUploadResponseHandler implements ResponseHandler<Object> {

        /**
         * Reads the whole body on the calling thread, then runs the view change, status check and
         * listener call on the UI thread. An IOException while reading goes to responseFailure
         * instead; the method returns null either way.
         */
        public Object handleResponse(HttpResponse response) {
            try {
                String finalResponseString = EntityUtils.toString(response.getEntity());
                Log.v("UPLOAD", "13Jul2015 " + finalResponseString);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        getResposeStatus(finalResponseString);
                        responseListener.responseSuccess(finalResponseString);

                    }
                });

            } catch (final IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        responseListener.responseFailure(e);
                    }
                });
            }


            return null;
        }
    }
}
