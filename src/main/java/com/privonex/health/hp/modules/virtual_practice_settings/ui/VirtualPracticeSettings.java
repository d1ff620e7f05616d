/*
 * Builds the virtual practice settings menu. onCreate picks the account label from a permission
 * and collects ten titles into settings. init then turns each permitted position into a
 * MainListModel shown through VirtualPracticeSettingsAdapter. A tapped row comes back through
 * goToSettings, which matches its title against the same label strings to start the matching
 * activity or, for log out, to show a confirmation dialog. The settings, resIds and subTitleStr
 * arrays are read by a shared index, so their order must stay in step. A contact request runs at
 * start and keeps a successful reply in responseValue.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.FourViewDialog;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.verify.AccountVerificationDialog;
import app.verify.SignOutDialogListener;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.VirtualPracticeSettingsAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.MainListModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiClient;

public class VirtualPracticeSettings extends BaseActivity {
    private VerticalRecyclerView recyclerViewSettings;
    private List<MainListModel> settingsModel;
    /**
     * Row titles in display order, filled in onCreate before init reads them; position i lines up
     * with resIds[i] and subTitleStr[i].
     */
    private String[] settings;
    /**
     * Static, so every instance shares it; init sets it to the application's package name.
     */
    public static String PACKAGE_NAME;
    /**
     * Starts as the virtual-practice account label, but onCreate may replace it, so goToSettings
     * compares against whichever label the row was built with.
     */
    public String ACCOUNT_SETTINGS = AppController.instance.getString(R.string.settings_label_virtual_practice_account);

    private TextViewBase lblBuildVersion, lblPoweredBy;
    private RelativeLayout lytFooter;
    private OrganizationInfoController organizationInfo;
    /**
     * Set only from a reply whose status is true; it stays null until such a reply arrives.
     */
    public GetContactForUserResponseModel responseValue;

    private void setValues() {
        // If getAppVersion returns "4.2", the label reads "v.4.2".
        lblBuildVersion.setText("v." + AppUtils.getAppVersion(this));

        // The powered-by label shows only while this feature flag is on; GONE removes it from the
        // layout otherwise.
        if(AppUtils.hasFeature("core_settings.provider_patient_poweredby")) {
            lblPoweredBy.setVisibility(View.VISIBLE);
        } else {
            lblPoweredBy.setVisibility(View.GONE);
        }
    }

    private void getContactForUser() {

        // The endpoint string is extended with query pairs, giving endpoint + token=<auth
        // token>&organizationId=<organisation id>, both read from AppPrefs.
        String serviceName = ApiEndpoints.getContactForUser;
        serviceName += "token=" + AppPrefs.getUserAuthToken(this);
        serviceName += "&organizationId=" + AppPrefs.getOrganisationId(this);

        AllSettingsService.getInstance().getContactForUser(true,this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceSuccess(GetContactForUserResponseModel response) {
                // A reply with a false status is dropped and leaves responseValue as it was.
                if (response.getStatus()) {

                    responseValue = response;
                }
            }

            // Failures are ignored, so responseValue keeps its previous value.
            @Override
            public void serviceFailed() {

            }
        }, serviceName);
    }

    /**
     * Receives the tapped row's model. Titles are compared ignoring case in the order below, so
     * the first label that matches wins.
     */
    public void goToSettings(MainListModel model) {
    	Intent intent = null;
        if (ACCOUNT_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, MyAccountSettingsV2.class);

        } else if (VIRTUAL_PRACTICE_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, VirtualPracticeSettingsActivity.class);

        } else if (QUESTION_SETTINGS.equalsIgnoreCase(model.getTitle())) {
        	intent = new Intent(this, NextVersionInfoActivity.class);
        	// NextVersionInfoActivity is opened both here and for general usage; the "context"
        	// extra, 9 here and 8 below, is the only difference between the two launches.
        	intent.putExtra("context", 9);

        } else if (PAYMENT_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, PaymentSettingsActivity.class);

        } else if (NOTIFICATIONS_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, NotificationsSettings.class);

        } else if (PATIENT_REGISTRATION_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, PatientRegistrationSettings.class);

        } else if (UNIT_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, UnitSettings.class);

        } else if (HEALTH_JOURNAL_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, HealthJournalSettingsActivity.class);

        } else if (GENERAL_USAGE.equalsIgnoreCase(model.getTitle())) {
            intent = new Intent(this, NextVersionInfoActivity.class);
            intent.putExtra("context", 8);

        } else if (LOGOUT.equalsIgnoreCase(model.getTitle())) {
            // Ask for confirmation before signing out
            AccountVerificationDialog verificationDialog = new AccountVerificationDialog(this);
            // Log out starts no activity. It builds a dialog from four texts and four colours that
            // pair up by position: title, subtitle, cancel, then OK.
            String[] texts = {getString(R.string.logout_dialog_title),
                    verificationDialog.activity.getString(R.string.logout_dialog_sub),
                    verificationDialog.activity.getString(R.string.logout_dialog_cancel),
                    verificationDialog.activity.getString(R.string.logout_dialog_ok)};
            int[] colors = {AppUtils.getColor(verificationDialog.activity, R.color.app_label_color),
                    AppUtils.getColor(verificationDialog.activity, R.color.app_label_color_secondary),
                    AppUtils.getColor(verificationDialog.activity, R.color.app_dialog_label_color),
                    AppUtils.getColor(verificationDialog.activity, R.color.app_dialog_label_color)};
            // SignOutDialogListener wraps the verification dialog, and WindowDialogHelper shows
            // the popup using the dialog's own window.
            FourViewDialog dialog = new FourViewDialog(verificationDialog.activity, texts, colors,
                    new SignOutDialogListener(verificationDialog));
            WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
        }

        // Only the navigation branches set intent, so the log-out branch and any unmatched title
        // fall through here without starting anything.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * These labels are read from the application's string resources when the activity object is
     * created, before onCreate runs. They are the same strings used as row titles, which is what
     * lets goToSettings match a row to its screen.
     */
    private final String VIRTUAL_PRACTICE_SETTINGS =  AppController.instance.getString(R.string.settings_label_virtual_practice_web);
    private final String QUESTION_SETTINGS =AppController.instance.getString(R.string.settings_label_text_consultation_settings);
    private final String PAYMENT_SETTINGS = AppController.instance.getString(R.string.settings_label_payment_settings);
    private final String NOTIFICATIONS_SETTINGS = AppController.instance.getString(R.string.settings_label_notification_settings);
    private final String PATIENT_REGISTRATION_SETTINGS = AppController.instance.getString(R.string.settings_label_patient_settings);
    private final String UNIT_SETTINGS = AppController.instance.getString(R.string.settings_label_unit_measurements);
    private final String HEALTH_JOURNAL_SETTINGS =  AppController.instance.getString(R.string.settings_label_health_journal_settings);
    private final String GENERAL_USAGE = AppController.instance.getString(R.string.settings_label_general_usage);
    private final String LOGOUT = AppController.instance.getString(R.string.settings_label_logout);

    /**
     * Icons by row position; the same index picks the title in settings and the subtitle in
     * subTitleStr, and init loops over this array's length.
     */
    private int[] resIds = {R.drawable.settings_account_settings_icon, R.drawable.virtual_practice_settings_icon,
            R.drawable.settings_ask_questions_icon, R.drawable.settings_payment_icon, R.drawable.settings_notifications_icon,
            R.drawable.patient_registration_icon, R.drawable.settings_unit_settings_icon,
            R.drawable.settings_health_journal_icon,R.drawable.settings_general_usage, R.drawable.settings_log_out};

    /**
     * Subtitles by row position; only the virtual-practice entry comes from resources.
     */
    private String[] subTitleStr = {"Info about Account Settings", AppController.instance.getString(R.string.settings_label_virtual_practice_info), "Info about Patient Questions",
                                   "Info about Payment Settings",  "Info about Notification Contacts",
                                   "Info about Patient Registration Settings", "Info about Unit Settings", "Info about Health Journal Settings",
                                   "Info about General Usage", "Logs out from application"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contact request is issued before the views are looked up; its result is only stored,
        // never drawn on screen.
        getContactForUser();
        // Users with the primary-user edit permission see the virtual-practice account label and
        // others see the plain account title. This must run before settings is built so the row
        // and goToSettings use the same text.
        ACCOUNT_SETTINGS=AppUtils.hasPermission("emp.virtual_practice.primary_user.edit") ? AppController.instance.getString(R.string.settings_label_virtual_practice_account)  : AppController.instance.getString(R.string.account_settings_title_bar_text);
       settings = new String[]{ACCOUNT_SETTINGS, VIRTUAL_PRACTICE_SETTINGS, QUESTION_SETTINGS, PAYMENT_SETTINGS, NOTIFICATIONS_SETTINGS, PATIENT_REGISTRATION_SETTINGS,
                     UNIT_SETTINGS, HEALTH_JOURNAL_SETTINGS, GENERAL_USAGE, LOGOUT};
        // init needs settings filled, and setValues and setAction need the views init finds, so
        // this order is required.
        init();
        setValues();
        setAction();
    }

    private void init() {
        organizationInfo = new OrganizationInfoController(this);
        recyclerViewSettings = findViewById(R.id.recyclerViewSettings);
        lblBuildVersion = findViewById(R.id.lblBuildVersion);
        lblPoweredBy = findViewById(R.id.lblPoweredBy);
        lytFooter = findViewById(R.id.lytFooter);
        VirtualPracticeSettings.PACKAGE_NAME = getApplicationContext().getPackageName();
        settingsModel = new ArrayList<>();
        ArrayList<String> settingsList = new ArrayList<>();
        settingsList.addAll(Arrays.asList(settings));
        // Rows 0 (account) and 9 (log out) have no permission check, so the list always holds at
        // least those two. Rows 3, 7 and 8 share the all-features permission.
        for (int i = 0; i < resIds.length; i++) {
            if (settingsList.contains(settings[i])) {
                // Skip entries the user has no permission for
                if ((i == 1 && !AppUtils.hasPermission("emp.patient_portal.home_page_menu.edit")) ||
                        (i == 2 && !AppUtils.hasPermission("emp.service_management.text_consultation.edit")) ||
                        (i == 3 && !AppUtils.hasPermission("emp.user_management.vp_setting.all_features")) ||
                        (i == 4 && !AppUtils.hasPermission("emp.user_management.user_level_notification.edit")) ||
                        (i == 5 && !AppUtils.hasPermission("emp.patient_setting.patient_registration.edit")) ||
                        (i == 6 && !AppUtils.hasPermission("emp.user_management.user_level_unit.edit")) ||
                        (i == 7 && !AppUtils.hasPermission("emp.user_management.vp_setting.all_features")) ||
                        (i == 8 && !AppUtils.hasPermission("emp.user_management.vp_setting.all_features"))){
                    // For example, without the text-consultation edit permission, position 2 is
                    // skipped and every later row moves up by one.
                    continue;
                }
                // Each kept row copies its icon, title and subtitle from the same index.
                final MainListModel model = new MainListModel();
                model.setRes(resIds[i]);
                model.setTitle(settings[i]);
                model.setSubTitle(subTitleStr[i]);
                settingsModel.add(model);
            }
        }

        final VirtualPracticeSettingsAdapter adapter = new VirtualPracticeSettingsAdapter
                (this, settingsModel);
        recyclerViewSettings.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSettings.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recyclerViewSettings.setInfoText(R.string.settings__text_allergies_1,
                R.string.settings__list__text__2, R.string.settings__list__buton_text);
        // The empty-state action button is hidden, so an empty view would show only the image and
        // text.
        recyclerViewSettings.getDoActionButtonVList().setVisibility(View.GONE);
        recyclerViewSettings.setAdapter(adapter);
        // Called after the adapter is attached so the empty-state view matches the built list.
        recyclerViewSettings.refreshEmptyState();
    }

    private void setAction() {
        lytFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrlInBrowser(VirtualPracticeSettings.this, "");
            }
        });
    }

    @Override
    public String getActivityId() {
        return "VirtualPracticeSettings";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.Virtual_Practice_Settings;
    }

    @Override
    public int[] setToolBarIcons() {
        // Back logo in the first toolbar slot and zero in the other three.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onBackButtonCLick() {

        // Both the toolbar back button and the system back key simply finish this screen.
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String buttonText) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen with ApiClient each time it comes to the foreground, so the client
        // points here again after a child screen closes.
        ApiClient.getInstance().setCurrentActivity(this);
    }    
}
