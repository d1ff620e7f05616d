/*
 * Splash screen that skips the session check, warns with a toast when there is no network, and
 * hands off to SplashLaunchRunnable after a two-second delay. The delayed runnable is posted from
 * both onCreate and onResume. isResumed is true from onCreate or onResume until onPause or
 * onDestroy.
 */
package com.privonex.health.hp.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import app.base.BaseActivity;
import app.home.handlers.SplashLaunchRunnable;
import app.util.AppUtils;

import com.privonex.health.hp.R;

public class SplashActivity extends BaseActivity {

	public boolean isResumed = false;

	@Override
	public String getActivityId() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setIgnoreSession(true);

		// The toast is only a warning. The delayed launch below is still posted when the device is
		// offline.
		if (!AppUtils.isNetworkConnected(this)) {
			AppUtils.showToast(this, getResources().getString(R.string.please_check_internet), Toast.LENGTH_SHORT);
		}

		isResumed = true;

		Handler handler = new Handler();
		// Posts to a Handler on the thread running onCreate, the main thread, so
		// SplashLaunchRunnable runs there 2000 ms later with this activity.
		handler.postDelayed(new SplashLaunchRunnable(SplashActivity.this), 2000);
	}

	@Override
	public void onBackButtonCLick() {
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_splash;
	}

	@Override
	public int[] setToolBarIcons() {
		return new int[] {R.drawable.logo_back,R.drawable.search_icon,R.drawable.phr_my_profile_edit,0};
	}

	@Override
	public int setActionBarTitle() {
		return 0;
	}

	@Override
	public void onSearchButtonClick(String searchKey) {

	}

	@Override
	public void onMenuMainButtonClick() {

	}

	@Override
	public void onMenuItemButtnCalick() {

	}
	@Override
	public void searchInitialClicked(){

	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isResumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		isResumed = true;

		Handler handler = new Handler();
		// Every resume posts its own delayed runnable, separate from the one posted in onCreate.
		handler.postDelayed(new SplashLaunchRunnable(SplashActivity.this), 2000);
	}

	@Override
	public void onPause() {
		super.onPause();

		isResumed = false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1212 reaches the overlay-permission query. Other results are not acted
		// on.
		if (requestCode == 1212) {

			Settings.canDrawOverlays(this);
		}
	}

}
