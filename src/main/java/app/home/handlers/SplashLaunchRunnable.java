/*
 * Runnable that moves from the splash screen to the login screen and finishes the splash, but only
 * if the splash is still resumed when it runs.
 */
package app.home.handlers;

import android.content.Intent;

import com.privonex.health.hp.home.SplashActivity;
import com.privonex.health.hp.home.VirtualPracticeLogin;

public final class SplashLaunchRunnable implements Runnable {

	public final SplashActivity activity;

	public SplashLaunchRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isResumed) {
			activity.startActivity(new Intent(activity, VirtualPracticeLogin.class));
			activity.finish();
		}
	}
}
