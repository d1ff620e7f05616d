/*
 * Has no members beyond the constructor, which forwards the activity, URL and view unchanged to
 * ContinuousCareController.
 */
package api;

import android.app.Activity;
import android.view.View;

/**
 * The organisation client's request: a ContinuousCareController for one URL (fetch, writeCache and
 * its LiveResponseCallback are inherited).
 */
public final class RequestController extends ContinuousCareController
{
	public RequestController(final Activity activity, final String url, final View view) {
		super(activity, url, view);
	}
}
