// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. The camera is never opened.
package com.opentok.android;

import android.content.Context;

/** A publisher of the device camera and microphone. */
public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution {
        LOW,
        MEDIUM,
        HIGH,
        HIGH_1080P
    }

    public enum CameraCaptureFrameRate {
        FPS_30,
        FPS_15,
        FPS_7,
        FPS_1
    }

    /**
     * These settings are only stored for the getters. No camera or media exists here, so unlike in
     * the SDK they change nothing about what is captured or sent.
     */
    private final CameraCaptureResolution resolution;
    private final CameraCaptureFrameRate frameRate;
    private final boolean subscriberAudioFallbackEnabled;

    protected Publisher(Builder builder) {
        super(builder.context, builder.name);
        this.resolution = builder.resolution;
        this.frameRate = builder.frameRate;
        this.subscriberAudioFallbackEnabled = builder.subscriberAudioFallbackEnabled;
    }

    public CameraCaptureResolution getResolution() {
        return resolution;
    }

    public CameraCaptureFrameRate getFrameRate() {
        return frameRate;
    }

    public boolean isSubscriberAudioFallbackEnabled() {
        return subscriberAudioFallbackEnabled;
    }

    public static class Builder {
        final Context context;
        String name;
        CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;
        boolean subscriberAudioFallbackEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder subscriberAudioFallbackEnabled(boolean enabled) {
            this.subscriberAudioFallbackEnabled = enabled;
            return this;
        }

        public Publisher build() {
            return new Publisher(this);
        }
    }
}
