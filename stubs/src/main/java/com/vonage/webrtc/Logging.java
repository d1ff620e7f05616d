// Stand-in for the Vonage WebRTC build inside the OpenTok Android SDK (com.vonage.webrtc), which is
// not served here: only the members the app calls.
package com.vonage.webrtc;

import android.util.Log;

/** WebRTC's logging front; messages go to the Android log. */
public final class Logging {
    private Logging() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
