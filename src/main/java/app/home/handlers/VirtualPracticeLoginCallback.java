/*
 * Handles the reply to a doctor login validation call, and both outcomes re-enable login first. On
 * success the reply is parsed with the app's JSON parser. If its status is true,
 * ChooseAccountActivity is started for a result with the parsed model, a from marker and the login
 * intent's extras. Parse failures are printed, and network failures go to
 * AppUtils.handleVolleyError.
 */
package app.home.handlers;

import android.content.Intent;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.ChooseAccountActivity;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.home.login_models.DoctorValidationWithUserName;

import org.json.JSONObject;

import api.ApiService;
import app.util.AppUtils;
import com.android.volley.VolleyError;

public final class VirtualPracticeLoginCallback implements ApiService.ResponseCallback {
	public final VirtualPracticeLogin login;

	public VirtualPracticeLoginCallback(VirtualPracticeLogin login) {
		this.login = login;
	}

	@Override
	public void responseSuccess(String response) {
		login.loginEnabled = true;
		try {
			// Building a JSONObject first throws for non-JSON text, so a malformed reply skips the
			// launch below.
			new JSONObject(response);
			DoctorValidationWithUserName doctorValidationWithUserName = AppController.getJsonParser().fromJson(response, DoctorValidationWithUserName.class);
			if (doctorValidationWithUserName.getStatus()) {
				Intent intent = new Intent(login, ChooseAccountActivity.class);
				// The login's own extras (a tapped push's MODULE, ID, IS_NOTIFICATION) travel on to the dashboard.
				if (login.getIntent().getExtras() != null) intent.putExtras(login.getIntent().getExtras());
				intent.putExtra("DOCTORORGMODEL", doctorValidationWithUserName);
				intent.putExtra("from", "VirtualPracticeLogin");
				// Request code 1999 identifies this launch when its result comes back to the login
				// screen.
				login.startActivityForResult(intent, 1999);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseFailure(VolleyError error) {
		login.loginEnabled = true;
		AppUtils.handleVolleyError(error, login);
	}
}
