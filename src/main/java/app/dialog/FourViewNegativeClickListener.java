/*
 * Handles the FourViewDialog negative button. It calls negativeClicked on the dialog's listener
 * when one is set, then dismisses the dialog either way.
 */
package app.dialog;

import android.view.View;

public final class FourViewNegativeClickListener implements View.OnClickListener {
    public final FourViewDialog dialog;

    public FourViewNegativeClickListener(final FourViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        FourViewDialog.FourViewListener listener = dialog.listener;
        if (listener != null) {
            listener.negativeClicked();
        }

        dialog.dismiss();
    }
}
