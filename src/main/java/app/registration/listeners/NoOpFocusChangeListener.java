package app.registration.listeners;

import android.view.View;

/**
 * A focus change listener that does nothing.
 */
public final class NoOpFocusChangeListener implements View.OnFocusChangeListener
{
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		// no operation
	}
}
