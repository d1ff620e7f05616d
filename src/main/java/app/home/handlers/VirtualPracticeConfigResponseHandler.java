/*
 * Stores the virtual practice configuration from both cached and live replies, while errors are
 * ignored. saveConfiguration writes the raw JSON under METADATA and CONFIGURATION in the
 * CONTINUOUSCARE preferences. It then reads icd11Support and stores it as a boolean. A parse or
 * type failure is silently dropped, and the raw copies stay saved.
 */
package app.home.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.home.VirtualPracticeDashboard;

import org.json.JSONObject;

import api.ContinuousCareController;
import app.util.AppUtils;

/**
 * Generic handler for load configuration response.
 *
 */
public final class VirtualPracticeConfigResponseHandler implements ContinuousCareController.LiveResponseCallback {

	public final VirtualPracticeDashboard dashboard;

	public VirtualPracticeConfigResponseHandler(VirtualPracticeDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void responseFromCache(String jsonResponse) {
		saveConfiguration(jsonResponse);
	}

	@Override
	public void responseFromLive(String jsonResponse) {
		saveConfiguration(jsonResponse);
	}

	@Override
	public void responseFromLiveError(String errorResponse) {
	}

	/**
	 * Cache and live replies both come through here, so the stored copies hold whichever reply
	 * arrived last.
	 */
	public void saveConfiguration(String jsonResponse) {
		{
			SharedPreferences prefs = dashboard.getApplicationContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("METADATA", jsonResponse);
			// commit writes synchronously, while apply below queues its write; both go to the same
			// preferences file.
			prefsEditor.commit();
		}
		{
			SharedPreferences prefs = dashboard.getApplicationContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("CONFIGURATION", jsonResponse);
			prefsEditor.apply();
		}
		try {
			JSONObject jObj = new JSONObject(jsonResponse);
			if (AppUtils.hasValue(jObj, "icd11Support")) {
				// getBoolean throws unless the value is a boolean or a true/false string, and a
				// throw skips the ICD11SUPPORT write.
				Boolean idc11Support = jObj.getBoolean("icd11Support");
				SharedPreferences prefs = dashboard.getApplicationContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean("ICD11SUPPORT", idc11Support);
				prefsEditor.apply();
			}
		} catch (Exception e){

		}
	}
}
