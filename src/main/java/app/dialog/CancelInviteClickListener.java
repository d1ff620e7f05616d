/*
 * Handles the cancel button of InviteDoctorDialog. It logs a single "type" pair through the
 * activity, requires the dialog's listener to be set, and then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import com.privonex.health.hp.R;

import java.util.Objects;

public final class CancelInviteClickListener implements View.OnClickListener {
    public final InviteDoctorDialog dialog;

    public CancelInviteClickListener(final InviteDoctorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
            String[][] value = new String[][]{{"type", dialog.activity.getResources().getString(R.string.Clicked_Cancel_from_Invite_Doctor)}};
        dialog.activity.setMixPanelEntry(value);
        // Throws NullPointerException when the dialog has no listener, so dismiss is reached only
        // with a listener set; the listener itself is never called here.
        Objects.requireNonNull(dialog.listener);
        dialog.dismiss();
    }
}
