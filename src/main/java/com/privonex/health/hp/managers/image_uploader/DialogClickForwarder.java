/*
 * Adapts a CentralFileUploadView.DialogClickListener to FourViewDialog's listener, passing each
 * positive and negative click straight through. showConfirmDialog uses it, so callers need not
 * implement FourViewListener.
 */
package com.privonex.health.hp.managers.image_uploader;

import app.dialog.FourViewDialog;

public final class DialogClickForwarder implements FourViewDialog.FourViewListener {
    private final CentralFileUploadView.DialogClickListener listener;

    public DialogClickForwarder(CentralFileUploadView.DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void positiveClicked() {
        this.listener.positiveClicked();
    }

    @Override
    public final void negativeClicked() {
        this.listener.negativeClicked();
    }
}
