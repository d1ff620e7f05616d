/*
 * Forwards a cancel-button tap to the dialog's ButtonListener, then dismisses the dialog; the
 * listener must be non-null.
 */
package app.imagedialog;

import android.view.View;

/**
 * Manager Negative Button Clicks for Image Show Dialog
 */
public final class NegativeClickListener implements View.OnClickListener {

    public final ImageShowDialog dialog;

    public NegativeClickListener(ImageShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.negativeClicked();
        dialog.dismiss();
    }
}
