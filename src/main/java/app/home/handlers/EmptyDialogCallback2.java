/*
 * Dialog listener whose positive and negative handlers both do nothing. It is used where a
 * FourViewDialog needs a listener but no follow-up action.
 */
package app.home.handlers;

import app.dialog.FourViewDialog;

public final class EmptyDialogCallback2 implements FourViewDialog.FourViewListener {

    /**
     * Negative button clicked
     */
    @Override
    public void negativeClicked() {

    }

    /**
     * Positive button clicked
     */
    @Override
    public void positiveClicked() {

    }

}
