/*
 * Forwards a click to positiveClicked on the PermissionDialog's listener and then dismisses the
 * dialog; the listener must be set, or onClick throws.
 */
package app.dialog;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PositiveClickListener(final PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.listener.positiveClicked();
        dialog.dismiss();
    }
}
