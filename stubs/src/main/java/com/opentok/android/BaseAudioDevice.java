// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. No audio is captured or played by the SDK here.
package com.opentok.android;

/** An app-supplied audio device; the output mode picks the speaker. */
public abstract class BaseAudioDevice {

    public enum OutputMode {
        Handset,
        SpeakerPhone
    }

    private OutputMode outputMode = OutputMode.SpeakerPhone;

    /** Records the mode; subclasses route the audio and call through. */
    public boolean setOutputMode(OutputMode mode) {
        this.outputMode = mode;
        return true;
    }

    public OutputMode getOutputMode() {
        return outputMode;
    }
}
