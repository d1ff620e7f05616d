/*
 * Click listener whose handler ignores every click.
 */
package app.home.handlers;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}
}
