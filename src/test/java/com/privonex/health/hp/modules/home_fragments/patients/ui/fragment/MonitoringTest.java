/*
 * Robolectric tests that drive the monitoring screens against a server started before each test
 * and stopped after it. Each test seeds the server with a plan and, where needed, patients,
 * readings and team members, then signs in through SignInTest and walks from the dashboard's
 * monitoring tab into a plan. Screens started by taps are rebuilt from the Intent that await
 * returns, using Robolectric.buildActivity(...).setup(), and results between screens are handed
 * back with receiveResult. Server responses arrive asynchronously, so most checks are conditions
 * passed to until or row reads through awaitRows. The public static helpers let other tests reach
 * the same screens.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.click;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentActionsTest.choose;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitTab;
import static com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersTest.awaitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringAddPatient;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringGraphFragment;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringLogFragment;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientActivity;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientListFragment;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringTeamFragment;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Job 15: the organisation's monitoring plans on the dashboard's monitoring tab; a plan opens its detail screen; a patient
 * added to the plan is listed on it and opens with the readings and day notes of the plan's trackers.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    /**
     * Only PASSWORD goes to signIn here. USER is the signed-in user that setFullName and the team
     * member refer to, and ORG is the organisation that every plan and patient is added under.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    /**
     * A fresh server for each test, so data seeded in one test never reaches another.
     */
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the description's text, so it can be cut short
    public void thePlansAreListedAndAPlanOpensItsDetails() {
        // Method calls bind tighter than +, so repeat(4) applies only to the second literal. The
        // description is the first sentence followed by four copies of the second, long enough to
        // be cut short, and it ends in a space.
        String description = "Blood pressure twice a day: sit quietly for five minutes first, use the same arm each time, and send"
                + " the reading before breakfast and before bed. ".repeat(4);
        // The last argument matches the tracker argument that other tests pass to
        // addTrackerReading.
        server.addMonitoringPlan(ORG, "Heart care", description, "1");
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        MonitoringFragment monitoring = openMonitoringTab(dashboard);
        VerticalRecyclerView plans = dashboard.findViewById(R.id.lstMonitoringPlans);
        // awaitRows yields the text of the given view in the first rows, here one row.
        assertEquals(List.of("Heart care"), awaitRows(plans, 1, R.id.txtMonitoringPlans));

        click(plans.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.lytPackageBase));
        // await gives the Intent of the activity the tap started, and building the activity from
        // it runs that screen with the extras the app put in.
        MonitoringDetailActivity detail = Robolectric.buildActivity(MonitoringDetailActivity.class, await(dashboard, MonitoringDetailActivity.class)).setup().get();
        // The details are checked only after the detail screen has asked the server for the plan's
        // patients.
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("/getMonitoredPatientsForPackage")));
        // The plan details tab shows the plan the server keeps.
        until(() -> "Heart care".equals(((TextView) detail.findViewById(R.id.txtName)).getText().toString()));
        // Its description is cut short on the tab; read more shows the whole of it.
        View readMore = detail.findViewById(R.id.btnReadMore);
        // Read more becomes visible only once the measured text overflows, which needs the native
        // graphics mode set above.
        until(() -> readMore.getVisibility() == View.VISIBLE);
        click(readMore);
        // The dialog shows the text without the trailing space, hence trim.
        assertEquals(description.trim(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.viewTextSubjt)).getText().toString());

        // "Create plan" (the dashboard's + on this tab) tells the user to use the web.
        click(dashboard.findViewById(R.id.rippleMenu));
        // The test passes once that screen has been started from the dashboard.
        await(dashboard, NextVersionInfoActivity.class);
    }

    @Test
    public void aPatientAddedToAPlanIsListedWithTheirTeamReadingsDayNotesAndReview() {
        // The plan's last argument equals the tracker given to addTrackerReading, which makes the
        // 72.5 reading one of the plan's trackers. addPatient returns the id that the reading is
        // stored against.
        String plan = server.addMonitoringPlan(ORG, "Heart care", "Weight every morning", "2");
        server.addTrackerReading(server.addPatient(ORG, "Grace Hopper", "Female", null, null, null), "2", "72.5");
        // Gives the signed-in user the name that the team tab is expected to list.
        server.setFullName(USER, "Ada Lovelace");
        server.addMonitoringTeamMember(plan, "Cardiology", USER, "Doctor");
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        MonitoringDetailActivity detail = openPlan(dashboard);
        // The patients tab is taken before the assignment, so the list checked afterwards is the
        // one already on screen.
        MonitoringPatientListFragment patientsTab = child(detail, MonitoringPatientListFragment.class);
        assignFirstPatient(detail);
        VerticalRecyclerView patients = patientsTab.getView().findViewById(R.id.lstRecyclerView);
        assertEquals(List.of("Grace Hopper"), awaitRows(patients, 1, R.id.txtName));
        // Gender is compared through the string resource, so the check follows the app's own text.
        assertEquals(List.of(detail.getString(R.string.vp_female)), awaitRows(patients, 1, R.id.txtAgeGender));

        // The patient opens on the log of the plan's trackers and its graphs.
        MonitoringPatientActivity monitored = openFirstPatient(detail);

        // The team tab lists the plan's care team.
        ((ViewPager) detail.findViewById(R.id.viewpager_nw)).setCurrentItem(2);
        // child waits until the pager has created the team fragment's view.
        VerticalRecyclerView team = child(detail, MonitoringTeamFragment.class).getView().findViewById(R.id.lstRecyclerView);
        assertEquals(List.of("Ada Lovelace"), awaitRows(team, 1, R.id.txtName));

        VerticalRecyclerView log = child(monitored, MonitoringLogFragment.class).getView().findViewById(R.id.lstRecyclerView);
        // The stored reading is shown with its unit appended.
        assertEquals(List.of("72.5 Kilogram (kg)"), awaitRows(log, 1, R.id.textViewReading));
        LineChart chart = child(monitored, MonitoringGraphFragment.class).getView().findViewById(R.id.chartTracker);
        // The chart comes from findViewById and may be null, so that is checked first. One reading
        // gives exactly one entry.
        until(() -> chart != null && chart.getData() != null && chart.getData().getEntryCount() == 1);

        // A day note: a blank one meets the dialog's message; a written one is stored and shown in that day.
        click(log.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.btnAddNote));
        // The tap opens the note dialog, and it is the latest dialog.
        Dialog note = ShadowDialog.getLatestDialog();
        click(note.findViewById(R.id.buttonOk));
        // A blank note leaves the dialog open with its error shown, so the same dialog takes the
        // text.
        assertEquals(View.VISIBLE, note.findViewById(R.id.lblError).getVisibility());
        ((TextView) note.findViewById(R.id.editTextNotes)).setText("Weight steady, keep the diet");
        click(note.findViewById(R.id.buttonOk));
        assertEquals(List.of("Weight steady, keep the diet"), awaitRows(log, 1, R.id.txtReviewNote));

        // Reviewing the day marks its readings reviewed on the server.
        click(log.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.btnReview));
        // The review result is read from the latest toast.
        until(() -> detail.getString(R.string.monitoring_details_patient_succ_reviewing_trackers).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(detail.getString(R.string.monitoring_detail_patient_log_reviewed)), awaitRows(log, 1, R.id.lblReview));

        // The log's period: a "from" date after the "to" date meets the screen's message.
        MonitoringLogFragment logTab = child(monitored, MonitoringLogFragment.class);
        // Choosing the "Date Range" entry is what makes the from and to fields usable.
        choose(logTab.getView().findViewById(R.id.dateRangeDrp), "Date Range");
        click(logTab.getView().findViewById(R.id.relDateTopFROM));
        until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Two days after today is a later from date than the screen's to date.
        LocalDate later = LocalDate.now().plusDays(2);
        // DatePickerDialog months start at 0 while LocalDate's start at 1. For example, March is 3
        // in LocalDate and 2 in the picker.
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> detail.getString(R.string.error_text_form_date_greater_than_to_date).equals(ShadowToast.getTextOfLatestToast()));

        // The toolbar's consult action opens the add-consultation screen for this patient, as a monitoring follow-up.
        click(monitored.findViewById(R.id.rippleMenuItem));
        // The consultation screen is rebuilt from the Intent the toolbar action started, so it
        // receives the patient passed by the monitored screen.
        AddLogConsultationActivity consult = Robolectric.buildActivity(AddLogConsultationActivity.class, await(monitored, AddLogConsultationActivity.class)).setup().get();
        until(() -> "Grace Hopper".equals(((TextView) consult.findViewById(R.id.txtPatientName)).getText().toString()));
        until(() -> consult.getString(R.string.consultation_type_remote_monitoring_followup).equals(((TextView) consult.findViewById(R.id.txtDocDetails)).getText().toString()));
    }

    @Test
    public void eachEcgRowShowsItsOwnRecordingsAfterTheLogReloads() {
        // A plan on tracker "52", with readings below on the same tracker that carry an extra
        // "Normal" value.
        server.addMonitoringPlan(ORG, "Heart care", "An ECG every morning", "52");
        String patient = server.addPatient(ORG, "Grace Hopper", "Female", null, null, null);
        // addTrackerReading returns the reading's id, and attachToReading adds one file to that
        // reading.
        server.attachToReading(server.addTrackerReading(patient, "52", "72", "Normal"), "monday.png");
        MonitoringDetailActivity detail = openPlan((VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD));
        assignFirstPatient(detail);
        VerticalRecyclerView log = child(openFirstPatient(detail), MonitoringLogFragment.class).getView().findViewById(R.id.lstRecyclerView);
        // The log shows the first reading before the second one is added.
        awaitRows(log, 1, R.id.textViewTime);

        // A newer recording of two files arrives; a day note reloads the log, and its rows are bound again.
        SignInTest.sleep();
        // The second reading gets two files, so a row showing the wrong reading's files would give
        // the wrong count.
        server.attachToReading(server.addTrackerReading(patient, "52", "80", "Normal"), "tuesday.png", "tuesday-2.png");
        click(log.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.btnAddNote));
        Dialog note = ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.editTextNotes)).setText("Rhythm steady");
        click(note.findViewById(R.id.buttonOk));
        // Saving the note reloads the log, which now holds both readings.
        awaitRows(log, 2, R.id.textViewTime);
        List<Integer> thumbnails = new ArrayList<>();
        // Counts the thumbnails in each visible row's image strip. Rows without a strip are
        // skipped.
        for (int i = 0; i < log.getRecyclerViewCustom().getChildCount(); i++) {
            ViewGroup strip = log.getRecyclerViewCustom().getChildAt(i).findViewById(R.id.horizontalImageListView);
            if (strip != null) thumbnails.add(strip.getChildCount());
        }
        // The newer two-file reading comes first and the one-file reading second, so each row
        // keeps its own count after being bound again.
        assertEquals(List.of(2, 1), thumbnails);
    }

    /** Opens the first plan listed on the dashboard's monitoring tab, once its tabs are up. */
    public static MonitoringDetailActivity openPlan(VirtualPracticeDashboard dashboard) {
        openMonitoringTab(dashboard);
        VerticalRecyclerView plans = dashboard.findViewById(R.id.lstMonitoringPlans);
        awaitRows(plans, 1, R.id.txtMonitoringPlans);
        click(plans.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.lytPackageBase));
        MonitoringDetailActivity detail = Robolectric.buildActivity(MonitoringDetailActivity.class, await(dashboard, MonitoringDetailActivity.class)).setup().get();
        // Returns only once the patients tab has its view.
        child(detail, MonitoringPatientListFragment.class);
        return detail;
    }

    /** Puts the first patient of the practice on the plan for a month. */
    public static void assignFirstPatient(MonitoringDetailActivity detail) {
        // The toolbar's + picks a patient, then the assign screen: without a period chosen it says to choose one.
        click(detail.findViewById(R.id.rippleMenuItem));
        // The picker is rebuilt from the Intent the + started.
        PatientListActivity pick = Robolectric.buildActivity(PatientListActivity.class, await(detail, PatientListActivity.class)).setup().get();
        awaitRows(pick.findViewById(R.id.lstPatient), 1, R.id.textViewName);
        click(((VerticalRecyclerView) pick.findViewById(R.id.lstPatient)).getRecyclerViewCustom().getChildAt(0));
        // Robolectric does not pass results between built activities, so the picker's result
        // Intent is delivered to the detail screen as the answer to the request it started.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The Intent is kept because it is reused as the request when the assign screen's result
        // is delivered.
        Intent assign = await(detail, MonitoringAddPatient.class);
        MonitoringAddPatient add = Robolectric.buildActivity(MonitoringAddPatient.class, assign).setup().get();
        click(add.findViewById(R.id.btnAssignMonitoringPlan));
        // Assigning with no period chosen shows the error and leaves the screen open.
        assertEquals(View.VISIBLE, add.findViewById(R.id.lblError).getVisibility());
        // Waits until the one-month option has loaded its price before choosing it.
        until(() -> "Free".equals(((TextView) add.findViewById(R.id.oneMonthPlan).findViewById(R.id.txtPricePri)).getText().toString()));
        click(add.findViewById(R.id.oneMonthPlan).findViewById(R.id.lytBase));
        click(add.findViewById(R.id.btnAssignMonitoringPlan));
        // The assign screen finishes once the assignment is accepted, and only then is its result
        // Intent set.
        until(add::isFinishing);
        shadowOf(detail).receiveResult(assign, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    /** Taps the first patient on the plan's patients tab and opens the monitored patient's screen. */
    public static MonitoringPatientActivity openFirstPatient(MonitoringDetailActivity detail) {
        VerticalRecyclerView patients = child(detail, MonitoringPatientListFragment.class).getView().findViewById(R.id.lstRecyclerView);
        awaitRows(patients, 1, R.id.txtName);
        // The tap goes to the row's base layout rather than the row itself.
        click(patients.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.lytPatientBase));
        return Robolectric.buildActivity(MonitoringPatientActivity.class, await(detail, MonitoringPatientActivity.class)).setup().get();
    }

    /** The fragment of that class among the screen's fragments and theirs, once it has its view. */
    public static <T extends Fragment> T child(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        // A lambda can only capture effectively final locals, so this one-slot array lets the
        // condition store the fragment it finds.
        Object[] found = new Object[1];
        // The condition is met only when a fragment of that type exists and has created its view.
        until(() -> (found[0] = find(screen.getSupportFragmentManager().getFragments(), type)) != null && ((Fragment) found[0]).getView() != null);
        return type.cast(found[0]);
    }

    /**
     * A depth-first search in list order: each fragment is tested before its child fragments, and
     * the first match wins. Returns null when none matches.
     */
    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            // Only added fragments are searched, since getChildFragmentManager throws on a
            // fragment that is not attached.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static MonitoringFragment openMonitoringTab(VirtualPracticeDashboard dashboard) {
        // Waits until the dashboard has put its first fragment in the container.
        until(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        // The field is static and keeps its value across tests, so it is set to 0 before a tab is
        // selected.
        VirtualPracticeDashboard.lastClickTime = 0;
        dashboard.selectTab(3);
        // awaitTab returns the monitoring tab's fragment once it is shown.
        return awaitTab(dashboard, MonitoringFragment.class);
    }

    @Test
    public void anActivePlanWithoutPatientsOffersToAddOne() {
        server.addMonitoringPlan(ORG, "Heart care", "Weight every morning", "2");
        MonitoringDetailActivity detail = openPlan((VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD));
        VerticalRecyclerView patients = child(detail, MonitoringPatientListFragment.class).getView().findViewById(R.id.lstRecyclerView);
        // With no patients on the plan, the list shows its action button.
        until(() -> patients.getDoActionButtonVList().isShown());
        click(patients.getDoActionButtonVList());
        // The button opens the patient picker, the same screen the toolbar's + opens in
        // assignFirstPatient.
        await(detail, PatientListActivity.class);
    }
}
