/*
 * Lets an organization configure patient registration: whether new patients are confirmed
 * automatically, whether registration is open, and an optional welcome note. onCreate binds the
 * views and reads the cached organization info, shows or hides the admin-portal button from it,
 * wires click handlers, then loads the current configuration from the server into the switches and
 * note field. The toolbar's main button sends every field back through AllSettingsService,
 * including a daily-log setting the screen carries through without displaying. Help texts open
 * links in the browser, and the info icon opens a dialog.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationConfiguration;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.io.IOException;

public class PatientRegistrationSettings extends BaseActivity {

    /**
     * Parsed in init from the JSON cached in AppPrefs; stays null when parsing throws IOException,
     * which makes getAdminPortalUrl return an empty string and hides the portal button.
     */
    private GetOrganizationInfo getOrganizationInfo;

	private ImageView imageViewWelcomeMessage;

    /**
     * checkBoxManuallyApprove is loaded from and saved as automaticPatientConfirmation;
     * checkBoxPatientRegistrations maps to patientRegisterationEnabled.
     */
    private ThickSwitch checkBoxManuallyApprove,checkBoxPatientRegistrations;
	/**
	 * Maps to patientIntroductoryNoteEnabled, the switch for the note typed into
	 * patientIntroductoryNote.
	 */
	private ThickSwitch checkBoxWelcomeMessage;
	private FloatingMultiLineEditTextExt patientIntroductoryNote;
	private RelativeLayout btnAdminPortal;
	private TextViewBase lblAdminPortalUrl,lblOtherPatientSettingsInfo,lblInfo2,othersettings;

	/**
	 * Holds viewDailyLogFromPatient from the last successful load and is sent back as is on save;
	 * if no load supplied it, it stays null and null goes into the save values.
	 */
	private String VIEW_DAILY_LOG_FROM_PATIENT;
	/**
	 * Static and public, overwritten with the application's package name each time init runs.
	 */
	public static String PACKAGE_NAME=null;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_registration_settings_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Order matters: init binds the views and parses the organization info that setValues and
		// setAction use, and the server load comes last so its callback finds the switches already
		// bound.
		init();
		setValues();
		setAction();

		getOrganizationConfiguration();
    }

	@Override
	public int[] setToolBarIcons() {
		return new int[]{R.drawable.logo_back,0, 0,R.drawable.notifications_save_icon};
	}

	@Override
	public void onBackButtonCLick() {
		finish();
	}

	@Override
	public void onMenuMainButtonClick() {
		saveOrganizationConfiguration();
	}

	@Override
	public void onMenuItemButtnCalick() {

	}

	@Override
	public void onSearchButtonClick(String searchString) {

	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public int setActionBarTitle() {
		return R.string.settings_label_patient_settings;
	}

	@Override
	public String getActivityId() {
		return "PatientRegistrationSettings";
	}

    public void init() {

        checkBoxManuallyApprove = findViewById(R.id.checkBoxManuallyApprove);
		checkBoxPatientRegistrations = findViewById(R.id.checkBoxPatientRegistrations);
		checkBoxWelcomeMessage = findViewById(R.id.checkBoxWelcomeMessage);
		patientIntroductoryNote = findViewById(R.id.patientIntroductoryNote);
		imageViewWelcomeMessage = findViewById(R.id.imageViewWelcomeMessage);
		btnAdminPortal = findViewById(R.id.btnAdminPortal);
		lblAdminPortalUrl = findViewById(R.id.lblAdminPortalUrl);
         lblOtherPatientSettingsInfo=findViewById(R.id.lblOtherPatientSettingsInfo);
         othersettings=findViewById(R.id.othersettings);
         lblInfo2=findViewById(R.id.lblInfo2);

         // Only a build whose package name equals this exact id shows the linked help text, the
         // two extra labels and the admin-portal URL label; any other package hides all four.
         PACKAGE_NAME = getApplicationContext().getPackageName();
        if(PACKAGE_NAME.equals("com.privonex.health.hp")) {
            lblOtherPatientSettingsInfo.setText(getInfoText());
            // LinkMovementMethod is needed for the ClickableSpans in the info text to receive
            // taps.
            lblOtherPatientSettingsInfo.setMovementMethod(LinkMovementMethod.getInstance());
           othersettings.setVisibility(View.VISIBLE);
            lblOtherPatientSettingsInfo.setVisibility(View.VISIBLE);
            lblInfo2.setVisibility(View.VISIBLE);
            lblAdminPortalUrl.setVisibility(View.VISIBLE);
        }
        else {
            othersettings.setVisibility(View.GONE);
            lblOtherPatientSettingsInfo.setVisibility(View.GONE);
            lblInfo2.setVisibility(View.GONE);
            lblAdminPortalUrl.setVisibility(View.GONE);
        }
		try {
			getOrganizationInfo = AppController.getInstance().parseJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
		} catch (IOException e) {

		}

    }

	private String getAdminPortalUrl() {
		if (getOrganizationInfo != null &&
		getOrganizationInfo.getOrganization() != null &&
		getOrganizationInfo.getOrganization().getAdminPortal() != null &&
		!getOrganizationInfo.getOrganization().getAdminPortal().trim().isEmpty()) {
			return "https://" + getOrganizationInfo.getOrganization().getAdminPortal().trim();
		} else {
			return "";
		}
	}

	private SpannableString getClickableSpannableString(String text, final String url) {
		// With the in_app_help_enabled boolean resource true, the whole text is coloured as a link
		// and opens url in the browser when tapped; otherwise the text comes back lowercased,
		// unstyled and not clickable.
		if (getBoolean(R.bool.in_app_help_enabled)) {
			SpannableString spannableString = new SpannableString(text);
			spannableString.setSpan(new ForegroundColorSpan(
							AppUtils.getColor2(this, R.color.link_type_textview)),
					0, spannableString.length(), 0);

			spannableString.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							AppUtils.openUrlInBrowser(PatientRegistrationSettings.this, url);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// Drops the default underline so only the foreground colour marks the
							// link.
							ds.setUnderlineText(false);
						}
					},
					0,
					spannableString.length(),
					0);

			return spannableString;
		} else {
			return new SpannableString(text.toLowerCase());
		}

	}

	private SpannableString getInfoText() {
		SpannableString sourceString = new SpannableString(getString(R.string.vp_patient_settings_other_patient_settings_info));
		String toReplace1 = getString(R.string.vp_patient_settings_other_patient_settings_info_patient_categories);
		String toReplace2 = getString(R.string.vp_patient_settings_other_patient_settings_info_health_trackers);

		// TextUtils.replace swaps the literal %1$s and %2$s placeholders for the span-bearing
		// strings and keeps their spans, which String.format would discard; the first placeholder
		// links to category help, the second to remote monitoring help.
		sourceString = new SpannableString(
			TextUtils.replace(sourceString, new String[] {"%1$s", "%2$s"},
							new SpannableString[]{getClickableSpannableString(toReplace1, ApiEndpoints.helpCreatingCategories),
												getClickableSpannableString(toReplace2, ApiEndpoints.helpRemoteMonitoringSupport)}
							)
		);

		return sourceString;

	}

    private void setValues(){

		// Depends on init having parsed getOrganizationInfo; an empty result hides the button, so
		// it cannot open a blank URL.
		String adminPortalUrl = getAdminPortalUrl();

		if (adminPortalUrl == null || adminPortalUrl.trim().isEmpty()) {
			btnAdminPortal.setVisibility(View.GONE);
		} else {
			btnAdminPortal.setVisibility(View.VISIBLE);
			lblAdminPortalUrl.setText(getAdminPortalUrl());
		}
	}


    private void setAction(){
		// One listener serves both views: the info icon is matched by reference and the portal
		// button by its id.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v == imageViewWelcomeMessage){
					showInfoDialog(getString(R.string.vp_Help),getString(R.string.vp_You_can_specify_a_welcome_message));
				} else if (v.getId() == R.id.btnAdminPortal) {
					AppUtils.openUrlInBrowser(
						PatientRegistrationSettings.this,
						getAdminPortalUrl()
					);
				}
			}
		};
		imageViewWelcomeMessage.setOnClickListener(clickListener);
		btnAdminPortal.setOnClickListener(clickListener);
    }


	//API Management
	private void getOrganizationConfiguration(){
		String userAuthToken = AppPrefs.getUserAuthToken(PatientRegistrationSettings.this);
		// Organization id and auth token are appended with a leading ampersand, so they follow
		// whatever query the endpoint string already holds.
		String path = ApiEndpoints.getOrganizationConfiguration
				+ "&organizationId=" + AppPrefs.getOrganisationId(PatientRegistrationSettings.this)
				+ "&token=" + userAuthToken;
		AllSettingsService.getInstance().getOrganizationConfiguration(false, PatientRegistrationSettings.this, new AllSettingsService.ServiceListener<GetOrganizationConfiguration>() {
			@Override
			public void serviceSuccess(GetOrganizationConfiguration pojo) {
				// Nothing is applied unless status is true; each field is then copied only when
				// non-null, so a missing value leaves its view as it was. Failures are ignored.
				if(pojo.getStatus()){

					if(pojo.getOrganizationConfiguration().getAutomaticPatientConfirmation()!=null) {
						checkBoxManuallyApprove.setChecked(pojo.getOrganizationConfiguration().getAutomaticPatientConfirmation());
					}

					if(pojo.getOrganizationConfiguration().getPatientRegisterationEnabled()!=null) {
						checkBoxPatientRegistrations.setChecked(pojo.getOrganizationConfiguration().getPatientRegisterationEnabled());
					}

					if(pojo.getOrganizationConfiguration().getPatientIntroductoryNoteEnabled()!=null) {
						checkBoxWelcomeMessage.setChecked(pojo.getOrganizationConfiguration().getPatientIntroductoryNoteEnabled());
					}

					if (pojo.getOrganizationConfiguration().getPatientIntroductoryNote() != null){
						patientIntroductoryNote.setText(pojo.getOrganizationConfiguration().getPatientIntroductoryNote());
					}

					if(pojo.getOrganizationConfiguration().getViewDailyLogFromPatient()!=null) {
						VIEW_DAILY_LOG_FROM_PATIENT = pojo.getOrganizationConfiguration().getViewDailyLogFromPatient();
					}
				}
			}
			@Override
			public void serviceFailed() {
			}
		}, path);
	}

	private void saveOrganizationConfiguration(){

		// keys and values are parallel arrays matched by index, so adding or reordering a field
		// must change both at the same position.
		String keys[] = {"organizationId",
				"automaticPatientConfirmation",
				"patientIntroductoryNoteEnabled",
				"patientIntroductoryNote",
				"patientRegisterationEnabled",
				"viewDailyLogFromPatient",
				"configtype",
				"token"};

		String values[] = {AppPrefs.getOrganisationId(PatientRegistrationSettings.this),
				"" + checkBoxManuallyApprove.checked,
				"" + checkBoxWelcomeMessage.checked,
				patientIntroductoryNote.getText().toString(),
				"" + checkBoxPatientRegistrations.checked,
				VIEW_DAILY_LOG_FROM_PATIENT,
				"patients",
				AppPrefs.getUserAuthToken(PatientRegistrationSettings.this)};

		AllSettingsService.getInstance().saveOrganizationConfiguration(PatientRegistrationSettings.this, keys, values, new AllSettingsService.ServiceListener<ResponseModel>() {
			@Override
			public void serviceSuccess(ResponseModel pojo) {
				// Only a true status shows a toast; a false status or a service failure ends
				// silently and leaves the edited values on screen.
				if(pojo.getStatus()){
					AppUtils.showToast(PatientRegistrationSettings.this,
									   getString(R.string.vp_settings_Registration_settings_saved),
									   Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void serviceFailed() {

			}
		});
	}



	public void showInfoDialog(String title,String info) {
		// Title, message, an empty third entry and the OK label are passed in parallel with
		// colors, matched index for index.
		String textStrings[] = {title, info, "", this.getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
		int colors[] = {AppUtils.getColor2(PatientRegistrationSettings.this, R.color.app_label_color),
				AppUtils.getColor2(PatientRegistrationSettings.this, R.color.app_label_color_secondary),
				AppUtils.getColor2(PatientRegistrationSettings.this, R.color.app_dialog_label_color),
				AppUtils.getColor2(PatientRegistrationSettings.this, R.color.app_dialog_label_color)};

		// Both button callbacks do nothing, so the dialog only presents information.
		FourViewDialog noPaitentDialog = new FourViewDialog(PatientRegistrationSettings.this, textStrings, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {


            }

            @Override
            public void negativeClicked() {

            }
        });
		WindowDialogHelper.showColoredPopup(0, noPaitentDialog.getWindow(), noPaitentDialog);
	}


	
}
