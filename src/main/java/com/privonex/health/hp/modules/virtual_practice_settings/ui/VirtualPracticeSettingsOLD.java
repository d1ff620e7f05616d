/*
 * Builds a settings menu in a RecyclerView, filtered by build, role and permissions, and routes a
 * tapped row to the matching settings screen. On create it starts a request for the user's contact
 * record, finds the views, picks the row arrays, keeps only rows the role whitelist and permission
 * checks allow, and binds them to the adapter. It then shows the app version and wires the footer.
 * The adapter hands a tapped row's model to goToSettings, which matches it to a screen by its
 * title text, and every resume refreshes the organization info through the login service.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.home.homedialogs.HomeDialogs;
import com.privonex.health.hp.home.service.LoginService;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.VirtualPracticeSettingsAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.MainListModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VirtualPracticeSettingsOLD extends BaseActivity {

    /**
     * Labels are read from resources when the activity is constructed. Their text is the shown
     * title and also the key used to filter and route rows, so two labels with equal text would
     * both be routed to the first matching branch in goToSettings.
     */
    private final String ACCOUNT_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_virtual_practice_account);
    private final String VIRTUAL_PRACTICE_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_virtual_practice_web);
    private final String QUESTION_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_text_consultation_settings);
    private final String PAYMENT_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_payment_settings);
    private final String NOTIFICATIONS_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_notification_settings);
    private final String PATIENT_REGISTRATION_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_patient_settings);
    private final String UNIT_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_unit_measurements);
    private final String HEALTH_JOURNAL_SETTINGS = AppController.getAppContext().getString(R.string.settings_label_health_journal_settings);
    private final String GENERAL_USAGE = AppController.getAppContext().getString(R.string.settings_label_general_usage);
    private final String LOGOUT = AppController.getAppContext().getString(R.string.settings_label_logout);
    /**
     * Icons are paired with settings by index. init loops over this array's length and reads
     * settings[i] at the same index, so the two active arrays must keep the same length and order.
     */
    private int[] resIds = {R.drawable.settings_account_settings_icon,
            R.drawable.virtual_practice_settings_icon,
            R.drawable.settings_ask_questions_icon,
            R.drawable.settings_payment_icon,
            R.drawable.settings_notifications_icon,
            R.drawable.patient_registration_icon,
            R.drawable.settings_unit_settings_icon,
            R.drawable.settings_health_journal_icon,
            R.drawable.settings_general_usage,
            R.drawable.settings_log_out};

    /**
     * This seven-entry icon set is swapped in together with settings_Custom when the package check
     * in init fails. It leaves out the web, payment and general-usage rows.
     */
    private int[] resIds_Custom = {R.drawable.settings_account_settings_icon,
            R.drawable.settings_ask_questions_icon,
            R.drawable.settings_notifications_icon,
            R.drawable.patient_registration_icon,
            R.drawable.settings_unit_settings_icon,
            R.drawable.settings_health_journal_icon,
            R.drawable.settings_log_out};
    /**
     * init may reassign this field, so it holds whichever label list is active when the rows are
     * built.
     */
    private String[] settings = {ACCOUNT_SETTINGS,
            VIRTUAL_PRACTICE_SETTINGS,
            QUESTION_SETTINGS,
            PAYMENT_SETTINGS,
            NOTIFICATIONS_SETTINGS,
            PATIENT_REGISTRATION_SETTINGS,
            UNIT_SETTINGS,
            HEALTH_JOURNAL_SETTINGS,GENERAL_USAGE,
            LOGOUT};

    private String[] settings_Custom = {ACCOUNT_SETTINGS,
            QUESTION_SETTINGS,
            NOTIFICATIONS_SETTINGS,
            PATIENT_REGISTRATION_SETTINGS,
            UNIT_SETTINGS,
            HEALTH_JOURNAL_SETTINGS,
            LOGOUT};

    /**
     * The role whitelists only choose which entries of the active settings array survive. Row
     * order comes from settings, not from these arrays.
     */
    private String[] hpAssistantSettings = {ACCOUNT_SETTINGS,
            VIRTUAL_PRACTICE_SETTINGS,
            NOTIFICATIONS_SETTINGS,
            UNIT_SETTINGS,
            LOGOUT};

    /**
     * It has the same entries as hpAssistantSettings, so both non-admin roles see the same set of
     * rows.
     */
    private String[] hpSettings = {ACCOUNT_SETTINGS,
            VIRTUAL_PRACTICE_SETTINGS,
            NOTIFICATIONS_SETTINGS,
            UNIT_SETTINGS,
            LOGOUT};


    /**
     * Subtitles are read by the same loop index as settings and resIds in init. Only the second
     * entry comes from resources.
     */
    private String[] subTitleStr = {"Info about Account Settings",
            AppController.getAppContext().getString( R.string.settings_label_virtual_practice_info),
            "Info about Patient Questions",
            "Info about Payment Settings",
            "Info about Notification Contacts",
            "Info about Patient Registration Settings",
            "Info about Unit Settings",
            "Info about Health Journal Settings",
            "Info about General Usage",
            "Logs out from application"};

    private List<MainListModel> settingsModel;

    private TextViewBase lblBuildVersion;
    private RelativeLayout lytFooter;
    
    private VerticalRecyclerView recyclerViewSettings;
    private OrganizationInfoController organizationInfo;

    /**
     * The field is static, so all instances share it, and init overwrites it each time the
     * activity is created.
     */
    public static String PACKAGE_NAME;
    /**
     * It is set only by a successful response whose status is true, and it stays null until the
     * asynchronous call returns.
     */
    GetContactForUserResponseModel responseValue;

    @Override
    protected int setActionBarTitle() {
        return R.string.Virtual_Practice_Settings;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.vp_activity_settings;
    }

    @Override
    protected void onMenuMainButtonClick() {

    }

    @Override
    protected void onBackButtonCLick() {
        finish();
    }

    @Override
    protected void onMenuItemButtnCalick() {

    }

    @Override
    protected void onSearchButtonClick(String data) {

    }

    @Override
    protected void searchInitialClicked() {

    }

    @Override
    protected void searchBackClicked() {

    }

    @Override
    protected String getActivityId() {
        return "VirtualPracticeSettings";
    }

    @Override
    protected int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }


    @Override
    public void onCreate(Bundle savedInstance) {
        // getContactForUser only starts the request. init must run before setValues and setAction,
        // because both use views that init looks up.
        super.onCreate(savedInstance);

        getContactForUser();
        init();
        setValues();
        setAction();

    }

    private void setAction() {
        lytFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere in the footer layout passes this URL string to Utils to open in a
                // browser.
                Utils.openURLinBrowser(VirtualPracticeSettingsOLD.this, "");
            }
        });
    }

    private void setValues() {

        // A version name of 2.4, for example, is shown as "v.2.4".
        lblBuildVersion.setText("v." + Utils.getAppVersionName(this));
    }

    private void init() {

        organizationInfo = new OrganizationInfoController(this);

        recyclerViewSettings = (VerticalRecyclerView) findViewById(R.id.recyclerViewSettings);
        lblBuildVersion = (TextViewBase) findViewById(R.id.lblBuildVersion);
        lytFooter = (RelativeLayout) findViewById(R.id.lytFooter);

        // When the package name is not the hard-coded one, the icon and label arrays are swapped
        // together so their indices stay paired.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        //for Custom
        if (!PACKAGE_NAME.equals("com.privonex.health.hp")) {
            resIds = resIds_Custom;
            settings = settings_Custom;
        }


        settingsModel = new ArrayList<MainListModel>();
        List<String> settingsAllowedToShow = new ArrayList<String>();
        // Admin is checked first, so a user who is both admin and assistant gets the whole active
        // list. Anyone who is neither falls through to hpSettings.
        if (isLoggedInAdmin()) {
            settingsAllowedToShow.addAll(Arrays.asList(settings));
        } else if (isLoggedInHPAssistant()) {
            settingsAllowedToShow.addAll(Arrays.asList(hpAssistantSettings));
        } else {
            settingsAllowedToShow.addAll(Arrays.asList(hpSettings));
        }

        // Trace for a non-admin on the standard package: index 0 (account) is kept if its
        // permission passes, 1 (web) likewise, 2 (questions) and 3 (payment) are not whitelisted
        // and are skipped, 4 (notifications) has no gate and is kept, 6 (unit) needs its
        // permission, and 9 (logout) has no gate and is kept. That gives at most five rows.
        for (int i = 0; i < resIds.length; i++) {
            if (!settingsAllowedToShow.contains(settings[i])) continue;
            // Permission gates are tied to the label of the row, so they follow it in whichever
            // array is active.
            if(ACCOUNT_SETTINGS.equals(settings[i]) && !Utils.checkPermission("emp.virtual_practice.primary_user.edit")) continue;
            if(VIRTUAL_PRACTICE_SETTINGS.equals(settings[i]) && !Utils.checkPermission("emp.patient_portal.home_page_menu.edit")) continue;
            if(QUESTION_SETTINGS.equals(settings[i]) && !Utils.checkPermission("emp.service_management.text_consultation.edit")) continue;
            if(PATIENT_REGISTRATION_SETTINGS.equals(settings[i]) && !Utils.checkPermission("emp.patient_setting.patient_registration.edit")) continue;
            if(UNIT_SETTINGS.equals(settings[i]) && !Utils.checkPermission("emp.user_management.user_level_unit.edit")) continue;

            // Each row takes its icon, title and subtitle from the same index i.
            MainListModel model = new MainListModel();
            model.setRes(resIds[i]);
            model.setTitle(settings[i]);
            model.setSubTitle(subTitleStr[i]);

            settingsModel.add(model);
        }

        VirtualPracticeSettingsAdapter adapter = new VirtualPracticeSettingsAdapter(this, settingsModel);
        recyclerViewSettings.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        // This sets the list view's empty-case image and info texts and hides its action button
        // before the adapter is attached.
        recyclerViewSettings.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);

        recyclerViewSettings.setInfoText(R.string.settings__text_allergies_1, R.string.settings__list__text__2, R.string.settings__list__buton_text);
        recyclerViewSettings.getDoActionButtonVList().setVisibility(View.GONE);

        recyclerViewSettings.setAdapter(adapter);

        // The adapter is already filled, so this refresh makes the view draw the built rows.
        recyclerViewSettings.notifyDataSetChanged();

    }

    /**
     * Titles are compared to the label fields ignoring case, so routing works with either label
     * array. A title that matches no label leaves i null, and nothing is started.
     */
    public void goToSettings(MainListModel model) {
        Intent i = null;

        if (ACCOUNT_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, MyAccountSettingsV2.class);

        } else if (VIRTUAL_PRACTICE_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, VirtualPracticeSettingsActivity.class);

        } else if (QUESTION_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, PatientQuestionsSettingsNew.class);

        } else if (PAYMENT_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, PaymentSettingsActivity.class);

        } else if (NOTIFICATIONS_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, NotificationsSettings.class);

        } else if (PATIENT_REGISTRATION_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, PatientRegistrationSettings.class);

        } else if (UNIT_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, UnitSettings.class);

        }else if (HEALTH_JOURNAL_SETTINGS.equalsIgnoreCase(model.getTitle())) {
            i = new Intent(VirtualPracticeSettingsOLD.this, HealthJournalSettingsActivity.class);

        }
        else if (GENERAL_USAGE.equalsIgnoreCase(model.getTitle())) {
            // The info activity receives the int extra "context" with the value 8.
            i = new Intent(VirtualPracticeSettingsOLD.this, NextVersionInfoActivity.class);
            i.putExtra( "context", 8 );

        }
        else if (LOGOUT.equalsIgnoreCase(model.getTitle())) {
            // Logout opens the logout dialog and returns early, because there is no intent to
            // start.
            new HomeDialogs(VirtualPracticeSettingsOLD.this).showDialogLogout();
            return;
        }

        if (i != null)
            startActivity(i);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Organization info is refreshed on every resume, including the first one after onCreate.
        // The menu rows are built only in init, so this call does not rebuild them.
        LoginService.getInstance().getOrganizationInfoWithContext(this);
    }

    /**
     * The role checks go to the OrganizationInfoController made in init, so they must not be
     * called before init runs.
     */
    private boolean isLoggedInAdmin() {
        return organizationInfo.isAdmin();
    }

    private boolean isLoggedInHPAssistant() {
        return organizationInfo.isHPAssistant();
    }
    private boolean isClinicVP() {
        return organizationInfo.isClinicVP();
    }


    private void getContactForUser() {
        // The query string joins the endpoint constant with the stored auth token and organization
        // id. The service gets the true flag, this activity, a listener and the URL.
        String url = ApiConstant.GET_CONTACT_FOR_USER + "token=" + AppPreference.getAuthToken(this) + "&organizationId=" + AppPreference.getOrganisationID(this);
        AllSettingsService.getInstance().getContactForUser(true, this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceSuccess(GetContactForUserResponseModel responseModel) {
                // A response whose status is false is ignored, and so is a failure, which leaves
                // responseValue as it was.
                if (responseModel.getStatus()) {
                    responseValue = responseModel;

                }

            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

}
