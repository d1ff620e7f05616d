/*
 * Runs one HTTP GET in the background with Apache HttpClient, sending along the JSESSIONID cookie
 * that the WebView CookieManager holds for the service host. The constructor starts the work at
 * once: it builds a private thread pool and runs an AsyncTask. The task's onPreExecute can show a
 * non-cancellable progress dialog, its background step calls callTask, and its onPostExecute
 * dismisses the dialog and notifies ResponseListener. callTask records any exception as
 * stack-trace text in errorString and sets isError, and onPostExecute reads both to choose between
 * responseSuccess and responseFailure.
 */
package com.privonex.health.hp.managers.internet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.managers.utils.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * @purpose : This class is used for performing a GET request with the session cookie using HttpClient lib
 */
public class HttpRequestManager {

    /**
     * Set by callTask on the pool thread and read by onPostExecute after the background step has
     * finished.
     */
    boolean isError = false;
    Activity activity;
    ProgressDialog pDialog = null;
    String url;
    ResponseListener responseListener;
    String errorString = "";
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    Executor threadPoolExecutor;
    int keepAliveTime = 10;
    boolean isProgressDialog = false;

    /**
     * This method is calling callAsyncTask method for getting response
     *
     * @param activity
     * @param url
     * @param responseListener
     */
    public HttpRequestManager(Activity activity, final String url, boolean isProgressDialog, final ResponseListener responseListener) {
        this.url = url;
        this.responseListener = responseListener;
        this.activity = activity;
        this.isProgressDialog = isProgressDialog;
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, linkedBlockingQueue);
        // Lets even the 60 core threads end after 10 idle seconds, so a pool built for a single
        // request does not keep threads alive.
        executor.allowCoreThreadTimeOut(true);
        threadPoolExecutor = executor;
        // Constructing the object is enough to send the request; there is no separate start call.
        callAsyncTask();

    }

    private void callAsyncTask() {
        AsyncTask asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                Log.v("LOG", "30Apr2015  onPreExecute");
                super.onPreExecute();
                if (isProgressDialog) {
                    pDialog = getProgressDialog(activity);
                    pDialog.show();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                Log.v("LOG", "30Apr2015  doInBackground");
                return callTask();


            }

            @Override
            protected void onPostExecute(String s) {
                Log.v("LOG", "30Apr2015  onPostExecute");
                super.onPostExecute(s);
                if (isProgressDialog) {
                    pDialog.dismiss();
                }
                // An empty body counts as failure even without an exception, and then errorString
                // is still empty; otherwise the failure text is the stack trace recorded by
                // callTask.
                if (s == null || s.length() == 0 || isError == true) {
                    responseListener.responseFailure(errorString);

                } else {

                    responseListener.responseSuccess(s);
                }

            }
        };
        asyncTask.executeOnExecutor(threadPoolExecutor);
    }


    /**
     * Splits the cookie header for siteName on ";" and returns the text after the first "=" of the
     * last segment that contains CookieName, e.g. "a=1; JSESSIONID=xyz" gives "xyz"; the match
     * uses contains, not equality, and the result is null when no segment matches.
     */
    public String getCookie(String siteName, String CookieName) {
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        Log.v("LOG", "24Apr2015 cookies " + cookies);
        String[] temp = cookies.split(";");
        for (String ar1 : temp) {
            Log.v("LOG", "24Apr2015 " + ar1);
            if (ar1.contains(CookieName)) {
                String[] temp1 = ar1.split("=");

                CookieValue = temp1[1];
            }
        }
        return CookieValue;
    }

    private String callTask() {
        Log.v("LOG", "30Apr2015  callTask");
        HttpResponse response;
        HttpEntity entity;
        String respone = null;
        try {

            CookieManager.setAcceptFileSchemeCookies(true);
            CookieStore httpCookieStore = new BasicCookieStore();
            // Copies the WebView session cookie into a fresh cookie store with path "/", so the
            // HttpClient request carries the same session as the WebView.
            BasicClientCookie basicClientCookie = new BasicClientCookie("JSESSIONID", getCookie("https://api.clinic-service.example", "JSESSIONID"));
            basicClientCookie.setPath("/");
            basicClientCookie.setDomain("api.clinic-service.example");

            httpCookieStore.addCookie(basicClientCookie);

            Log.v("LOG", "30Apr2015  addCookie");
            DefaultHttpClient httpclient = new DefaultHttpClient();
            httpclient.setCookieStore(httpCookieStore);
            HttpContext httpContext = new BasicHttpContext();
            httpContext.setAttribute(ClientContext.COOKIE_STORE, httpCookieStore);

            HttpGet httpget = new HttpGet(url);

            Log.v("LOG", "30Apr2015  HttpGet httpget = new HttpGet(url)");

            response = httpclient.execute(httpget);
            entity=response.getEntity();
           
            // The body is trimmed; if any step above throws, respone stays null.
            respone = EntityUtils.toString(entity).trim();


        } catch (RuntimeException e) {
            // All three catches do the same thing: they keep the trace text for responseFailure
            // and flag the error so onPostExecute treats the result as failed.
            errorString = getStackTrace(e);
            isError = true;
        } catch (IOException e) {
            errorString = getStackTrace(e);
            isError = true;
        } catch (Exception e) {
            errorString = getStackTrace(e);
            isError = true;
        }


        return respone;
    }


    /**
     * Returns the throwable's full trace, causes included, as the text printStackTrace would
     * print.
     */
    public String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }


    private ProgressDialog getProgressDialog(Activity activity) {
        ProgressDialog pDialog = null;
        // Not cancellable, so the user can't dismiss it; only onPostExecute does.
        pDialog = new ProgressDialog(activity, R.style.MyProgressDialogTheme);
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return pDialog;
    }


    /**
     * responseFailure receives either the stack-trace text or an empty string, never the server
     * body.
     */
    public interface ResponseListener {

        void responseSuccess(String getResponseFromServer);

        void responseFailure(String errorMessage);
    }
}
