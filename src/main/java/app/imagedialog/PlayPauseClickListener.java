package app.imagedialog;

import android.view.View;

import com.privonex.health.hp.customview.button.RipplesButton;

/**
 * Starts a task which advances the SeekBar's progress and loads the images
 * when the play or pause button is clicked.
 */
public final class PlayPauseClickListener implements RipplesButton.RippleClickListener {

    public final ImageShowDialog dialog;

    public PlayPauseClickListener(ImageShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new task; taps while one runs are absorbed by buttonMask, which the
        // task shows in onPreExecute.
        dialog.playing = true;
        new ProgressPlayTask(dialog, dialog.maxProgress, dialog.imageLoader).execute();
    }
}
