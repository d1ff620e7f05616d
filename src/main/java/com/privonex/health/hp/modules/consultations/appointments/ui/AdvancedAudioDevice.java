/*
 * Overrides setOutputMode so that every change of route, whether asked for by the SDK, by the
 * constructor or by the headset receiver, also switches the platform speakerphone flag. The
 * receiver and the override share the headsetPlugged flag, and the receiver updates it before it
 * routes, so the override already sees the new state.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.opentok.android.BaseAudioDevice;

import app.base.BaseActivity;

/**
 * The audio device of a video consultation. It routes the call's sound: to the loudspeaker by
 * default, to the earpiece/headset while a wired headset is plugged in, and back to the
 * loudspeaker when the headset is pulled out. The device is process-wide (set once on the
 * AudioDeviceManager), so it listens with the application context.
 */
public class AdvancedAudioDevice extends BaseAudioDevice {

    private final Context context;

    private final AudioManager audioManager;

    /**
     * Starts false, so the constructor's first route is the loudspeaker until a headset broadcast
     * says otherwise.
     */
    private boolean headsetPlugged;

    /**
     * Created as a field initializer, so it already exists when the constructor body registers it.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // state 1 = plugged in, 0 = unplugged
            headsetPlugged = intent.getIntExtra("state", 0) == 1;
            setOutputMode(headsetPlugged ? OutputMode.Handset : OutputMode.SpeakerPhone);
        }
    };

    public AdvancedAudioDevice(BaseActivity activity) {
        this.context = activity.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Communication mode puts the platform in its voice-call audio path. The step is
            // skipped if no AudioManager is returned.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        setOutputMode(OutputMode.SpeakerPhone);
    }

    @Override
    public boolean setOutputMode(OutputMode mode) {
        // A plugged headset keeps the sound off the loudspeaker.
        if (headsetPlugged && mode == OutputMode.SpeakerPhone) {
            mode = OutputMode.Handset;
        }
        if (audioManager != null) {
            // Handset turns the speakerphone off and SpeakerPhone turns it on. The chosen mode is
            // then passed to the base class, and its result is returned.
            audioManager.setSpeakerphoneOn(mode == OutputMode.SpeakerPhone);
        }
        return super.setOutputMode(mode);
    }
}
