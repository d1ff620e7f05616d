package app.registration.listeners;

import android.view.View;

/**
 * A click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		// no operation
	}
}
