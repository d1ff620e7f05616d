/*
 * Implements the mandatory-update dialog's listener interface without adding any members of its
 * own.
 */
package com.privonex.health.hp.home;

import app.dialog.MandatoryUpdateDialog;

public final class MandatoryUpdateListener implements MandatoryUpdateDialog.UpdateListener {
}
