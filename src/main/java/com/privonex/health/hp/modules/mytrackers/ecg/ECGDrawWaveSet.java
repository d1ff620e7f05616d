/*
 * The set is shared between the code that appends samples and the listener that reads them. Both
 * sample methods lock on the set, and readers get a copy, so they never iterate while the list
 * grows. The scales live here so the view can derive pixel sizes from them.
 */
package com.privonex.health.hp.modules.mytrackers.ecg;

import java.util.ArrayList;
import java.util.List;

/**
 * The samples of an ECG lead and the recording settings they are drawn with. Samples arrive in
 * chunks (addDataList) while the lead points are parsed; a listener (the wave view) is told so it
 * redraws.
 */
public class ECGDrawWaveSet {

    /**
     * Horizontal scale: millimetres of paper per second of recording.
     */
    public enum PaperSpeed {
        /**
         * At 25 mm/s, one second of samples spans 25 mm of paper.
         */
        VAL_25MM_PER_SEC(25f), VAL_50MM_PER_SEC(50f);

        public final float mmPerSecond;

        PaperSpeed(float mmPerSecond) {
            this.mmPerSecond = mmPerSecond;
        }
    }

    /**
     * Vertical scale: millimetres of paper per millivolt.
     */
    public enum Gain {
        /**
         * At 10 mm/mV, a 1 mV deflection is 10 mm tall.
         */
        VAL_05MM_PER_MV(5f), VAL_10MM_PER_MV(10f), VAL_20MM_PER_MV(20f);

        public final float mmPerMillivolt;

        Gain(float mmPerMillivolt) {
            this.mmPerMillivolt = mmPerMillivolt;
        }
    }

    /**
     * Called whenever samples were added.
     */
    public interface DataListener {
        void onDataChanged(ECGDrawWaveSet set);
    }

    /**
     * Samples per second of the recording devices.
     */
    public static final int SAMPLE_RATE = 250;

    /**
     * Sample units per millivolt.
     */
    public static final float UNITS_PER_MV = 1000f;

    /**
     * Only grows; nothing in this class removes samples.
     */
    private final List<Integer> data = new ArrayList<>();
    private PaperSpeed paperSpeed = PaperSpeed.VAL_25MM_PER_SEC;
    private Gain gain = Gain.VAL_10MM_PER_MV;
    private DataListener dataListener;

    /**
     * A null chunk adds nothing but still calls the listener, so the view re-measures anyway.
     */
    public synchronized void addDataList(List<Integer> samples) {
        if (samples != null) {
            data.addAll(samples);
        }
        // The listener runs on the caller's thread while the set is still locked, so it must
        // return quickly; the view hands the work to its UI thread with post.
        if (dataListener != null) {
            dataListener.onDataChanged(this);
        }
    }

    /**
     * Returns a new list on every call, so a caller can iterate it while more samples arrive; each
     * call copies every sample.
     */
    public synchronized List<Integer> getData() {
        return new ArrayList<>(data);
    }

    public Gain getGain() {
        return gain;
    }

    public PaperSpeed getPaperSpeed() {
        return paperSpeed;
    }

    /**
     * Holds a single listener; setting another one replaces the first.
     */
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setGain(Gain gain) {
        this.gain = gain;
    }

    public void setPaperSpeed(PaperSpeed paperSpeed) {
        this.paperSpeed = paperSpeed;
    }
}
