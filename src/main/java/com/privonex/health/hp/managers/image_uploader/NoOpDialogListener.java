/*
 * A FourViewDialog listener whose click callbacks do nothing; showError passes it to its error
 * dialog.
 */
package com.privonex.health.hp.managers.image_uploader;

import app.dialog.FourViewDialog;

public final class NoOpDialogListener implements FourViewDialog.FourViewListener {
    public NoOpDialogListener() {
    }

    @Override
    public final void positiveClicked() {
    }

    @Override
    public final void negativeClicked() {
    }
}
