package com.privonex.health.hp.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.n_2;

import analytics.Analytics;

import api.ApiRequestController;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

import comparators.CacheKeyComparator;

import app.config.ApiEndpoints;

import decode.BitmapDecoder;

import diskcache.DiskCache;

import download.ImageDownloader;

import app.events.SocketHandlers;

import events.SocketConfig;
import app.events.SocketManager;

import filenames.FileNameGenerator;

import fuzzycache.FuzzyKeyCache;

import hashing.HashFileNameGenerator;

import helpers.AppUtils;

import imageloader.ConfigurationDefaults;
import imageloader.DisplayImageOptions;
import imageloader.ImageLoader;
import imageloader.LoaderConfiguration;
import imageloader.LoaderEngine;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import json.DeserializationOption;
import json.DeserializationSettings;
import json.JsonMapper;

import lrudisk.LruDiskCache;

import memorycache.LruMemoryCache;

import multidex.MultiDexApp;
import multidex.MultiDexInstaller;

import requests.Request;
import requests.RequestQueue;

import app.session.AppPrefs;

import toolbox.RequestQueueFactory;

import unlimiteddisk.UnlimitedDiskCache;

import util.Exceptions;
import util.StorageDirs;

public class AppController extends MultiDexApp implements Application.ActivityLifecycleCallbacks {


    static final String TAG = "AppController";

    public static boolean initialized = false;

    public RequestQueue requestQueue;

    public static AppController instance;

    public SocketManager networkClient;

    public static JsonMapper jsonMapper;
    public Activity currentActivity;

    /**
     * The mapper is built once under the class lock. ACCEPT_SINGLE_VALUE_AS_ARRAY is OR-ed into
     * its feature flags.
     */
    public static synchronized JsonMapper getJsonMapper() {
        if (jsonMapper == null) {
            JsonMapper mapper = new JsonMapper(null, null, null);
            jsonMapper = mapper;
            DeserializationOption option = DeserializationOption.ACCEPT_SINGLE_VALUE_AS_ARRAY;
            DeserializationSettings settings = mapper.deserializationSettings;
            int flags = settings.featureFlags;
            int newFlags = flags | option.mask;
            // a new settings object is only made when the option was not yet enabled
            mapper.deserializationSettings = newFlags != flags
                    ? new DeserializationSettings(settings, settings.baseFlags, newFlags, settings.parserFlags,
                            settings.parserFlagMask, settings.formatFlags, settings.formatFlagMask)
                    : settings;
        }
        return jsonMapper;
    }

    /**
     * Function added to add request to Request Queue in a common format
     */

    public final void addToRequestQueue(Request req) {
        // The literal is never empty, so the tag is always "string_req", never TAG.
        req.tag = TextUtils.isEmpty("string_req") ? TAG : "string_req";
        // The queue is created lazily from the application context on the first request and then
        // reused.
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.create(getApplicationContext());
        }
        requestQueue.add(req);
    }

    @Override
    public final void attachBaseContext(Context base) {
        MultiDexInstaller.install(instance);
        super.attachBaseContext(base);
    }

    /**
     * Function added to add request to Request Queue in a common format
     */

    public final <T> void addToRequestQueue2(Request<T> req) {
        // This tags with TAG, while addToRequestQueue tags with "string_req". Cancel-by-tag
        // callers must match the method that was used.
        req.tag = TAG;
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.create(getApplicationContext());
        }
        requestQueue.add(req);
    }

    public final SocketManager getNetworkClient() {
        // The socket client is built once and reused on every later call.
        if (networkClient == null) {
            SocketManager.Builder builder = new SocketManager.Builder();
            String communicateUrl = ApiEndpoints.communicateUrl;
            builder.handlers = new SocketHandlers();
            builder.config = new SocketConfig();
            networkClient = new SocketManager(builder);

        }
        return networkClient;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance must be assigned before the resource lookups below, which go through it.
        instance = this;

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


        LoaderConfiguration.Builder builder = new LoaderConfiguration.Builder(this);
        // Priority and processing order set below only reach executors created in this method.
        // Preset executors would ignore them.
        if (builder.taskExecutor != null || builder.cachedTaskExecutor != null) {
            Exceptions.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.threadPriority = 3;
        // This flag makes the memory cache get wrapped in FuzzyKeyCache further down.
        builder.denyMultipleSizesInMemory = true;
        HashFileNameGenerator hashNameGenerator = new HashFileNameGenerator();
        if (builder.diskCache != null) {
            Exceptions.log(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        builder.fileNameGenerator = hashNameGenerator;
        if (builder.diskCache != null) {
            Exceptions.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 52428800 = 50 * 1024 * 1024 bytes (50 MiB). Being positive, it makes the LRU disk cache
        // the first choice.
        builder.diskCacheSize = 52428800;
        if (builder.taskExecutor != null || builder.cachedTaskExecutor != null) {
            Exceptions.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.processingOrder = 2;
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (builder.taskExecutor == null) {
            // Both pools get 3 threads with the priority and order set above.
            builder.taskExecutor = (ThreadPoolExecutor) ConfigurationDefaults.createExecutor(3, builder.threadPriority, builder.processingOrder);
        } else {
            builder.customExecutor = true;
        }
        if (builder.cachedTaskExecutor == null) {
            builder.cachedTaskExecutor = (ThreadPoolExecutor) ConfigurationDefaults.createExecutor(3, builder.threadPriority, builder.processingOrder);
        } else {
            builder.customCachedExecutor = true;
        }
        if (builder.diskCache == null) {
            if (builder.fileNameGenerator == null) {
                // This runs only when no generator is set. Here the hash generator was already
                // assigned, so it is skipped.
                builder.fileNameGenerator = new n_2();
            }
            Context context = builder.context;
            FileNameGenerator nameGenerator = builder.fileNameGenerator;
            long diskCacheSize = builder.diskCacheSize;
            File baseDir = StorageDirs.getCacheDirectory(context, false);
            File reserveDir = new File(baseDir, "uil-images");
            // If the "uil-images" subfolder cannot be created, the base cache directory is used
            // instead.
            if (!reserveDir.exists() && !reserveDir.mkdir()) {
                reserveDir = baseDir;
            }
            DiskCache diskCache = null;
            if (diskCacheSize > 0L) {
                File cacheBase = StorageDirs.getCacheDirectory(context, true);
                File cacheSubDir = new File(cacheBase, "uil-images");
                File cacheDir = !cacheSubDir.exists() && !cacheSubDir.mkdir() ? cacheBase : cacheSubDir;
                try {
                    diskCache = new LruDiskCache(cacheDir, reserveDir, nameGenerator, diskCacheSize);
                } catch (IOException e) {
                    // The error is only logged. diskCache stays null, so the unlimited cache below
                    // takes over.
                    Exceptions.error(e);
                }
            }
            // falls back to an unlimited cache when no size is set or the LRU cache could not be opened
            if (diskCache == null) {
                File cacheDir = StorageDirs.getCacheDirectory(context, true);
                diskCache = new UnlimitedDiskCache(cacheDir, reserveDir, nameGenerator);
            }
            builder.diskCache = diskCache;
        }
        if (builder.memoryCache == null) {
            Context context = builder.context;
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            int memoryClass = activityManager.getMemoryClass();
            // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP
            boolean largeHeap = (context.getApplicationInfo().flags & 0x100000) != 0;
            // Memory class is in megabytes, and the cache gets one eighth in bytes. For example,
            // 192 * 1048576 / 8 = 25,165,824 bytes.
            int cacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            builder.memoryCache = new LruMemoryCache(cacheSize);
        }
        if (builder.denyMultipleSizesInMemory) {
            // Wrapping comes after the memory cache is chosen, so it applies to both the default
            // and a preset cache.
            builder.memoryCache = new FuzzyKeyCache(builder.memoryCache, new CacheKeyComparator());
        }
        if (builder.imageDownloader == null) {
            Context context = builder.context;
            builder.imageDownloader = new ImageDownloader(context);
        }
        if (builder.imageDecoder == null) {
            builder.imageDecoder = new BitmapDecoder();
        }
        if (builder.displayOptions == null) {
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            builder.displayOptions = new DisplayImageOptions(optionsBuilder);
        }
        // The configuration is built only after every default above has been filled in.
        LoaderConfiguration configuration = new LoaderConfiguration(builder);

        // Initialize ImageLoader with configuration.

        synchronized (imageLoader) {
            // Only the first configuration is applied. Later attempts just log a warning until the
            // loader is destroyed.
            if (imageLoader.configuration == null) {
                Exceptions.info("Initialize ImageLoader with configuration");
                imageLoader.engine = new LoaderEngine(configuration);
                imageLoader.configuration = configuration;
            } else {
                Exceptions.log(5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }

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
