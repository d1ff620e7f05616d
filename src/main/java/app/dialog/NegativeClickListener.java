/*
 * Forwards a click to negativeClicked on the PermissionDialog's listener and then dismisses the
 * dialog; the listener must be set, or onClick throws.
 */
package app.dialog;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public NegativeClickListener(final PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.listener.negativeClicked();
        dialog.dismiss();
    }
}
