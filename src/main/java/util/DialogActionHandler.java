/*
 * Listener for FourViewDialog whose positive and negative callbacks both do nothing, so a tap only
 * closes the dialog.
 */
package util;

import app.dialog.FourViewDialog;

/**
 * Button handler of an informational four-view dialog (for example the "value breached" notice):
 * the dialog closes itself on either button and nothing further is done.
 */
public class DialogActionHandler implements FourViewDialog.FourViewListener {

    @Override
    public void positiveClicked() {
    }

    @Override
    public void negativeClicked() {
    }
}
