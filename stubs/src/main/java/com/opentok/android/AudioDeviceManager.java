// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls.
package com.opentok.android;

/** Holds the process-wide audio device sessions use. */
public final class AudioDeviceManager {
    private static BaseAudioDevice audioDevice;

    private AudioDeviceManager() {
    }

    public static synchronized BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }

    /** As in the SDK, the device must be set before any session is created. */
    public static synchronized void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }
}
