/*
 * Adds nothing to ContinuousCareController; it only forwards the activity, URL and view to its
 * constructor.
 */
package api;

import android.app.Activity;
import android.view.View;

/**
 * A ContinuousCareController used by screens that post form parameters through fetchWithParams.
 */
public final class ApiController extends ContinuousCareController
{
	public ApiController(final Activity activity, final String url, final View view) {
		super(activity, url, view);
	}
}
