/*
 * Handles the live reply to a configuration request for the continuous-care home screen, while
 * cache replies and errors are ignored. On a reply whose status is true, it stores the health
 * network count in the CONTINUOUSCARE preferences. It then shows the mandatory-update prompt when
 * the required version compares above the installed one. Finally it rebinds the home fragment's
 * tab strip and refreshes consultation counts when those fragments exist. Malformed JSON is only
 * printed.
 */
package app.home.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.home.ContinuousCareHome;

import org.json.JSONException;
import org.json.JSONObject;

import api.ContinuousCareController;
import app.session.AppPrefs;
import app.util.AppUtils;

/**
 * Generic handler for load configuration response.
 *
 */
public final class ContinuousCareHomeConfigResponseHandler implements ContinuousCareController.LiveResponseCallback {

	public final ContinuousCareHome home;

	public ContinuousCareHomeConfigResponseHandler(ContinuousCareHome home) {
		this.home = home;
	}
	@Override
	public void responseFromCache(String jsonResponse) {
	}

	@Override
	public void responseFromLive(String jsonResponse) {
		{
			try {
				// Parses the stored notification JSON; a parse failure is printed and does not
				// stop the handling below.
				new JSONObject(AppPrefs.getNotificationJson(home)).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject jObj = new JSONObject(jsonResponse);
			// The status key must be present and true; a missing or false status skips every
			// update below.
			if (AppUtils.hasValue(jObj, "status") && jObj.optBoolean("status")) {
				JSONObject info = jObj.optJSONObject("updateInfo");
				if (AppUtils.hasValue(jObj, "healthNetworkCount")) {
					String healthNetworkCount = jObj.optString("healthNetworkCount");
					// The count is kept as a string under HEALTHNETWORKCOUNT, and commit writes it
					// synchronously before the UI is refreshed below.
					SharedPreferences prefs = home.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("HEALTHNETWORKCOUNT", healthNetworkCount);
					prefsEditor.commit();
				}
				if (AppUtils.hasValue(info, "mandatoryVersion")) {
					String mandatory = info.optString("mandatoryVersion");
					AppUtils.getAppVersion(home);
					// Only a positive comparison result triggers the prompt; zero or negative
					// results leave the screen as it is.
					if (AppUtils.compareVersions(mandatory, AppUtils.getAppVersion(home)) > 0) {
						home.showMandatoryUpdate();
					}
				}
				// homeFragment is static and may be null before the home fragment exists, so each
				// fragment is checked before use.
				if (ContinuousCareHome.homeFragment != null) {
					ContinuousCareHome.homeFragment.tabLayout.setViewPager(ContinuousCareHome.homeFragment.viewPager);
					if (ContinuousCareHome.homeFragment.consultationFragment != null)
						ContinuousCareHome.homeFragment.consultationFragment.updateCounts();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void responseFromLiveError(String errorResponse) {

	}
}
