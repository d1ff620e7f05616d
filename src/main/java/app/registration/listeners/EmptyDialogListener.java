package app.registration.listeners;

import app.dialog.FourViewDialog;

/**
 * Empty listener for the create account options dialog.
 */
public final class EmptyDialogListener implements FourViewDialog.FourViewListener
{
	@Override
	public final void positiveClicked()
	{
		// empty
	}

	@Override
	public final void negativeClicked()
	{
		// empty
	}
}
