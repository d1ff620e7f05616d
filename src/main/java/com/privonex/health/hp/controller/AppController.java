package com.privonex.health.hp.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.privonex.health.hp.managers.analytics.Analytics;

import api.ApiRequestController;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

import app.config.ApiEndpoints;

import app.events.SocketHandlers;
import app.events.SocketManager;

import app.util.AppUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import app.session.AppPrefs;
import com.google.gson.Gson;

public class AppController extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {


    static final String TAG = "AppController";

    public static boolean initialized = false;

    public RequestQueue requestQueue;

    public static AppController instance;

    /**
     * The application under the name the screens use; set with instance in onCreate.
     */
    public static Context appContext;

    /**
     * True while one of the app's screens is resumed (kept by app.base.BaseActivity).
     */
    public static boolean isAppInForeground;

    /**
     * Whether this device may send video in a video consultation; when false the doctor joins
     * with audio only even if the session allows video.
     */
    public static boolean isVideoAllowed = true;

    public SocketManager networkClient;

    public static ObjectMapper jsonMapper;
    public Activity currentActivity;

    /**
     * The mapper is built once under the class lock. ACCEPT_SINGLE_VALUE_AS_ARRAY is OR-ed into
     * its feature flags.
     */
    /**
     * The same shared mapper under the name the services and screens use.
     */
    public static ObjectMapper getObjectMapper() {
        return getJsonMapper();
    }

    public static synchronized ObjectMapper getJsonMapper() {
        if (jsonMapper == null) {
            ObjectMapper mapper = new ObjectMapper();
            jsonMapper = mapper;
            mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        }
        return jsonMapper;
    }

    /**
     * The JSON parser the screens and handlers use: this application, whose parse methods read
     * through the shared mapper.
     */
    public static AppController getJsonParser() {
        return instance;
    }

    /**
     * Reads a JSON string into the given model class with the shared mapper.
     */
    public final <T> T parseJson(String json, Class<T> type) throws IOException {
        return getJsonMapper().readValue(json, type);
    }

    /**
     * Same as parseJson.
     */
    public final <T> T fromJson(String json, Class<T> type) throws IOException {
        return parseJson(json, type);
    }

    /**
     * Same as parseJson.
     */
    public final <T> T parse(String json, Class<T> type) throws IOException {
        return parseJson(json, type);
    }

    /**
     * Function added to add request to Request Queue in a common format
     */

    public final void addToRequestQueue(Request req) {
        // The literal is never empty, so the tag is always "string_req", never TAG.
        req.setTag(TextUtils.isEmpty("string_req") ? TAG : "string_req");
        // The queue is created lazily from the application context on the first request and then
        // reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(req);
    }

    @Override
    public final void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    /**
     * Function added to add request to Request Queue in a common format
     */

    /**
     * The older managers' form: the request is queued under the given tag.
     */
    public final void addToRequestQueue(Request req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(req);
    }

    public final <T> void addToRequestQueue2(Request<T> req) {
        // This tags with TAG, while addToRequestQueue tags with "string_req". Cancel-by-tag
        // callers must match the method that was used.
        req.setTag(TAG);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(req);
    }

    public static Gson gson;

    /**
     * The shared Gson the screens use for the stored JSON (login info, notification counters).
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Called by the login screens before a new sign-in: drops the requests still queued and the
     * socket client of an earlier session, so nothing of it reaches the new one.
     */
    public final void reset() {
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        networkClient = null;
    }

    /**
     * Members the older screens (controller.BaseActivity and the managers beside it) call.
     * wasInBackground is set when all of the app's UI has gone out of view (onTrimMemory) and
     * cleared by the first screen started afterwards.
     */
    public boolean wasInBackground;
    public com.privonex.health.hp.managers.socket.SocketManager legacySocket;

    public static void activityResumed() {
        isAppInForeground = true;
    }

    public static void activityPaused() {
        isAppInForeground = false;
    }

    public final boolean isActivityVisible() {
        return isAppInForeground;
    }

    public final boolean getWasInBackground() {
        return wasInBackground;
    }

    public final void onApplicationEnteringForeground() {
        wasInBackground = false;
    }

    public final com.privonex.health.hp.controller.BaseActivity getCurrentActivity() {
        return currentActivity instanceof com.privonex.health.hp.controller.BaseActivity ? (com.privonex.health.hp.controller.BaseActivity) currentActivity : null;
    }

    public final com.privonex.health.hp.managers.socket.SocketManager getSocket() {
        // Built once, on the same communicate address as the current socket client.
        if (legacySocket == null) {
            legacySocket = new com.privonex.health.hp.managers.socket.SocketManager.Builder()
                    .setSocket(new com.privonex.health.hp.managers.socket.SocketImpl.AtmosphereSocket(ApiEndpoints.communicateUrl))
                    .setHandler(new com.privonex.health.hp.managers.socket.ApplicationSocketHandler())
                    .build();
        }
        return legacySocket;
    }

    public final SocketManager getSocketManager() {
        return getNetworkClient();
    }

    public final SocketManager getNetworkClient() {
        // The socket client is built once and reused on every later call.
        if (networkClient == null) {
            SocketManager.Builder builder = new SocketManager.Builder();
            String communicateUrl = ApiEndpoints.communicateUrl;
            // The tree has no live socket client for communicateUrl (its legacy AtmosphereSocket is a no-op too),
            // so handlers subscribe to the project's no-op connection.
            builder.socket = new signal.NoOpSignalSink();
            builder.config = new SocketHandlers();
            networkClient = new SocketManager(builder);

        }
        return networkClient;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance must be assigned before the resource lookups below, which go through it.
        instance = this;
        appContext = this;

        try {

            String appBaseBucketUrl = "";
            String appCcBucketUrl = "";
            String appOperationsBucketUrl = "";
            String mode = "";

            // A non-empty stored base URL means all three URLs come from preferences with mode
            // "0". A missing cc or operations key then yields "".
            if (!getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APP_BASE_URL", "").equals("")) {
                appBaseBucketUrl = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APP_BASE_URL", "");
                appCcBucketUrl = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APP_CC_URL", "");
                appOperationsBucketUrl = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APP_OPERATIONS_URL", "");
                mode = "0";
            } else {

                appBaseBucketUrl = instance.getResources().getString(R.string.BASE_URL);
                appCcBucketUrl = instance.getResources().getString(R.string.BASE_URL_CC_API);
                appOperationsBucketUrl = instance.getResources().getString(R.string.BASE_OPERATIONS_URL);
                mode = "1";

            }
            ApiEndpoints.configureUrls(appBaseBucketUrl, appCcBucketUrl, appOperationsBucketUrl, mode);
        } catch (Exception ex) {
            // Any exception while reading preferences falls back to the resource URLs with mode
            // "1".
            ApiEndpoints.configureUrls(instance.getResources().getString(R.string.BASE_URL), instance.getResources().getString(R.string.BASE_URL_CC_API), instance.getResources().getString(R.string.BASE_OPERATIONS_URL),"1");
        }


        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.threadPriority(3);
        // Cached bitmaps are keyed without their size, so one size per image is kept in memory.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 52428800 = 50 * 1024 * 1024 bytes (50 MiB). Being positive, it makes the LRU disk cache
        // the first choice; the "uil-images" cache folder and the memory cache (one eighth of the
        // memory class) are the library's defaults.
        builder.diskCacheSize(52428800);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Initialize ImageLoader with configuration.
        // Only the first configuration is applied. Later attempts just log a warning until the
        // loader is destroyed.
        imageLoader.init(builder.build());

        Analytics.setProperty(2, "android");
        Analytics.setProperty(3, "2.0");
        // This registration is what lets onActivityResumed keep currentActivity up to date.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onTrimMemory(int level) {
        // UI_HIDDEN is delivered when all of the app's UI has gone out of view. The default time
        // is stored only when session remembering is off.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            wasInBackground = true;
            AppPrefs.setAppRemember(true, this);
            if (!AppPrefs.isAppRememberSession(this)) {
                Locale locale = AppUtils.appLocale;
                AppPrefs.setDefaultTime(Calendar.getInstance().getTimeInMillis(), this);
            }
        }
        super.onTrimMemory(level);
    }

    /**
     * This returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Returns null if no activity has resumed yet, or if the last resumed one is not a
     * BaseActivity.
     */
    public final BaseActivity getCurrentBaseActivity() {
        return currentActivity instanceof BaseActivity ? (BaseActivity) currentActivity : null;
    }

    public final void requestAppVersion() {

        boolean asyncResponse = true;
        String initNativeUrl = ApiEndpoints.initNativeUrl +
                "appversion=" + AppUtils.getAppVersion(this) +
                "&identifier=1&deviceType=1&token=" + AppPrefs.getUserAuthToken(this) +
                "&appId=0&customAppId=-1";
        // With no current BaseActivity, the request is made with a null activity and a null
        // progress view.
        new ApiRequestController(getCurrentBaseActivity(), initNativeUrl, getCurrentBaseActivity() == null ? null : getCurrentBaseActivity().getProgressViewLayout()).fetch(asyncResponse, 0, (new ApiRequestController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String responseString) {
            }

            @Override
            public void responseFromLive(String responseString) {
                // The response goes to whichever BaseActivity is current when it arrives, and is
                // dropped if there is none. Cache and error responses are ignored.
                if (getCurrentBaseActivity() != null) getCurrentBaseActivity().oninitNativeResponse(responseString);

            }

            @Override
            public void responseFromLiveError(String responseString) {
            }

        }));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // This is never cleared, so it keeps the last resumed activity even after that activity
        // pauses or is destroyed.
        currentActivity = activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
