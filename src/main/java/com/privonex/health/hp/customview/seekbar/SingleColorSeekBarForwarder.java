/*
 * Relays the inner SeekBar's events to the owning SeekBarSingleColor's listener when one is set.
 * On release, it first snaps the progress down to a multiple of 100 / steps.
 */
package com.privonex.health.hp.customview.seekbar;

import android.widget.SeekBar;

public final class SingleColorSeekBarForwarder implements SeekBar.OnSeekBarChangeListener {

    public final SeekBarSingleColor seekBarSingleColor;

    public SingleColorSeekBarForwarder(SeekBarSingleColor seekBarSingleColor) {
        this.seekBarSingleColor = seekBarSingleColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBarSingleColor.listener != null) {
            seekBarSingleColor.listener.onProgressChanged(seekBar,progress,fromUser);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar){
        if (seekBarSingleColor.listener != null) {
            seekBarSingleColor.listener.onStartTrackingTouch(seekBar);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar){
        int progress = seekBar.getProgress();

        // snap the progress down to the nearest step
        int oneStep = 100 / seekBarSingleColor.steps;

        int position = progress / oneStep;


        // With steps 6, progress 57 becomes 48 and progress 100 becomes 96. setProgress reports
        // any change through onProgressChanged with fromUser false, so the listener sees the
        // snapped value before onStopTrackingTouch.
        seekBar.setProgress(oneStep * position);
        if (seekBarSingleColor.listener != null) {
            seekBarSingleColor.listener.onStopTrackingTouch(seekBar);
        }
    }
}
