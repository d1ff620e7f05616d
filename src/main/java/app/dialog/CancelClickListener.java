/*
 * Reports a cancel to the TrackerSelectionDialog's listener and then dismisses that dialog; the
 * listener must be non-null, or onClick throws before the dismiss.
 */
package app.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final TrackerSelectionDialog dialog;

    public CancelClickListener(final TrackerSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.listener.cancelClicked();
        dialog.dismiss();
    }
}
