/*
 * Process-wide holder of the screen in front, used to route an organisation info reload to a
 * BaseActivity. Screens register through setActivity, setCurrentActivity or refresh.
 * refreshOrgInfo prefers the context it is given and falls back to the stored screen.
 */
package api;

import android.app.Activity;
import android.content.Context;

import app.base.BaseActivity;

/**
 * Singleton that knows the screen in front, so organisation info can be reloaded also from places
 * that have no activity of their own (the push service).
 */
public final class ApiClient
{
	public static ApiClient instance;
	/**
	 * Kept until it is replaced and never cleared here, so it may point at a screen that is
	 * closing; refreshOrgInfo checks isFinishing for that reason.
	 */
	public Activity currentActivity;

	/**
	 * Synchronized, so two threads calling at the same time cannot create two instances.
	 */
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	public final void setCurrentActivity(final Activity activity) {
		this.currentActivity = activity;
	}

	public final void setActivity(final Activity activity) {
		setCurrentActivity(activity);
	}

	/**
	 * Reloads the organisation info for the given screen, which then becomes the current one.
	 */
	public final void refresh(final Activity activity) {
		setCurrentActivity(activity);
		refreshOrgInfo(activity);
	}

	/**
	 * The organisation request needs a BaseActivity; when the context is none (a service), the
	 * current screen is used, and without one nothing is sent.
	 */
	public final void refreshOrgInfo(final Context context) {
		Context target = context instanceof BaseActivity ? context : this.currentActivity;
		// Also skips a screen that is finishing, so no request is started for a screen that is
		// going away.
		if (target instanceof BaseActivity && !((BaseActivity) target).isFinishing()) {
			app.organization.ApiClient.getInstance().fetchOrganizationInfo(target);
		}
	}

	public interface ServiceCallback<T>
	{
		void serviceFailed();

		void serviceSuccess(T result);
	}
}
