/*
 * Hosts the main signed-in screen, where a bottom bar swaps one fragment at a time into the frame
 * container and the toolbar, search, back and activity-result handlers are routed to whichever
 * fragment is current. onCreate sends a user with no auth token to login. Otherwise init wires the
 * views, picks the starting tab and starts the organisation, feature, authority and tracker
 * template requests, while onStart refetches organisation metadata on each start. currentFragment
 * and actionBarMode are the shared state most handlers branch on, and selectTab and resetActionBar
 * keep them in step. Tab badge counts live in a stored notification JSON that updateBadges reads
 * on resume and selectTab zeroes for the tab it opens.
 */
package com.privonex.health.hp.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.bottombar.BottomBar;
import com.privonex.health.hp.customview.bottombar.BottomBarTab;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.login_model.DoctorLogin;
import com.privonex.health.hp.home.login_models.DoctorValidationWithUserName;
import com.privonex.health.hp.models.PushNotificationModel;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListFragment;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;
import com.privonex.health.hp.modules.home_fragments.patients.model.bundle.PatientFragmentBundle;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.AppointmentsFragment;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.ConsultationFragmentLog;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.HPAssistantAppointmentFragment;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.MonitoringFragment;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.patient_health_data.ui.AddPatientActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import api.ContinuousCareController;
import api.ApiService;
import app.base.BaseActivity;
import app.organization.ApiClient;
import app.organization.OrganizationInfoCallback;
import app.organization.TrackerTemplateCallback;
import app.config.ApiEndpoints;
import device.DeviceRegistrationCallback;
import device.DeviceRegistrationRequest;
import notifications.HomeConfigLoader;
import app.home.handlers.VirtualPracticeConfigResponseHandler;
import app.home.handlers.VirtualPracticeExpiryDialogClickListener;
import app.home.handlers.VirtualPracticeNavigationListener;
import app.home.handlers.VirtualPracticeNotificationHandler;
import com.privonex.health.hp.customview.bottombar.OnTabSelectListener;
import notification.NotificationService;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.Objects;

public class VirtualPracticeDashboard extends BaseActivity {

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public CachedCircularImageView displayPicView;
    /**
     * The fragment selectTab last put in the frame container; the toolbar, search, back and result
     * handlers all branch on its type. It stays null until init's first selectTab.
     */
    public Fragment currentFragment = null;
    /**
     * Holds one of the four mode constants below: NORMAL after init and resetActionBar, SEARCH or
     * QUESTION_SEARCH after searchInitialClicked. onBackPressed, onBackButtonCLick and
     * onMenuMainButtonClick branch on it.
     */
    public int actionBarMode;
    /**
     * Mode codes that are only compared with actionBarMode in this class, so only their
     * distinctness matters.
     */
    final private int SEARCH_MODE_ACTION_BAR = 1883;
    final private int QUESTION_SEARCH_MODE_ACTION_BAR = 1884;
    final private int SELECT_ALL_MODE_ACTION_BAR = 1882;
    final private int NORMAL_MODE_ACTION_BAR = 1881;
    public BottomBar bottomBar;
    public BottomBarTab questionsTab, patientsTab, appointmentsTab, monitoringTab;
    public TextView fullNameView;
    public TextView usernameView;
    public OrganizationInfoController organizationInfoController;
    public RelativeLayout orgSwitchLayout;
    public TextViewBase orgNameView;
    /**
     * Static, so the 500 ms tap guard in selectTab spans every dashboard instance, not just this
     * one.
     */
    public static long lastClickTime = 0;
    /**
     * Set to this in onCreate and again in init; fetchSubscriptionInfo reads preferences through
     * it.
     */
    public static VirtualPracticeDashboard instance = null;
    /**
     * Read and cleared by onRestart, which then reselects selectedTab.
     */
    public boolean restartPending = false;
    /**
     * The starting tab chosen in init, kept so onRestart can reselect it.
     */
    public int selectedTab;
    public final String simpleClassName = getClass().getSimpleName();
    /**
     * Time of the last back press from AppUtils.getCurrentTimeMillis; starting at zero means the
     * first press always shows the exit toast.
     */
    public long lastBackPressTime = 0;
    public View expiryReminderLayout;
    public TextViewBase expiryReminderLabel;


    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_virtual_practice_dashboard;
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.home_title_bar_text_phr;

    }

    @Override
    public final int[] setToolBarIcons() {

        return new int[]{R.drawable.ic_menu, R.drawable.search_icon, 0, HELP_ICON};
    }

    @Override
    public final String getActivityId() {
        // Also sent as the from extra to the account chooser opened in init.
        return "VirtualPracticeDashboard";
    }

    @Override
    public final void onMenuMainButtonClick() {
        // In select-all mode the main button selects every patient; in any other mode the action
        // depends on the type of the current fragment.
        if (actionBarMode != SELECT_ALL_MODE_ACTION_BAR) {
            if (currentFragment instanceof AppointmentsFragment) {
                ((AppointmentsFragment) currentFragment).showImageChooseDialog(true, "");
            } else if (currentFragment instanceof AppointmentsListFragment) {
                try {
                    // Status 0 opens the dialog, 1 shows a toast, 2 and 3 open the service
                    // settings with "1" and "2", and any other value opens the dialog. The status
                    // is read again for each comparison, and any exception is dropped, so the tap
                    // then does nothing.
                    if (AppUtils.getAppointmentServiceStatus(VirtualPracticeDashboard.this) == 0) {
                        ((AppointmentsListFragment) currentFragment).showImageChooseDialog(true, "");
                    } else if (AppUtils.getAppointmentServiceStatus(VirtualPracticeDashboard.this) == 1) {
                        AppUtils.showToast(VirtualPracticeDashboard.this, VirtualPracticeDashboard.this.getResources().getString(R.string.appointment_service_enable), Toast.LENGTH_SHORT);
                    } else if (AppUtils.getAppointmentServiceStatus(VirtualPracticeDashboard.this) == 2) {
                        AppUtils.openAppointmentServiceSettings("1", VirtualPracticeDashboard.this, currentFragment);
                    } else if (AppUtils.getAppointmentServiceStatus(VirtualPracticeDashboard.this) == 3) {
                        AppUtils.openAppointmentServiceSettings("2", VirtualPracticeDashboard.this, currentFragment);
                    } else {
                        ((AppointmentsListFragment) currentFragment).showImageChooseDialog(true, "");
                    }

                } catch (Exception e) {
                }
            } else if (currentFragment instanceof PatientsFragment) {
                Intent addPatientActivityIntent = new Intent(this, AddPatientActivity.class);
                // Request code 2001 returns through onActivityResult, which tells PatientsFragment
                // a patient was added on RESULT_OK.
                startActivityForResult(addPatientActivityIntent, 2001);
            } else if (currentFragment instanceof MonitoringFragment) {
                ((MonitoringFragment) currentFragment).addNewMonitoringPackage();
            } else if (currentFragment instanceof ConsultationFragmentLog) {
                ((ConsultationFragmentLog) currentFragment).showPatientListToAddLogConsultation();
            } else if (currentFragment instanceof HPAssistantAppointmentFragment) {
                ((HPAssistantAppointmentFragment) currentFragment).showImageChooseDialog(true, "");
            }
        } else {
            if (currentFragment instanceof PatientsFragment) {
                ((PatientsFragment) currentFragment).selectAllPatients();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2001 and 1999 match startActivityForResult calls in this class. Each case acts
        // only on the fragment type it expects.
        switch (requestCode) {
            case 1007:
                // Only a result whose TRIGGER extra equals LOGOUT, ignoring case, signs out. Any
                // other result, or a null intent, leaves the dashboard as it is.
                if (data != null && data.getExtras() != null && data.getExtras().getString("TRIGGER") != null && "LOGOUT".equalsIgnoreCase(data.getExtras().getString("TRIGGER"))) {
                    // The cache is cleared before the login screen starts, and finish removes this
                    // dashboard from the back stack.
                    clearCache();
                    Intent homeintent = new Intent(this, VirtualPracticeLogin.class);
                    startActivity(homeintent);
                    finish();
                }
                break;
            case 2000:
                try {
                    // The cast assumes the patients tab is current. If another tab is showing, the
                    // cast throws and the catch only logs it.
                    if (resultCode == RESULT_OK) {
                        ((PatientsFragment) currentFragment).callPatientListWithFilter(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2001:
                try {
                    if (RESULT_OK == resultCode) {
                        ((PatientsFragment) currentFragment).onAddingPatient();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3000: {

                // After RESULT_OK, the day view reloads from today's date, while the list view
                // drops its data and fetches it again.
                if (resultCode == RESULT_OK) {
                    try {

                        if (currentFragment != null && currentFragment instanceof AppointmentsFragment) {
                            ((AppointmentsFragment) currentFragment).getAppointmentLogList(true, ((AppointmentsFragment) currentFragment).createNowDate());
                        } else if (currentFragment != null && currentFragment instanceof AppointmentsListFragment) {
                            ((AppointmentsListFragment) currentFragment).clearDataAndFetchAllNewOne();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 3001: {
                // Unlike 3000, the list view only offers a refresh instead of refetching; the day
                // view reloads the same way.
                if (resultCode == RESULT_OK) {
                    try {
                        if (currentFragment instanceof AppointmentsFragment) {
                            ((AppointmentsFragment) currentFragment).getAppointmentLogList(true, ((AppointmentsFragment) currentFragment).createNowDate());
                        } else if (currentFragment instanceof AppointmentsListFragment) {
                            ((AppointmentsListFragment) currentFragment).showRefreshOptionAfterAddNewAppointment();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            // Refetches the list whatever the result code.
            case 1991:
                try {
                    if (currentFragment instanceof AppointmentsListFragment) {
                        ((AppointmentsListFragment) currentFragment).clearDataAndFetchAllNewOne();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // The returned intent is passed as is, even when null, to whichever appointments view
            // is current, for both result codes.
            case 3002:
                try {
                    if (currentFragment instanceof AppointmentsFragment) {
                        ((AppointmentsFragment) currentFragment).setFilterContents(data);
                    } else if (currentFragment instanceof AppointmentsListFragment) {
                        ((AppointmentsListFragment) currentFragment).setFilterContents(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 2010:
                // Whatever the result, onBackButtonCLick runs afterwards.
                if (RESULT_OK == resultCode) {
                    if (currentFragment instanceof PatientsFragment) {
                        try {
                            ((PatientsFragment) currentFragment).callPatientListWithFilter(null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // onBackButtonCLick then either ends select-all mode or opens the drawer,
                // depending on actionBarMode.
                onBackButtonCLick();
                break;
            // Refreshes the appointment list whatever the result code.
            case 1986:
                try {
                    if (currentFragment instanceof AppointmentsListFragment) {
                        ((AppointmentsListFragment) currentFragment).refreshAppointmentListAfterSession();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1999:
                // Only RESULT_OK from the chooser finishes; a cancelled chooser keeps this
                // dashboard open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        String organizationUuid = AppPrefs.getOrganizationUuid(getApplication());

        // When the uuid read through the application context is empty, the one read through
        // getApplication is used; otherwise the former is used. The fields query names every
        // metadata section wanted in this one request.
        String url = ApiEndpoints.ccMetaData + (AppPrefs.getOrganizationUuid(getApplicationContext()).isEmpty() ? organizationUuid : AppPrefs.getOrganizationUuid(getApplicationContext())) +
                "?fields=organization-details,branches,departments,Employees,subscription-info,question-config,tax-rates,roles,service-offerings,service-configs,branding-config,organization-date-time,offering-availability";
        ContinuousCareController careController = new ContinuousCareController(this, url, getProgressViewLayout());
        // Runs on every onStart, so the metadata is fetched again each time the screen starts;
        // VirtualPracticeConfigResponseHandler receives the response.
        careController.fetch(false, 1, new VirtualPracticeConfigResponseHandler(this));
    }

    @Override
    public final void onDestroy() {
        // Marks the app closed before starting NotificationService, the reverse of onCreate, which
        // marks it open.
        AppPrefs.setAppClosed(true, this);
        Intent notiService = new Intent(getBaseContext(), NotificationService.class);
        startService(notiService);
        super.onDestroy();
    }


    @Override
    public final void onMenuItemButtnCalick() {
        // Only the appointment list reacts. A stored appointment filter keeps the filter icon and
        // opens the filter screen; with no filter, the filter icon slot is cleared. In both cases
        // the add icon needs the schedule-add authority.
        if (currentFragment instanceof AppointmentsListFragment) {
            if (!AppPrefs.getAppointmentFilter(this).equals("")) {
                setActionBarIcons(R.drawable.ic_menu, 0, R.drawable.appointment_list_fliter_icon, AppUtils.hasAuthority("emp.appointment.schedule.add") ? R.drawable.add_icon_white : 0);
                ((AppointmentsListFragment) currentFragment).goToFilter();
            } else {
                setActionBarIcons(R.drawable.ic_menu, 0, 0, AppUtils.hasAuthority("emp.appointment.schedule.add") ? R.drawable.add_icon_white : 0);
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payload is cleared and the app marked open before the token check, so both happen
        // even when the user is sent to login.
        AppPrefs.setNotificationPayload(this, "");
        AppPrefs.setAppClosed(false, this);
        // An empty auth token means no session: the cache is cleared, login opens with CLEAR_TOP,
        // and this activity finishes.
        if (AppPrefs.getUserAuthToken(this).length() == 0) {
            clearCache();
            Intent homeintent = new Intent(this, VirtualPracticeLogin.class);
            homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeintent);
            finish();
            // Returning here skips init, so no view field is set on this path and nothing below
            // may run.
            return;
        }
        instance = this;
        init();
        // These listeners use fields that init sets, so they must come after it.
        expiryReminderLayout.setOnClickListener(new VirtualPracticeExpiryDialogClickListener(this));
        navigationView.setNavigationItemSelectedListener(new VirtualPracticeNavigationListener(this));
        new HomeConfigLoader(this).handleNotification(new VirtualPracticeNotificationHandler(this));
        // Registration runs last, only once a session token is known to exist.
        checkDeviceRegistration();
    }

    private void checkDeviceRegistration() {
        // Registration goes ahead only when checkManifestPermition accepts READ_PHONE_STATE, the
        // auth token is non-empty and a GCM token is stored.
        if(checkManifestPermition("android.permission.READ_PHONE_STATE")){
            // Throws NullPointerException when AppController has no instance, before appContext is
            // read.
            Objects.requireNonNull(AppController.getInstance());
            // gcmRegId holds the user auth token read here; only whether it is empty is checked.
            String gcmRegId = AppPrefs.getUserAuthToken(AppController.appContext);

            if (!gcmRegId.equals("")) {
                String gcmKey = AppPrefs.getGcmToken(AppController.appContext);
                if (gcmKey != null && !gcmKey.isEmpty()) {
                    DeviceRegistrationRequest request = new DeviceRegistrationRequest();
                    // Post device info to the server
                    String[] keys = new String[]{"deviceAppId", "deviceName", "uuid", "userId"};
                    // keys and values are parallel arrays: entry i of one pairs with entry i of
                    // the other, so both must keep the same length and order.
                    String[] values = new String[]{AppPrefs.getGcmToken(AppController.appContext),
                            "Android",
                            AppUtils.getDeviceUuid(AppController.appContext),
                            ""};
                    for (int i = 0; i < keys.length; i++) {
                        String value = values[i];
                        String key = keys[i];
                    }
                    // DeviceRegistrationCallback, given the request object, handles the response.
                    new ApiService(ApiEndpoints.addDeviceForUserWithUuid, false, null).post(AppController.appContext, keys, values, 1, new DeviceRegistrationCallback(request));
                }
            }
        }
    }

    @Override
    public final void searchInitialClicked() {
        // Only the patients and questions tabs have a search mode; for other fragments
        // actionBarMode keeps its value.
        if (currentFragment != null) {
            if (currentFragment instanceof PatientsFragment) {
                actionBarMode = SEARCH_MODE_ACTION_BAR;
            } else if (currentFragment instanceof QuestionMainListFragment) {
                actionBarMode = QUESTION_SEARCH_MODE_ACTION_BAR;
            }
        }
    }

    @Override
    public final void searchBackClicked() {
        // The mode returns to normal first, even when no fragment is current. Patients ends its
        // search and gets its icons back; questions reruns its search with an empty string.
        actionBarMode = NORMAL_MODE_ACTION_BAR;
        if (currentFragment != null) {
            if (currentFragment instanceof PatientsFragment) {
                ((PatientsFragment) currentFragment).searchBackClicked();
                setActionBarIcons(R.drawable.ic_menu, R.drawable.search_icon, 0, AppUtils.hasAuthority("emp.patient_management.patient.add") ? R.drawable.add_icon_white : 0);
            } else if (currentFragment instanceof QuestionMainListFragment) {
                ((QuestionMainListFragment) currentFragment).onSearchButtonClick("");
            }
        }
    }

    @Override
    public final void onSearchButtonClick(String text) {
        if (currentFragment != null) {
            if (currentFragment instanceof PatientsFragment) {
                ((PatientsFragment) currentFragment).onSearchButtonClick(text);
            } else if (currentFragment instanceof QuestionMainListFragment) {
                ((QuestionMainListFragment) currentFragment).onSearchButtonClick(text);
            }
        }
    }

    @Override
    public final void onReceivingSocketMessage(String channel, Object message) {

        // message must be a String; any other type makes the cast throw ClassCastException.
        AppUtils.showToast(this, (String) message, Toast.LENGTH_SHORT);
    }

    /**
     * Finds views, picks the drawer menu, sets up the organisation switch, selects the first tab
     * and starts the remote fetches. Every later handler relies on the fields set here.
     */
    public final void init() {
        instance = this;
        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayoutbaseLayout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The organisation row and its name label live in the drawer header, not in the activity
        // layout.
        orgSwitchLayout = (RelativeLayout) navigationView.getHeaderView(0).findViewById(R.id.switchMyAccont);
        orgNameView = (TextViewBase) orgSwitchLayout.findViewById(R.id.textViewOrgName);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        patientsTab = bottomBar.getTabWithId(R.id.tab_Patients);
        appointmentsTab = bottomBar.getTabWithId(R.id.tab_Appointments);
        monitoringTab = bottomBar.getTabWithId(R.id.tab_Monitoring);
        questionsTab = bottomBar.getTabWithId(R.id.tab_Questions);
        organizationInfoController = new OrganizationInfoController(this);
        expiryReminderLayout = findViewById(R.id.lytExpiryReminder);
        expiryReminderLabel = (TextViewBase) findViewById(R.id.lblExpiryReminder);

        // HP assistants get their own drawer menu; the same check in selectTab swaps in
        // HPAssistantAppointmentFragment for appointments.
        int navigationDrawerMenuResId = organizationInfoController.isHPAssistant() ? R.menu.vp_dashboard_drawer_menu_hp_assistant : R.menu.vp_dashboard_drawer_menu;
        navigationView.inflateMenu(navigationDrawerMenuResId);

        try {
            // LOGININFO in the CONTINUOUSCARE preferences holds the stored login JSON that carries
            // the organisation list.
            SharedPreferences splashPref = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
            String jsonString = splashPref.getString("LOGININFO", "");
            // Read with the shared Jackson mapper, as the sign-in read it: Gson refuses Organisation, whose own
            // id and uuid fields repeat those of BaseModel.
            DoctorLogin loginData = AppController.getJsonParser().fromJson(jsonString, DoctorLogin.class);
            // More than one organisation shows the switch row with the current organisation name.
            // For example, a list of 2 shows it and a list of 1 hides it.
            if (loginData.getOrgList().size() > 1) {
                orgSwitchLayout.setVisibility(View.VISIBLE);
                orgNameView.setText(organizationInfoController.getOrganizationName());
                // The row opens the organisation chooser; a sign-in there (RESULT_OK) replaces this dashboard.
                DoctorValidationWithUserName accounts = new DoctorValidationWithUserName();
                // The chooser gets the stored user name and the full organisation list.
                accounts.setUsername(splashPref.getString("DOCTOREMAILIDORMOBILENUM", ""));
                accounts.setOrganizationList(loginData.getOrgList());
                orgSwitchLayout.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseAccountActivity.class)
                        .putExtra("DOCTORORGMODEL", accounts).putExtra("from", getActivityId()), 1999));
            } else {
                orgSwitchLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure, such as missing or unparsable login JSON, is only logged, and the row
            // keeps the visibility its layout gives it.
            ex.printStackTrace();
        }
        int defaultSelectedTab = getInteger(R.integer.default_dashboard_tab_selection);
        // The tab passed with the intent is used unless the screen was opened from a notification
        if (getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("IS_NOTIFICATION", false)) {
            defaultSelectedTab = getIntent().getIntExtra("tabPosition", getInteger(R.integer.default_dashboard_tab_selection));
        }
        // selectedTab keeps the starting tab so onRestart can reselect it.
        selectedTab = defaultSelectedTab;

        // The bar is moved first and selectTab is called directly, because the tab listener is
        // attached only below and so does not see this selection.
        bottomBar.selectTabAtPosition(defaultSelectedTab, false);
        selectTab(defaultSelectedTab);
        // Bar tabs map to selectTab codes: Patients 0, Consultation 2, Monitoring 3, Questions 4,
        // Appointments 5. No bar tab maps to code 1.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                if (tabId == R.id.tab_Patients) {
                    selectTab(0);
                } else if (tabId == R.id.tab_Appointments) {
                    selectTab(5);
                } else if (tabId == R.id.tab_Monitoring) {
                    selectTab(3);
                } else if (tabId == R.id.tab_Consultation) {
                    selectTab(2);
                } else if (tabId == R.id.tab_Questions) {
                    selectTab(4);
                }
            }
        });

        if (navigationView != null) {
            // Hides the scrollbar of the drawer's menu list, taken as the NavigationView's first
            // child.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }

        View headerView = navigationView.getHeaderView(0);
        displayPicView = (CachedCircularImageView) headerView.findViewById(R.id.imgDisplayPic);
        usernameView = (TextView) headerView.findViewById(R.id.txtUsername);
        fullNameView = (TextView) headerView.findViewById(R.id.txtFullName);
        // Until updateProfileHeader replaces them, the header image falls back to the hospital
        // avatar on error and shows the loading drawable meanwhile.
        displayPicView.imageOnLoadingError = R.drawable.vp_hospital_avatar_icon;
        displayPicView.loadingImage = R.drawable.loading;
        actionBarMode = NORMAL_MODE_ACTION_BAR;

        // The remote fetches start last, once the views and controller above are set.
        fetchSubscriptionInfo();
    }

    private void fetchSubscriptionInfo() {
        // Throws NullPointerException if ApiClient has no instance, before any request is sent.
        Objects.requireNonNull(ApiClient.getInstance());
        // The organisation info URL with the same parameters ApiClient.fetchOrganizationInfo sends.
        String url = ApiEndpoints.getOrganizationInfo + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&deviceType=1&token=" + AppPrefs.getUserAuthToken(this) + "&appCategory=android";
        ContinuousCareController careController = new ContinuousCareController(this, url, getProgressViewLayout());
        careController.fetch(false, 1, new OrganizationInfoCallback(this));
        // API_CALL_FIRST_TIME is written true on the first run and never reset here, so later runs
        // skip the write. It goes through instance, which init has just set.
        if (!(instance.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("API_CALL_FIRST_TIME", false))) {
            SharedPreferences.Editor editor = instance.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("API_CALL_FIRST_TIME", true);
            editor.apply();
        }
        appFeature(this);
        appAuthorities(this);
        new api.RequestController(this, ApiEndpoints.getTrackerTemplate, getProgressViewLayout()).fetch(false, 1, new TrackerTemplateCallback(this));
    }

    public final void updateProfileHeader() {
        // With no logged-in user nothing changes, not even the placeholder images.
        if (AppUtils.getLoggedInUser() == null) {
            return;
        }
        // Switches both placeholders from the hospital avatar set in init to the neutral provider
        // image.
        displayPicView.imageOnLoadingError = R.drawable.app_provider_neutral;
        displayPicView.loadingImage = R.drawable.app_provider_neutral;
        // A null or blank image address is passed to loadImage as an empty string.
        if (AppUtils.getLoggedInUser().getUserProfileImage() != null && !AppUtils.getLoggedInUser().getUserProfileImage().trim().isEmpty()) {
            displayPicView.loadImage(AppUtils.getLoggedInUser().getUserProfileImage(), 0);
        } else {
            displayPicView.loadImage("", 0);
        }
        // Blank names leave the current text in place. The user name is trimmed before display;
        // the full name is not.
        if (AppUtils.getLoggedInUser().getUserfullname() != null && !AppUtils.getLoggedInUser().getUserfullname().trim().isEmpty()) {
            fullNameView.setText(AppUtils.getLoggedInUser().getUserfullname());
        }
        if (AppUtils.getLoggedInUser().getUername() != null && !AppUtils.getLoggedInUser().getUername().trim().isEmpty()) {
            usernameView.setText(AppUtils.getLoggedInUser().getUername().trim());
        }
    }

    /**
     * Builds the fragment for the code, sets the toolbar for it, zeroes that tab's badge and
     * commits the swap 500 ms later.
     */
    public final void selectTab(final int tabPosition) {
        // Ignores taps that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            // Each ignored tap also moves the window. For example, taps at 1,000, 1,300 and 1,700
            // ms: the second is 300 ms after the first and the third 400 ms after the second, so
            // both are dropped.
            lastClickTime = SystemClock.elapsedRealtime();
            return;
        } else {
            // The action bar and mode are reset before the switch, so each case starts from normal
            // mode.
            getApplicationActionBar().restoreActionBarToNormal();
            lastClickTime = SystemClock.elapsedRealtime();
            resetActionBar();
            // Each call builds a new fragment, except code 2, which takes
            // ConsultationFragmentLog.getInstance.
            switch (tabPosition) {
                case 0:
                    currentFragment = PatientsFragment.newInstance(new PatientFragmentBundle());
                    setActionBarTitle(getString(R.string.home_title_bar_text_phr));
                    setActionBarIcons(R.drawable.ic_menu, R.drawable.search_icon, 0, canAddPatient() ? R.drawable.add_icon_white : 0);

                    break;
                case 1:
                    // Codes 1 and 5 both use HPAssistantAppointmentFragment for assistants. Code 1
                    // sets no icons and keeps whatever resetActionBar left.
                    if (organizationInfoController.isHPAssistant()) {
                        currentFragment = new HPAssistantAppointmentFragment();
                    } else {
                        currentFragment = AppointmentsFragment.newInstance(new PatientFragmentBundle());
                    }
                    setActionBarTitle(getString(R.string.home_title_bar_text_Appointments));
                    setSearchHint("");

                    break;

                case 2:
                    currentFragment = ConsultationFragmentLog.getInstance();
                    setActionBarTitle(getString(R.string.home_title_bar_text_consultation));
                    setSearchHint("");
                    setActionBarIcons(R.drawable.ic_menu, 0, 0, (AppUtils.hasAuthority("emp.services.consultation_note.add")) ? R.drawable.add_icon_white : 0);

                    break;


                case 3:
                    currentFragment = new MonitoringFragment();
                    setActionBarTitle(getString(R.string.home_title_bar_text_monitoring));
                    setSearchHint("");
                    setActionBarIcons(R.drawable.ic_menu, 0, 0, (!AppUtils.hasAuthority("emp.monitoring_plans.add_edit")) ? 0 : R.drawable.add_icon_white);
                    break;

                case 4:
                    currentFragment = QuestionMainListFragment.newInstance();
                    setActionBarTitle(getString(R.string.home_title_bar_text_question));
                    setSearchHint(getString(R.string.search_by_name));
                    setActionBarIcons(R.drawable.ic_menu, R.drawable.search_icon, 0, 0);
                    break;

                case 5:
                    if (organizationInfoController.isHPAssistant()) {
                        currentFragment = new HPAssistantAppointmentFragment();
                    } else {
                        currentFragment = new AppointmentsListFragment();
                    }
                    setActionBarTitle(getString(R.string.home_title_bar_text_Appointments));
                    setSearchHint("");
                    setActionBarIcons(R.drawable.ic_menu, 0, AppUtils.hasAuthority("emp.appointment.list.view") ? R.drawable.appointment_list_fliter_icon : 0, AppUtils.hasAuthority("emp.appointment.schedule.add") ? R.drawable.add_icon_white : 0);
                    break;
                default:
                    break;
            }

            // Any parse or null failure here, such as no stored JSON, is dropped silently and the
            // badges stay as they were.
            try {
                // The stored JSON keeps the badge counts. The opened tab's count is zeroed both on
                // the bar and in storage, so updateBadges does not bring it back.
                String jsonString = AppPrefs.getNotificationJson(this);
                PushNotificationModel notificationModel = AppController.getGson().fromJson(jsonString, PushNotificationModel.class);
                // Codes 0, 1, 3 and 4 each clear one counter; codes 2 and 5 leave the stored
                // counts as they are.
                switch (tabPosition) {
                    case 0:
                        notificationModel.getLinkToContext().setNewPatient(0);
                        patientsTab.setBadgeCount(0);
                        String json = AppController.getGson().toJson(notificationModel);
                        AppPrefs.setNotificationJson(json, this);
                        break;
                    case 1:
                        notificationModel.getLinkToContext().setTotalAppointment(0);
                        appointmentsTab.setBadgeCount(0);
                        json = AppController.getGson().toJson(notificationModel);
                        AppPrefs.setNotificationJson(json, this);
                        break;
                    case 3:
                        notificationModel.getLinkToContext().setUnreviwedCount(0);
                        monitoringTab.setBadgeCount(0);
                        json = AppController.getGson().toJson(notificationModel);
                        AppPrefs.setNotificationJson(json, this);
                        break;
                    case 4:
                        notificationModel.getLinkToContext().setPendingQuestionsCount(0);
                        questionsTab.setBadgeCount(0);
                        json = AppController.getGson().toJson(notificationModel);
                        AppPrefs.setNotificationJson(json, this);
                        break;
                }
            } catch (Exception ex) {
            }

            // The replace is set up now but committed 500 ms later through a Handler on this
            // thread's looper.
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_container, currentFragment);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The commit and the banner colour share one try, so a commit that throws,
                        // such as after the state is saved, is logged and also skips the colour
                        // change.
                        transaction.commit();
                        // Appointment codes 1 and 5 give the expiry banner the title bar colour;
                        // every other code gives it the app background.
                        expiryReminderLayout.setBackgroundColor(AppUtils.getColorCompat(VirtualPracticeDashboard.this, tabPosition == 5 || tabPosition == 1 ? R.color.app_title_bar_color_2 : R.color.app_bg_2));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500);
        }
    }


    public final boolean canAddPatient() {
        return AppUtils.hasAuthority("emp.patient_management.patient.add");
    }

    @Override
    public final void onBackPressed() {
        // The default case, listed first, covers normal mode and any value not listed below.
        switch (actionBarMode) {
            default:
                // An open start drawer is closed instead of counting toward leaving.
                if (drawerLayout != null ? drawerLayout.isDrawerOpen(GravityCompat.START) : false) {
                    if (drawerLayout != null) {
                        // Throws IllegalArgumentException when there is no start drawer.
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else {
                    // A second back press within two seconds closes the app
                    boolean appCloseable = ((Long.parseLong(AppUtils.getCurrentTimeMillis()) - lastBackPressTime) < 2000L);
                    // Example: a press at 10,000 ms shows the toast and records 10,000. A press at
                    // 11,500 gives 1,500 < 2,000 and closes the app, while one at 12,100 would
                    // give 2,100 and only toast again.
                    if (appCloseable) {
                        track(AnalyticsEvents.EVENT_APP_CLOSED);
                        super.onBackPressed();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.Please_again_to_exit), Toast.LENGTH_SHORT);
                    }
                    // Recorded after both branches, so every press starts a new two-second window.
                    lastBackPressTime = Long.parseLong(AppUtils.getCurrentTimeMillis());
                }
                return;

            // Leaving select-all returns the patients list to normal mode, drops the selection and
            // restores the add icon only with the add-patient authority.
            case SELECT_ALL_MODE_ACTION_BAR:
                if (currentFragment instanceof PatientsFragment) {
                    resetActionBar();
                    ((PatientsFragment) currentFragment).restoreFragmentToNormalMode();
                    ((PatientsFragment) currentFragment).cancelMultiSelection();

                    setActionBarIcons(R.drawable.ic_menu, R.drawable.search_icon, 0, AppUtils.hasAuthority("emp.patient_management.patient.add") ? R.drawable.add_icon_white : 0);
                }
                return;
            case SEARCH_MODE_ACTION_BAR:
            case QUESTION_SEARCH_MODE_ACTION_BAR:
                // Both search modes are handed to the action bar's home button handler.
                getApplicationActionBar().onHomeButtonClicked();
                return;
        }
    }

    @Override
    public final void onBackButtonCLick() {
        // Select-all ends the selection; every other mode opens the drawer.
        switch (actionBarMode) {
            case SELECT_ALL_MODE_ACTION_BAR:
                if (currentFragment instanceof PatientsFragment) {
                    ((PatientsFragment) currentFragment).cancelMultiSelection();

                    resetActionBar();
                    // The search and add icons come back only when the search box is empty;
                    // otherwise the icons are left as they are.
                    if (TextUtils.isEmpty(getApplicationActionBar().searchEditText.getText().toString().trim())) {
                        setActionBarIcons(R.drawable.ic_menu, R.drawable.search_icon, 0, AppUtils.hasAuthority("emp.patient_management.patient.add") ? R.drawable.add_icon_white : 0);
                    }
                }
                return;
            default:
                DrawerLayout drawerLayout1 = drawerLayout;
                // In every mode other than select-all, this button opens the start drawer.
                // Throws IllegalArgumentException when there is no start drawer.
                drawerLayout1.openDrawer(GravityCompat.START);
                return;
        }
    }


    /**
     * Adds no items but returns true so the menu is shown; the toolbar icons come from
     * setActionBarIcons.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Calls the base class directly and skips this class's override, so
        // organizationInfoController is not re-read here; updateExpiryReminder below uses its
        // current state.
        super.onOrganizationInfoCallComplete(AppPrefs.getOrganizationInfoJson(this));
        // Badges are reloaded from storage on every resume, the counterpart of the clearing in
        // selectTab.
        updateBadges();
        updateExpiryReminder();
        bottomBar.refreshTabs();
        setNotificationTrue(this);

        try {
            // The full name is refreshed whenever a user is logged in; any failure is dropped.
            if (AppUtils.getLoggedInUser() != null)
                fullNameView.setText(AppUtils.getLoggedInUser().getUserfullname());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only request 2033 is handled. An empty result, or a first entry that is not granted,
            // fails at once; otherwise any DENIED entry fails, so [GRANTED, DENIED] gives false.
            case 2033:
                boolean isAllPermissionAccepted = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int grantresult : grantResults) {
                        if (PackageManager.PERMISSION_DENIED == grantresult) {
                            isAllPermissionAccepted = false;
                            break;
                        }
                    }
                } else {
                    isAllPermissionAccepted = false;
                }

                if (isAllPermissionAccepted) {
                    // The video session starts only if the appointment list is still current.
                    if (currentFragment instanceof AppointmentsListFragment) {
                        ((AppointmentsListFragment) currentFragment).startVideoSession();
                    }
                }
                break;
        }
    }

    public final void updateBadges() {

        // Any failure, such as missing or unparsable JSON, is logged and the badges keep their
        // counts.
        try {
            String jsonString = AppPrefs.getNotificationJson(this);
            PushNotificationModel notificationModel = AppController.getGson().fromJson(jsonString, PushNotificationModel.class);
            patientsTab.setBadgeCount(notificationModel.getLinkToContext().getNewPatient());
            appointmentsTab.setBadgeCount(notificationModel.getLinkToContext().getTotalAppointment());
            monitoringTab.setBadgeCount(notificationModel.getLinkToContext().getUnreviwedCount());
            questionsTab.setBadgeCount(notificationModel.getLinkToContext().getPendingQuestionsCount());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.onActivityPaused(this);
    }

    public final void updateExpiryReminder() {
        // This can run from onOrganizationInfoCallComplete, so it returns once the activity is
        // destroyed instead of touching views.
        if (isDestroyed()) {
            return;
        }
        // The banner shows when a trial reminder is due. Its text gives the remaining days when
        // showTrialExpiryRemainder holds, and the trial-period text otherwise.
        boolean showTrialRemainder = organizationInfoController.showTrialRemainder();
        expiryReminderLayout.setVisibility(showTrialRemainder ? View.VISIBLE : View.GONE);
        String ExpiryReminderText = organizationInfoController.showTrialExpiryRemainder() ?
                getString(R.string.vp_subscription_expiry_reminder, organizationInfoController.getTrialExpiryRemainingDays()) :
                getString(R.string.vp_subscription_trial_period);
        expiryReminderLabel.setText(ExpiryReminderText);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // restartPending acts once: the toggle sets it back to false after the bar tab is
        // reselected.
        if (restartPending) {
            bottomBar.selectTabAtPosition(selectedTab, true);
            restartPending = !restartPending;
            // Code 0 is also run through selectTab directly.
            if (selectedTab == 0) {
                selectTab(0);
            }
        }
    }

    public final void resetActionBar() {
        // Only the patients tab gets its title and icons back; other tabs keep theirs. The mode
        // becomes normal in every case.
        if (currentFragment instanceof PatientsFragment) {
            setActionBarTitle(getString(R.string.home_title_bar_text_phr));
            setActionBarIcons(R.drawable.ic_menu, R.drawable.search_icon, 0, AppUtils.hasAuthority("emp.patient_management.patient.add") ? R.drawable.add_icon_white : 0);
        }
        actionBarMode = NORMAL_MODE_ACTION_BAR;
    }

    @Override
    public final void onOrganizationInfoCallComplete(String responseString) {
        // The base class handles the response first, then the controller re-reads the organisation
        // info, so the expiry banner uses the new values.
        super.onOrganizationInfoCallComplete(responseString);
        organizationInfoController.initOrganizationInfo();
        updateExpiryReminder();
    }
}
