/*
 * Login screen for a practitioner account that takes an email or phone number as username and
 * posts it, with device details, to the doctor validation endpoint. On creation it wires the
 * views, may show a four-button dialog chosen by an intent extra, and resets the shared
 * controller. If an auth token is already stored, it rebuilds an organization session from cached
 * JSON and goes straight to the dashboard. Results from registration and from request codes 1999
 * and 1034 refill the username field and resubmit it, or re-enable login.
 */
package com.privonex.health.hp.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.home.handlers.VirtualPracticeDialogCallback;
import app.home.handlers.VirtualPracticeLoginCallback;
import app.session.AppPrefs;
import app.util.AppUtils;
import api.ApiService;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.session.OrganizationSession;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.home.model.OrganizationInfo.EmployeeUser;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.Organization;
import com.privonex.health.hp.home.model.OrganizationInfo.UserInfo;
import com.privonex.health.hp.home.registration.model.CreateAccount;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class VirtualPracticeLogin extends BaseActivity {

	/**
	 * Gates the login button. Cleared when a validation request is sent so repeated taps do not
	 * post again, and set back to true in onActivityResult for codes 1999 and 1034.
	 */
	public boolean loginEnabled = true;
	public FloatingEditText usernameField;
	public RelativeLayout progressLayout;
	/**
	 * Set once the stored-token path has started the dashboard, and checked before that path runs.
	 */
	public boolean autoLoginDone = false;
	
	/**
	 * Request code passed to ApiService.post for the validation call.
	 */
	public static final int DEFAULT_CODE = 0;

	public static final int HANDLE_FORGET_BUTTON = 2424;
	public static final int HANDLE_SUBMIT_BUTTON = 2423;
	public static final int HANDLE_SIGNUP_BUTTON = 2425;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Dispatches one of the HANDLE_* ids. params is read only by the submit case, where it carries
	 * the trimmed username.
	 */
	public void handleAction(int actionId, String params) {

		switch (actionId) {

		case HANDLE_FORGET_BUTTON:
		{
			Intent mainScreenFormgetActivity = new Intent(VirtualPracticeLogin.this, ContinuousCareForgotPassword.class);
			startActivity(mainScreenFormgetActivity);
		}
		break;

		case HANDLE_SUBMIT_BUTTON:
		{
			final String userNameParam = params;
			// Replaces any stored organisation id with an empty one before the new validation, so
			// an id from an earlier login is not kept.
			AppPrefs.setOrganisationId("", VirtualPracticeLogin.this);
			loginEnabled = false;
			
			// keys and values are parallel arrays: keys[i] names values[i], so "username" pairs
			// with userNameParam and "deviceType" with "1".
			final String[] keys={"username", "deviceId", "appVersion", "deviceName", "deviceType"};
			final String[] values={userNameParam, AppUtils.getUserFcmId(this), AppUtils.getAppVersion(this), "Android", "1"};

			String url = ApiEndpoints.doctorValidationUrl ;
			// Uses the progress layout registered in init; the response goes to
			// VirtualPracticeLoginCallback, which receives this activity.
			ApiService apiService = new ApiService(url, false, getProgressViewLayout());
			apiService.post(this, keys, values, DEFAULT_CODE, new VirtualPracticeLoginCallback(this));

		}
		break;
		case HANDLE_SIGNUP_BUTTON:
		{
			// Request code 201 matches the onActivityResult case that reads the registered account
			// back.
			startActivityForResult(new Intent(VirtualPracticeLogin.this, UserRegistrationActivity.class), 201);
			setMixPanelEntry(new String[][]{
					{"type", getString(R.string.Clicked_register_button_from_login_screen)}
			});
		}
		break;

		}
	}

	/**
	 * Must run before any use of usernameField or progressLayout. onCreate calls it first and
	 * clears usernameField at its end.
	 */
	public void init() {
		// ask for data-sharing consent first, otherwise check the read phone state permission
		boolean consentProvided;
		SharedPreferences sharedPreferences = VirtualPracticeLogin.this.getSharedPreferences(
				"CONTINUOUSCARE", Context.MODE_PRIVATE);

		consentProvided = sharedPreferences.getBoolean("PATIENT_CONSENT_FOR_DATA_SHARING", false);

		if (!consentProvided) {
			doctorDataConsentRequestDialog(VirtualPracticeLogin.this);
		} else {
			checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
		}

		progressLayout = (RelativeLayout) findViewById(R.id.progressBase);
		// On Android, setting even a null click listener makes the view clickable, so the visible
		// progress overlay takes taps meant for the views beneath it.
		progressLayout.setOnClickListener(null);
		progressLayout.setVisibility(View.GONE);		
		setProgressViewLayout(progressLayout);

		usernameField = (FloatingEditText)findViewById(R.id.editTextUserName);
		usernameField.setTextColor(AppUtils.getColor2(VirtualPracticeLogin.this, R.color.app_label_color_tertiary));

		RipplesButton button = (RipplesButton) findViewById(R.id.loginButton);

		button.setOnClickListener(new RipplesButton.RippleClickListener() {

			@Override
			public void onClick(View v) {
				// Both listeners recheck the permission; when checkManifestPermition returns false
				// the tap does nothing further.
				if (loginEnabled) {
					if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
						validateText();
					}
				}
			}
		});

		final RelativeLayout buttonSignup = (RelativeLayout) findViewById(R.id.textViewContinuousCareSignUpButton);
		buttonSignup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
					handleAction(HANDLE_SIGNUP_BUTTON, "");
				}
			}
		});
	}

	@Override
	public int[] setToolBarIcons() {
		return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
	}

	@Override
	public void onSearchButtonClick(String key) {
	}

	@Override
	public void onMenuItemButtnCalick() {
	}

	@Override
	public void onMenuMainButtonClick() {
	}

	@Override
	public void onBackButtonCLick() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		// The extra keyed "1" picks the dialog; when it is absent the default of -1 leaves texts
		// null and no dialog is built.
		int callingCode = getIntent().getIntExtra("1", -1);
		String[] texts = null;
		switch (callingCode) {
		case 1900:
		{
			texts = new String[4];
			texts[0] = getString(R.string.session_expired_dialog_title);
			texts[1] = getString(R.string.session_expired_dialog_desc);
			texts[2] = getString(R.string.session_expired_dialog_button_negative);
			texts[3] = getString(R.string.session_expired_dialog_button_positive);
		}
		break;
		case 1901:
		{
			texts = new String[4];		
			texts[0] = getString(R.string.settings_change_password_dialog_title);
			texts[1] = getString(R.string.settings_change_password_dialog_dialog);
			texts[2] = getString(R.string.settings_change_password_dialog_button_negative);
			texts[3] = getString(R.string.settings_change_password_dialog_button_positive);
		}
		break;

		default:
			// no dialog to show
		}

		if (texts!=null) {
			// One color per text slot, in the same order: title, description, negative button,
			// positive button.
			int[] colors = new int[4];
			colors[0] = AppUtils.getColor2(this, R.color.app_label_color);
			colors[1] = AppUtils.getColor2(this, R.color.app_label_color_secondary);
			colors[2] = AppUtils.getColor2(this, R.color.app_label_color);
			colors[3] = AppUtils.getColor2(this, R.color.app_label_color);

			Dialog dialog = new FourViewDialog(this, texts, colors, new VirtualPracticeDialogCallback());
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			// Showing a dialog on a destroyed activity would fail, so it is skipped in that case.
			if(!isDestroyed())
				dialog.show();
		}

		// Clears the people session and resets the controller before the stored-token check, so a
		// session built below does not mix with earlier state.
		setIgnoreSession(true);
		setPeople(null);
		final AppController controller = AppController.getInstance();
		controller.reset();
		
		// All three must hold: a non-empty stored token (e.g. length 3 passes, 0 does not), the
		// phone-state permission, and auto-login not yet done.
		if (AppPrefs.getUserAuthToken(this).length()!=0 && checkManifestPermition(Manifest.permission.READ_PHONE_STATE) && !autoLoginDone) {
			OrganizationSession organizationSession = new OrganizationSession();
			try {
				// If parsing throws, userId is never set and the session is used empty. If the
				// parse yields null, only userId is set. Each nested object is null-checked on its
				// own, so a missing user still allows the organization fields.
				GetOrganizationInfo response = AppController.getJsonMapper().readValue(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);	
				organizationSession.userId = AppPrefs.getUserId(this);
				if (response!=null) {					
					organizationSession.isAdmin = response.getIsAdmin();
					organizationSession.isDoc = response.getIsDoc();	
					organizationSession.isHPAssistant = response.getIsHPAssistant();
					UserInfo user = response.getUser();
					if (user!=null) {
						organizationSession.phoneNumber = user.getSmsPhone();
						organizationSession.emailId = user.getEmail();
					}
					Organization organization = response.getOrganization();
					if (organization!=null) {
						organizationSession.organizationId = organization.getId();
						organizationSession.organizationName = organization.getName();
						organizationSession.isTestVP = organization.getIsTestVP();
					}
					EmployeeUser employeeUser = response.getEmployeeUser();
					if (employeeUser!=null) {
						organizationSession.nameString = employeeUser.getName();
					}					
				}
			} catch (IOException ignored) {	  }
			setPeople(organizationSession);
			
			track(AnalyticsEvents.EVENT_LOGIN);
			autoLoginDone = true;
			final Intent intentSwitchPracticePage = new Intent(this, VirtualPracticeDashboard.class);
			Bundle bundle = getIntent().getExtras();
			// Forwards this screen's extras, including the "1" code, to the dashboard; finish
			// removes the login screen from the back stack.
			if( bundle != null) intentSwitchPracticePage.putExtras(bundle);
			startActivity(intentSwitchPracticePage);
			finish();
		}
		// Runs on both paths, including after finish() on the auto-login path.
		usernameField.setText("");
		
	}

	public void validateText() {
		AppUtils.hideKeyboard(this);
		if (AppUtils.isEditTextEmpty(usernameField)) {
			usernameField.showError(getResources().getString(R.string.error_text_mandatory_field));
		} else if (usernameField.getText().toString().trim().matches("[0-9+]+") && !AppUtils.isValidPhoneNumber(usernameField.getText().toString())){
			// numeric input has to be a valid phone number
			usernameField.showError(getResources().getString(R.string.error_invalid_number));
		} else {
			setMixPanelEntry(new String[][]{
					{"type", getResources().getString(R.string.Clicked_login_submit_button)}
			});
			// Records the trimmed username as a property of the login-button event.
			trackWithProperties(AnalyticsEvents.EVENT_LOGIN_BUTTON_CLICKED).properties.put("username", usernameField.getText().toString().trim());
			handleAction(HANDLE_SUBMIT_BUTTON, usernameField.getText().toString().trim());			
		}		
	}
	

	@Override
	public int setActionBarTitle() {
		return R.string.login_title_bar_text;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_cc_login_with_user_name;
	}

	@Override
	public String getActivityId() {
		return "VirtualPracticeLogin";
	}

	@Override
	public void searchBackClicked() {
	}

	@Override
	public void searchInitialClicked() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:
			if(data!=null){
				if (data.getExtras()!=null) {
					Bundle bundle = data.getExtras();
					// Registration returns a CreateAccount under "MODEL". Its email fills the
					// field and validateText runs at once, so a valid email is submitted without a
					// tap and without checking loginEnabled.
					if( bundle.getSerializable("MODEL")!=null){
						CreateAccount account = (CreateAccount) bundle.getSerializable("MODEL");
						usernameField.setText(account.getEmail());
						validateText();
					}
				}
			}
			break;
		case 1999:
			// RESULT_OK closes the login screen. Any other result clears the field and re-enables
			// login.
			if (resultCode == android.app.Activity.RESULT_OK) {

				finish();
				break;
			}

			usernameField.setText("");
			// Focus is requested in a posted Runnable so it runs after the current setText has
			// been handled.
			usernameField.post(new Runnable() {
				@Override
				public void run() {
					usernameField.requestFocus();
				}
			});
			loginEnabled = true;
			break;
		case 1034:
			// Only RESULT_OK with extras fills the "email" value and validates it.
			if (resultCode == android.app.Activity.RESULT_OK) {
				if(data!=null){
					if (data.getExtras()!=null) {
						Bundle bundle = data.getExtras();
						String userName = bundle.getString("email");
						usernameField.setText(userName);
						validateText();
					}
				}
			}
			// Set after the block whatever the result code, so it also runs after a submit in
			// validateText has cleared it.
			loginEnabled = true;
			break;

		default:
			break;
		}

	}
}
