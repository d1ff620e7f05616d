/*
 * Handles the FourViewDialog positive button. It calls positiveClicked on the dialog's listener
 * when one is set, then dismisses the dialog either way.
 */
package app.dialog;

import android.view.View;

public final class FourViewPositiveClickListener implements View.OnClickListener {
    public final FourViewDialog dialog;

    public FourViewPositiveClickListener(final FourViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        FourViewDialog.FourViewListener listener = dialog.listener;
        if (listener != null) {
            listener.positiveClicked();
        }

        dialog.dismiss();
    }
}
