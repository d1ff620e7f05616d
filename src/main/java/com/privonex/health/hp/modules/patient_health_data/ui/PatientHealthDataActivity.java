/*
 * Shows one patient's health data in a tabbed HealthDataFragment below a patient-details header,
 * with a floating button that opens a consultation log for that patient. onCreate reads the
 * patient and starting tab from the intent and wires the views. It then both schedules a first
 * fragment build 100 ms later and requests the full profile, whose response replaces the patient,
 * refreshes the header and builds the fragment again. The tab index, whether from the intent or
 * from page changes, sets the action-bar title and icons and the helpForHelpManager code, which in
 * turn picks the help page, the "from" extra and the consultation type. Toolbar search and add
 * actions go to whichever child fragment is selected, and onScrolled slides the button out or in.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.HealthDataFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.ReportsFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersFragment;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.common.ActivityLauncher;
import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import java.util.Objects;

public class PatientHealthDataActivity extends BaseActivity {
    public static final int REQUEST_CODE_TRACKER_ENTRY = 1990;

    /**
     * Either a Patient or a PatientProfileInfo from the intent, later replaced by the profile
     * response or by updatePatientDetails; when the extra is missing it stays null and nothing is
     * loaded or built.
     */
    private BaseModel patient;
    /**
     * Null until the first build; each build replaces it, so getFragment and the forwarding
     * methods see the newest instance.
     */
    private HealthDataFragment fragment;
    /**
     * Starting tab from the "fragment" extra, default 0; page swipes never change it, they only
     * update the title, icons and help code.
     */
    private int selectedFragment;
    private FloatingActionButton floatingActionButton;
    /**
     * Holds the last requested visibility, not the real one: animateButton sets it even when the
     * permission check keeps the button GONE.
     */
    private boolean isButtonVisible;
    /**
     * Kept so the profile-response callback, which runs after onCreate has returned, can pass it
     * on to setFragmentOnView.
     */
    public Bundle savedInstanceState;
    private PatientDetailsController patientDetailsController;
    private OrganizationInfoController organizationInfoController;
    /**
     * Help code 5, 6, 7 or 8 for tabs 0 to 3; it stays 0 for a tab index outside that range, and
     * getOpenedFragment then returns an empty string.
     */
    private int helpForHelpManager;


    /**
     * Builds the fragment on every call; after recreation it replaces the one the fragment
     * manager restored, so the field, listener, title and icons are set again.
     */
    private void setFragmentOnView(Bundle savedInstanceState) {
        try {
            // Without a patient no transaction is made and the container keeps whatever it already
            // shows.
            if (patient != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bd = new Bundle();
                bd.putSerializable("PATIENT", patient);
                // The starting tab goes in as an argument, so the rebuild after the profile
                // response opens the intent's tab again, not the tab swiped to last.
                bd.putInt("SELECTEDFRAGMENT", selectedFragment);
                fragment = new HealthDataFragment();
                fragment.setArguments(bd);

                // Sets the title, icons and help code for the starting tab before any swipe; for
                // example selectedFragment 2 gives help code 7 and the report title.
                switch (selectedFragment) {
                    case 0:
                        helpForHelpManager = 5;
                        setActionBarTitle(getString(R.string.patient_health_data_profile_title_bar_text));
                        setActionBarIcons(R.drawable.logo_back, 0, 0, HELP_ICON);
                        break;
                    case 1:
                        helpForHelpManager = 6;
                        setActionBarTitle(getString(R.string.patient_health_data_tracker_title_bar_text));
                        setActionBarIcons(R.drawable.logo_back, 0, 0, HELP_ICON);
                        break;
                    case 2:
                        helpForHelpManager = 7;
                        setActionBarTitle(getString(R.string.patient_health_data_report_title_bar_text));
                        setActionBarIcons(R.drawable.logo_back, 0, AppUtils.hasPermission("emp.patient_management.patient_medical_report.add") ? R.drawable.add_icon_white : 0, HELP_ICON);
                        break;
                    case 3:
                        helpForHelpManager = 8;
                        setActionBarTitle(getString(R.string.patient_health_data_journal_title_bar_text));
                        setActionBarIcons(R.drawable.logo_back, 0, 0, HELP_ICON);
                        break;
                }

                // Called on each page change inside the fragment; pages 0 to 3 use the same
                // mapping as the switch above, and each one also records an analytics entry.
                fragment.setOnPageChangeListiner(new HealthDataFragment.PageChangeListiner() {
                    @Override
                    public void pageChanged(int page) {
                        if (page == 0) {
                            setActionBarIcons(R.drawable.logo_back, 0, 0, HELP_ICON);
                            setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers)}});
                            trackWithProperties(AnalyticsEvents.EVENT_HEALTH_PROFILE_BUTTON_CLICKED).properties.put("from", "different_tab");
                            int analyticsState = Analytics.state;
                            helpForHelpManager = 5;
                            setActionBarTitle(getString(R.string.patient_health_data_profile_title_bar_text));
                        } else if (page == 1) {
                            setActionBarIcons(R.drawable.logo_back, 0, 0, HELP_ICON);
                            setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Active_Tab_from_Trackers)}});
                            helpForHelpManager = 6;
                            setActionBarTitle(getString(R.string.patient_health_data_tracker_title_bar_text));

                        } else if (page == 2) {
                            // On swipe to the reports tab the add icon is shown only with the
                            // report-add permission, as on first load.
                            setActionBarIcons(R.drawable.logo_back, 0, AppUtils.hasPermission("emp.patient_management.patient_medical_report.add") ? R.drawable.add_icon_white : 0, HELP_ICON);
                            setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_All_Trackers_Tab_from_Trackers)}});
                            helpForHelpManager = 7;
                            setActionBarTitle(getString(R.string.patient_health_data_report_title_bar_text));
                        } else if (page == 3) {
                            setActionBarIcons(R.drawable.logo_back, 0, 0, HELP_ICON);
                            setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_All_Trackers_Tab_from_Trackers)}});
                            helpForHelpManager = 8;
                            setActionBarTitle(getString(R.string.patient_health_data_journal_title_bar_text));
                        }
                    }

                    @Override
                    public void onApiResponseCallBack(String message) {
                    }
                });

                // replace, not add, so the second build after the profile response swaps out the
                // first fragment instead of stacking on it.
                ft.replace(R.id.containerHealthData, fragment);
                ft.commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * With no extras the patient stays null and the tab stays 0; a missing "fragment" key also
     * gives tab 0.
     */
    private void getExtra() {
        if (getIntent().getExtras() != null) {
            patient = (BaseModel) getIntent().getExtras().getSerializable("patient");
            selectedFragment = getIntent().getExtras().getInt("fragment",0);
        }
    }

    /**
     * The Handler is tied to the calling thread's looper, here the main thread from onCreate, so
     * the build and the fade-in run there 100 ms later; exceptions in either step are dropped.
     */
    private void setViewWithDelay(Bundle savedInstanceState) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setFragmentOnView(savedInstanceState);
                    // true plays the scale-up animation, unlike the silent call made from init.
                    fadeInButton(true);
                } catch (Exception e) {

                }
            }
        }, 100);
    }

    /**
     * Builds the profile URL from the endpoint, patient id, organization id and user auth token,
     * and fetches it through PatientHealthDataServices.
     */
    private void getPatientInfo(String patientId) {
        String url = "";
        // For a PatientProfileInfo the id comes from the patientId argument; for any other model
        // it is read from patient.getId(), so the argument is not used on that path.
        if (patient instanceof PatientProfileInfo) {
            StringBuilder stringBuilder = new StringBuilder();
            WindowDialogHelper.appendAll(stringBuilder, ApiEndpoints.getPatientProfileInfo,
                    "patientId=", patientId, "&organizationId=");
            url = stringBuilder.append(AppPrefs.getOrganisationId(this))
                    .append("&token=")
                    .append(AppPrefs.getUserAuthToken(this))
                    .toString();
        } else {
            url = ApiEndpoints.getPatientProfileInfo +
                    "patientId=" +
                    patient.getId() +
                    "&organizationId=" +
                    AppPrefs.getOrganisationId(this) +
                    "&token=" +
                    AppPrefs.getUserAuthToken(this);
        }
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo response) {
                // From here on, later builds, consultation intents and getPatientDetails all carry
                // the full profile response.
                patient = response;
                patientDetailsController.setValues(response);
                // Each build reads the patient field when it runs, so if this arrives before the
                // delayed build, both builds use the response.
                setFragmentOnView(savedInstanceState);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_health_data;
    }

    @Override
    public String getActivityId() {
        return "PatientHealthDataActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_health_data_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0, HELP_ICON};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        getExtra();
        // init has to run before setAction and before any build, because it looks up the floating
        // button they both use.
        init();
        setAction();
        // Any other BaseModel subtype starts no build and no fetch, leaving the container empty.
        if (patient != null) {
            if (patient instanceof PatientProfileInfo) {
                setViewWithDelay(savedInstanceState);
                // The fetch starts right after the build is scheduled, so its response may arrive
                // before or after the 100 ms delay.
                getPatientInfo(((PatientProfileInfo) patient).getProfileInfo().getId());
            } else if (patient instanceof Patient) {
                setViewWithDelay(savedInstanceState);
                getPatientInfo(patient.getId());
                Objects.toString(patient);
            }
        }

        // Runs on every creation, so the stored notification-bubble JSON is overwritten each time
        // this screen opens.
        AppPrefs.setPhrNotificationBubbleJson("", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The animation plays only for scroll-driven calls; the button is VISIBLE only when visible is
     * requested and the consultation-note add permission is held, e.g. visible true without that
     * permission still gives GONE.
     */
    private void animateButton(boolean isFromOnScroll, int animationResId, boolean visible) {
        if (isFromOnScroll) {
            Animation scaleUp = AnimationUtils.loadAnimation(this, animationResId);
            floatingActionButton.startAnimation(scaleUp);
        }
        int isVisible = (visible && AppUtils.hasPermission("emp.services.consultation_note.add")) ? View.VISIBLE : View.GONE;
        floatingActionButton.setVisibility(isVisible);
        isButtonVisible = visible;
    }

    //shows the button with a scale-up animation
    private void fadeInButton(boolean isFromOnScroll) {
        // Skipped when the flag already says visible or containsActivity reports
        // AddLogConsultationActivity, so repeated scroll-ups don't replay the animation.
        if (!isButtonVisible && !containsActivity("AddLogConsultationActivity")) {
            animateButton(isFromOnScroll, R.anim.fab_scale_up, true);
        }
    }

    //hides the button with a scale-down animation
    private void fadeOutButton(boolean isFromOnScroll) {
        if (isButtonVisible) {
            animateButton(isFromOnScroll, R.anim.fab_scale_down, false);
        }
    }

    //hides the button with a slide-out animation while scrolling
    private void slideDownButton(boolean isFromOnScroll) {
        if (isButtonVisible) {
            animateButton(isFromOnScroll, R.anim.fab_slide_out_to_down, false);
        }
    }

    //shows the button with a slide-in animation while scrolling
    private void slideUpButton(boolean isFromOnScroll) {
        if (!isButtonVisible && !containsActivity("AddLogConsultationActivity")) {
            animateButton(isFromOnScroll, R.anim.fab_slide_in_from_down, true);
        }
    }

    private void init() {
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        organizationInfoController = new OrganizationInfoController(this);
        patientDetailsController = new PatientDetailsController(this, findViewById(R.id.lytPatientDetails));
        // For tab 2 the flag starts false and fadeInButton sets it true; for other tabs it starts
        // true and fadeOutButton sets it false, both without animation. For example, starting tab
        // 0 ends with the flag false, so the delayed fadeInButton(true) later plays the scale-up.
        isButtonVisible = selectedFragment != 2;
        if (isButtonVisible) {
            fadeOutButton(false);
        } else {
            fadeInButton(false);
        }
        // Overrides the visibility set just above, so right after init the button shows exactly
        // when the permission is held, whatever the tab.
        floatingActionButton.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);
    }

    private void setAction() {
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogConsultation();
            }
        });
    }

    private void openLogConsultation() {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("isFromPatient", true);
        // The tab name comes from the current help code; the reports tab (code 7) also sends
        // consultationType 5.
        intent.putExtra("from", getOpenedFragment());
        if (helpForHelpManager == 7) {
            intent.putExtra("consultationType", 5);
        }
        startActivity(intent);
    }

    /**
     * Scrolling down hides the button and scrolling up shows it; each call does nothing when the
     * flag already matches.
     */
    public void onScrolled(boolean isScrollDown) {
        if (isScrollDown) {
            slideDownButton(true);
        } else {
            slideUpButton(true);
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String getOpenedFragment() {
        String opendFragment = "";
        switch (helpForHelpManager) {
            case 5:
                opendFragment = "patient_health_profile";
                break;
            case 6:
                opendFragment = "patient_tracker_graph_list";
                break;
            case 7:
                opendFragment = "patient_report_list";
                break;
            case 8:
                opendFragment = "patient_health_journal_list";
                break;
        }
        return opendFragment;
    }
    private void preBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("patient", patient);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        // Opens the help page for the current tab's code, e.g. 6 on the trackers tab.
        ActivityLauncher.openHelp(this, helpForHelpManager);
    }

    @Override
    public void onSearchButtonClick(String text) {
        // Only the trackers tab takes search text; on other tabs it is ignored.
        if (fragment != null && fragment.getSelectedFragment() instanceof TrackersFragment) {
            ((TrackersFragment) fragment.getSelectedFragment()).onSearchButtonClick(text);
        }
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {
        if (fragment != null && fragment.getSelectedFragment() instanceof TrackersFragment) {
            ((TrackersFragment) fragment.getSelectedFragment()).searchBackClicked();
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Acts only when the selected child is the reports fragment.
        if (fragment.getSelectedFragment() instanceof ReportsFragment) {
            ((ReportsFragment) fragment.getSelectedFragment()).addNewMedicalReport();
        }
    }

    public BaseModel getPatientDetails() {
        return patient;
    }

    @Override
    public void updatePatientDetails(BaseModel model) {
        // A ProfileInfo goes inside a PatientProfileInfo patient and the header shows the whole
        // patient; if the patient is another type, only the header shows the model and the patient
        // is kept. Any other model replaces the patient.
        if (model instanceof ProfileInfo) {
            if (patient instanceof PatientProfileInfo) {
                ((PatientProfileInfo)patient).setProfileInfo((ProfileInfo) model);
                patientDetailsController.setValues(patient);
                return;
            }
            patientDetailsController.setValues(model);
            return;
        }
        this.patient = model;
        patientDetailsController.setValues(patient);
    }

    public void notifyNotificationChanged() {
        // Before the first build the fragment is null and the call has no effect.
        if (fragment != null) {
            fragment.notifyNotificationChanged();
        }
    }

    public HealthDataFragment getFragment() {
        return fragment;
    }
}
