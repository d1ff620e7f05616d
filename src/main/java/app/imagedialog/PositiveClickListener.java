/*
 * Stops playback, reports an ok-button tap to the ButtonListener and dismisses the dialog.
 */
package app.imagedialog;

import android.view.View;

/**
 * Manager Positive Button Clicks for Image Show Dialog
 */
public final class PositiveClickListener implements View.OnClickListener {

    public final ImageShowDialog dialog;

    public PositiveClickListener(ImageShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing playing first lets a running ProgressPlayTask end its loop at its next check.
        dialog.playing = false;
        dialog.listener.positiveClicked();
        dialog.dismiss();
    }
}
