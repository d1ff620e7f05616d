// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. The flags are kept but there is no native stack whose logs they switch.
package com.opentok.android;

/** Process-wide SDK logging switches. */
public final class OpenTokConfig {
    private static volatile boolean webRTCLogs;
    private static volatile boolean otKitLogs;
    private static volatile boolean jniLogs;

    private OpenTokConfig() {
    }

    public static void setWebRTCLogs(boolean enabled) {
        webRTCLogs = enabled;
    }

    public static void setOTKitLogs(boolean enabled) {
        otKitLogs = enabled;
    }

    public static void setJNILogs(boolean enabled) {
        jniLogs = enabled;
    }

    public static boolean getWebRTCLogs() {
        return webRTCLogs;
    }

    public static boolean getOTKitLogs() {
        return otKitLogs;
    }

    public static boolean getJNILogs() {
        return jniLogs;
    }
}
