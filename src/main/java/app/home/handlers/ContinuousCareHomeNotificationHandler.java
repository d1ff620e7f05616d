/*
 * Records the tab index carried by a notification payload in the home activity's pendingPage,
 * leaving any tab switch to code that reads that field later.
 */
package app.home.handlers;

import com.privonex.health.hp.home.ContinuousCareHome;

import notifications.HomeConfigLoader;

public final class ContinuousCareHomeNotificationHandler implements HomeConfigLoader.NotificationHandlerCallback {

	public final ContinuousCareHome home;

	public ContinuousCareHomeNotificationHandler(ContinuousCareHome home) {
		this.home = home;
	}

	@Override
	public void notificationHandlerCallBack(HomeConfigLoader.NotificationPayload notificationPayload) {
		home.pendingPage = notificationPayload.tabIndex;
	}

}
