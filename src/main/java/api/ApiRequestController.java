/*
 * Adds no behaviour of its own; its constructor hands the three arguments straight to
 * ContinuousCareController.
 */
package api;

import android.app.Activity;
import android.view.View;

/**
 * A ContinuousCareController for application-wide requests; the activity and view may be null when
 * no screen is in front.
 */
public final class ApiRequestController extends ContinuousCareController
{
	public ApiRequestController(final Activity activity, final String url, final View view) {
		super(activity, url, view);
	}
}
