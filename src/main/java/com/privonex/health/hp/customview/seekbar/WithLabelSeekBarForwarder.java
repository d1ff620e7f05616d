/*
 * Relays the inner SeekBar's events to the owning SeekBarWithLabel's listener when one is set. On
 * release, it first snaps progress to a multiple of 100 / (max - min), the same step that
 * getSeekPosition uses.
 */
package com.privonex.health.hp.customview.seekbar;

import android.widget.SeekBar;

public final class WithLabelSeekBarForwarder implements SeekBar.OnSeekBarChangeListener {

    public final SeekBarWithLabel seekBarWithLabel;

    public WithLabelSeekBarForwarder(SeekBarWithLabel seekBarWithLabel) {
        this.seekBarWithLabel = seekBarWithLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBarWithLabel.listener != null) {
            seekBarWithLabel.listener.onProgressChanged(seekBar,progress,fromUser);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar){
        if (seekBarWithLabel.listener != null) {
            seekBarWithLabel.listener.onStartTrackingTouch(seekBar);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar){
        int progress = seekBar.getProgress();

        // snap the progress down to the nearest step of the min..max range
        int oneStep = 100 / (seekBarWithLabel.maxValue - seekBarWithLabel.minValue);

        int position = progress / oneStep;


        // With min 0 and max 6, progress 57 becomes 48; with min 2 and max 5, progress 70 becomes
        // 66, which getSeekPosition reads as 4. The listener gets the snapped value through
        // onProgressChanged before onStopTrackingTouch.
        seekBar.setProgress(oneStep * position);
        if (seekBarWithLabel.listener != null) {
            seekBarWithLabel.listener.onStopTrackingTouch(seekBar);
        }
    }
}
