/*
 * Another four-view dialog listener that ignores both positive and negative clicks.
 */
package app.home.handlers;

import app.dialog.FourViewDialog;

public final class VirtualPracticeDialogCallbackNoOp implements FourViewDialog.FourViewListener {

	@Override
	public void positiveClicked() {
	}

	@Override
	public void negativeClicked() {
	}
}
