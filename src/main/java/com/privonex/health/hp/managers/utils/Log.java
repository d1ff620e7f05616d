/*
 * Static wrapper over android.util.Log; the v, d and i calls are gated on BuildConfig.DEBUG, while
 * e always writes.
 */
package com.privonex.health.hp.managers.utils;

import com.privonex.health.hp.BuildConfig;

/**
 * The app's logging: passes messages on to android.util.Log; verbose, debug and info messages
 * only in debug builds, errors always.
 */
public final class Log {

    /**
     * Private so the class is used only through its static methods.
     */
    private Log() {
    }

    public static void v(String tag, String message) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches
            // android.util.Log.
            android.util.Log.v(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(tag, String.valueOf(message));
        }
    }

    /**
     * Errors are written in every build.
     */
    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
