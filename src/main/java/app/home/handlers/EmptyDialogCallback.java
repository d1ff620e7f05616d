/*
 * Invite listener that adds no behaviour beyond what InviteDoctorDialog.InviteListener itself
 * supplies.
 */
package app.home.handlers;

import app.dialog.InviteDoctorDialog;

public final class EmptyDialogCallback implements InviteDoctorDialog.InviteListener {
}
