package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.click;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.LineChart;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringLogFragment;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.MonitoringTest;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.HealthDataFragment;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddBloodPressureTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddBloodSugarTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry.AddEcgTrackerActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField.AddTrackerSeekBarWithSingleFieldActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.HealthRecordTest;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import stubs.server.StandInServer;

/**
 * Job 14: a patient's trackers in the health record's trackers tab, a reading entered through the screen the
 * IntentFactory opens for the tracker, shown in the tracker's log and chart.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    /**
     * ORG is the organisation the server adds the patient and the monitoring plan to; PASSWORD is
     * what openTrackersTab hands to signIn.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    /**
     * A new server is started before each test and stopped after it.
     */
    StandInServer server;
    String patientId;
    /**
     * Set only by openTrackersTab and read later by MonitoringTest.openPlan, so it stays null
     * until a test has opened the trackers tab.
     */
    VirtualPracticeDashboard dashboard;

    @Before
    public void startServer() throws Exception {
        // startPractice returns the server the sign-in talks to, and the id addPatient returns is
        // what profile() writes into the patient JSON.
        server = SignInTest.startPractice();
        patientId = server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aReadingEnteredIsListedInTheLogAndChart() {
        TrackersFragment trackers = openTrackersTab();
        // With no extra tracking set up, the tab lists two trackers, Weight first, and each row's
        // title is in textViewAllergyTitle.
        assertEquals(List.of("Weight", "Blood Pressure"), awaitRows(trackers.verticalListView, 2, R.id.textViewAllergyTitle));
        TrackerLogActivity log = openLog(trackers, 0);
        Intent add = openEntry(log);
        // The entry screen is built from the Intent the add button started; the same Intent is
        // later used to hand the screen's result back to the log.
        AddTrackerSingleField entry = Robolectric.buildActivity(AddTrackerSingleField.class, add).setup().get();

        // A weight above the template's limit meets the screen's message and is not sent.
        entry.editTextFieldOne.setText("950");
        // rippleMenu is the save action; with 950 typed, the screen sets an error on the field
        // instead of finishing.
        click(entry.findViewById(R.id.rippleMenu));
        assertEquals(entry.getString(R.string.error_value_greater), String.valueOf(entry.editTextFieldOne.getError()));
        entry.editTextNote.setText("After breakfast");
        // save types 72.5 over the rejected value and leaves the note in place, so the note is
        // saved with the accepted reading.
        save(log, add, entry, "72.5");

        // Back in the log: the reading, its note, and the chart's one point.
        String reading = awaitRows(log.verticalListView, 1, R.id.textViewReading).get(0);
        // The reading row joins the value with the unit label that the entry screen's unit
        // drop-down shows.
        assertEquals("72.5 Kilogram (kg)", reading);
        RecyclerView rows = log.verticalListView.getRecyclerViewCustom();
        // With one reading, child 0 of the log holds the chart and child 2 holds the note text.
        assertEquals("After breakfast", ((TextView) rows.getChildAt(2).findViewById(R.id.textViewNoteText)).getText().toString());
        LineChart chart = rows.getChildAt(0).findViewById(R.id.chartTracker);
        // The chart fills after the list, so the test polls until it holds exactly one point
        // before reading its value.
        until(() -> chart.getData() != null && chart.getData().getEntryCount() == 1);
        assertEquals(72.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void theUnitSettingChangesTheUnitReadingsAreShownAndCheckedIn() {
        TrackersFragment trackers = openTrackersTab();
        // The result is ignored; the wait only makes sure the tracker rows exist before openLog
        // taps row 0.
        awaitRows(trackers.verticalListView, 2, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openLog(trackers, 0);
        Intent add = openEntry(log);
        // A first reading of 80 is saved in kilograms; further down it is shown again, converted
        // to the new unit.
        save(log, add, Robolectric.buildActivity(AddTrackerSingleField.class, add).setup().get(), "80");
        awaitRows(log.verticalListView, 1, R.id.textViewReading);

        // The unit drop-down of the next entry: pounds.
        add = openEntry(log);
        AddTrackerSingleField entry = Robolectric.buildActivity(AddTrackerSingleField.class, add).setup().get();
        assertEquals("Kilogram (kg)", entry.dropDownUnit.getText());
        // These are the same steps as choose, written out: item 1 of the dialog's list is picked,
        // and the toast confirms that the setting was stored before the drop-down text is checked.
        click(entry.dropDownUnit.getClickView());
        ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        units.performItemClick(units.getAdapter().getView(1, null, units), 1, 0);
        until(() -> entry.getString(R.string.settings_unit_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Pound (lb)", entry.dropDownUnit.getText());
        // 600 is above the limit in kilograms but not in pounds.
        save(log, add, entry, "600");
        // The log is newest first: the new 600 lb, then the earlier 80 kg shown in pounds, 80 ×
        // 2.2046 ≈ 176.37, shown as 176.4.
        assertEquals(List.of("600 Pound (lb)", "176.4 Pound (lb)"), awaitRows(log.verticalListView, 2, R.id.textViewReading));
    }

    @Test
    public void anEntryIsEditedReviewedOrDeletedFromItsDetail() {
        // A plan has to exist so that MonitoringTest.openPlan has one to open later in this test.
        server.addMonitoringPlan(ORG, "Weight care", "Weight every morning", "2");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 2, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openLog(trackers, 0);
        Intent add = openEntry(log);
        save(log, add, Robolectric.buildActivity(AddTrackerSingleField.class, add).setup().get(), "80");
        awaitRows(log.verticalListView, 1, R.id.textViewReading);
        add = openEntry(log);
        save(log, add, Robolectric.buildActivity(AddTrackerSingleField.class, add).setup().get(), "81");
        // Two readings are now logged, 81 the newer and 80 the older, so the older one sits
        // further down the log.
        awaitRows(log.verticalListView, 2, R.id.textViewReading);

        // The older reading is edited through the entry screen, which opens on its value.
        TrackerSingleFieldDetailActivity edited = openDetail(log, 3);
        // Who logged it, and when it was added.
        String logged = ((TextView) edited.findViewById(R.id.txtTestResults)).getText().toString();
        // The text must be a name, " @ ", a 12-hour time with AM or PM, a word ending in a comma,
        // then a two-digit day, a three-letter month and a four-digit year; a failed match prints
        // the text.
        assertTrue(logged, logged.matches(".+ @ \\d\\d:\\d\\d [AP]M \\S+, \\d\\d \\w{3} \\d{4}"));
        click(edited.findViewById(R.id.btnEdit));
        // await returns the Intent the Edit button started, and the entry screen built from it
        // opens with the stored value.
        Intent edit = await(edited, AddTrackerSingleField.class);
        AddTrackerSingleField entry = Robolectric.buildActivity(AddTrackerSingleField.class, edit).setup().get();
        assertEquals("80", entry.editTextFieldOne.getText().toString());
        entry.editTextFieldOne.setText("79");
        click(entry.findViewById(R.id.rippleMenu));
        until(entry::isFinishing);
        // Once the entry screen finishes, its result is passed up by hand, from the entry to the
        // detail screen and then from the detail screen to the log, using the Intent openDetail
        // kept in detailIntent.
        shadowOf(edited).receiveResult(edit, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // Pressing back leaves the detail screen, whose result code and Intent are forwarded to
        // the log on the next line.
        edited.onBackPressed();
        shadowOf(log).receiveResult(detailIntent, shadowOf(edited).getResultCode(), shadowOf(edited).getResultIntent());
        // The log keeps two rows while it refreshes: wait for the edited value.
        until(() -> awaitRows(log.verticalListView, 2, R.id.textViewReading).equals(List.of("81 Kilogram (kg)", "79 Kilogram (kg)")));

        // The newest reading is reviewed where the app offers it, from the log of the patient monitored on a plan: the screen marks it.
        MonitoringDetailActivity plan = MonitoringTest.openPlan(dashboard);
        MonitoringTest.assignFirstPatient(plan);
        MonitoringPatientActivity monitored = MonitoringTest.openFirstPatient(plan);
        // The monitored patient's log is the list inside the MonitoringLogFragment child, found by
        // its view id.
        VerticalRecyclerView monitoredLog = MonitoringTest.child(monitored, MonitoringLogFragment.class).getView().findViewById(R.id.lstRecyclerView);
        // Both readings, including the edited one, show here in the same newest-first order.
        assertEquals(List.of("81 Kilogram (kg)", "79 Kilogram (kg)"), awaitRows(monitoredLog, 2, R.id.textViewReading));
        // Child 1 is the row of the newest reading, and its base view takes the click that starts
        // the detail screen.
        click(monitoredLog.getRecyclerViewCustom().getChildAt(1).findViewById(R.id.logRowTypeOneBase));
        TrackerSingleFieldDetailActivity detail = Robolectric.buildActivity(TrackerSingleFieldDetailActivity.class, await(monitored, TrackerSingleFieldDetailActivity.class)).setup().get();
        // The review button gets its listener only once the screen has loaded the entry; a click
        // before that would do nothing.
        until(() -> detail.findViewById(R.id.btnReview).hasOnClickListeners());
        click(detail.findViewById(R.id.btnReview));
        // The review is shown in two ways: the reviewed icon turns visible and the success toast
        // appears.
        until(() -> detail.findViewById(R.id.imageViewReviewed).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.monitoring_details_patient_succ_reviewing_tracker), ShadowToast.getTextOfLatestToast());
        // The other one is deleted after the dialog's confirmation and leaves the log.
        TrackerSingleFieldDetailActivity other = openDetail(log, 3);
        click(other.findViewById(R.id.btnDelete));
        // Delete asks for confirmation in a FourViewDialog, and its ok button confirms.
        click(((FourViewDialog) ShadowDialog.getLatestDialog()).okButton);
        until(other::isFinishing);
        // The result is forwarded with RESULT_OK and no data, and the log reloads without the
        // deleted reading.
        shadowOf(log).receiveResult(detailIntent, Activity.RESULT_OK, null);
        assertEquals(List.of("81 Kilogram (kg)"), awaitRows(log.verticalListView, 1, R.id.textViewReading));
    }

    @Test
    public void aBloodPressureReadingIsSavedWithItsTwoValues() {
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 2, R.id.textViewAllergyTitle);
        // Row 1 of the tab is Blood Pressure, whose add button starts AddBloodPressureTrackerEntry
        // rather than the single-field screen.
        TrackerLogActivity log = openLog(trackers, 1);
        Intent add = openEntry(log, AddBloodPressureTrackerEntry.class);
        AddBloodPressureTrackerEntry entry = Robolectric.buildActivity(AddBloodPressureTrackerEntry.class, add).setup().get();

        // Diastolic above systolic meets the screen's message and is not sent.
        entry.editTextFieldSystolic.setText("80");
        entry.editTextFieldDiastolic.setText("120");
        click(entry.findViewById(R.id.rippleMenu));
        // This check's message comes as a toast, not as an error on a field.
        assertEquals(entry.getString(R.string.err_systolic_less_than_diastolic), ShadowToast.getTextOfLatestToast());
        entry.editTextFieldSystolic.setText("120");
        entry.editTextFieldDiastolic.setText("80");
        // saved clicks rippleMenu, waits for the screen to finish, checks RESULT_OK and hands that
        // result to the log.
        saved(log, add, entry);
        // The row shows systolic/diastolic followed by the unit.
        assertEquals(List.of("120/80 mmHg"), awaitRows(log.verticalListView, 1, R.id.textViewReading));
        // The chart has a line for each value.
        LineChart chart = log.verticalListView.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.chartTracker);
        // The two entries in total are one point in each of two data sets.
        until(() -> chart.getData() != null && chart.getData().getEntryCount() == 2);
        // Data set 0 holds the systolic value and data set 1 the diastolic value.
        assertEquals(120f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(80f, chart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void aBloodSugarReadingIsSavedWithItsMealTime() {
        // Adds a third tracker for the patient on the server, which the tab lists after the two
        // default ones.
        server.trackPatient(patientId, "3");
        TrackersFragment trackers = openTrackersTab();
        assertEquals(List.of("Weight", "Blood Pressure", "Blood Sugar"), awaitRows(trackers.verticalListView, 3, R.id.textViewAllergyTitle));
        TrackerLogActivity log = openLog(trackers, 2);
        Intent add = openEntry(log, AddBloodSugarTrackerEntry.class);
        AddBloodSugarTrackerEntry entry = Robolectric.buildActivity(AddBloodSugarTrackerEntry.class, add).setup().get();
        // The meal-time drop-down starts on Fasting.
        assertEquals("Fasting", entry.bloodSugerTrackerType.getText());
        choose(entry.bloodSugerTrackerType, 4);
        // Basal insulin asks for its dose instead of a reading.
        assertEquals(View.VISIBLE, entry.relativeLayout700.getVisibility());
        click(entry.findViewById(R.id.rippleMenu));
        // Saving with the dose empty puts the mandatory-field error on the dose field, and the
        // screen stays open.
        assertEquals(entry.getString(R.string.error_mandatory_field_missing), String.valueOf(entry.editTextBasalInsulin.getError()));
        // Item 2 switches back to a reading, and 950 then fails the upper limit just as the weight
        // did.
        choose(entry.bloodSugerTrackerType, 2);
        entry.editTextFieldBloodSugerReading.setText("950");
        click(entry.findViewById(R.id.rippleMenu));
        assertEquals(entry.getString(R.string.error_value_greater), String.valueOf(entry.editTextFieldBloodSugerReading.getError()));
        entry.editTextFieldBloodSugerReading.setText("135");
        saved(log, add, entry);
        // The reading text has padding around it, hence trim; item 2 appears in the brackets as
        // After Meal.
        assertEquals("135 mg/dL [After Meal / Glucometer]", awaitRows(log.verticalListView, 1, R.id.textViewReading).get(0).trim());
        LineChart chart = log.verticalListView.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.chartTracker);
        until(() -> chart.getData() != null && chart.getData().getEntryCount() == 1);
        assertEquals(135f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void aChoiceAndAScaleReadingAreSaved() {
        // Two trackers are added, so the tab has four rows: row 2 opens the choice screen and row
        // 3 the seek-bar screen.
        server.trackPatient(patientId, "51", "57");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 4, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openLog(trackers, 2);
        Intent add = openEntry(log, AddTrackerChoiceWithSingleFieldActivity.class);
        AddTrackerChoiceWithSingleFieldActivity ketone = Robolectric.buildActivity(AddTrackerChoiceWithSingleFieldActivity.class, add).setup().get();
        // Saving with nothing chosen or entered meets the screen's message.
        click(ketone.findViewById(R.id.rippleMenu));
        // The toast message is formatted with the tracker's name and the field's name.
        assertEquals(ketone.getString(R.string.err_empty_form_with_radio_buttons_and_textfield_message, "Ketone level", "Ketones"), ShadowToast.getTextOfLatestToast());
        ((RadioButtonCustom) ketone.findViewById(R.id.rad3)).setChecked(true);
        // Idles the main looper for a second so the radio button's change is handled before the
        // value is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((FloatingEditTextExt) ketone.findViewById(R.id.txtValue)).setText("1.5");
        saved(log, add, ketone);
        // The log row joins the chosen option, the typed value and the unit.
        assertEquals(List.of("Positive - 1.5 Millimoles per litre (mmol/L)"), awaitRows(log.verticalListView, 1, R.id.textViewReading));

        // Reassigning log and add lets the same helpers drive the second tracker.
        log = openLog(trackers, 3);
        add = openEntry(log, AddTrackerSeekBarWithSingleFieldActivity.class);
        AddTrackerSeekBarWithSingleFieldActivity fatigue = Robolectric.buildActivity(AddTrackerSeekBarWithSingleFieldActivity.class, add).setup().get();
        // The seek bar's raw position 70 of 100 is the third step of the 0-3 scale.
        ((SeekBarWithLabel) fatigue.findViewById(R.id.seekBar)).setSeekPosition(70);
        saved(log, add, fatigue);
        // That third step is labelled Moderate in the log.
        assertEquals(List.of("Moderate"), awaitRows(log.verticalListView, 1, R.id.textViewReading));
    }

    @Test
    public void aKetoneUnitChangeKeepsTheOtherUnits() throws Exception {
        server.trackPatient(patientId, "51");
        TrackersFragment trackers = openTrackersTab();
        // Three rows: the two default trackers plus the one just added.
        awaitRows(trackers.verticalListView, 3, R.id.textViewAllergyTitle);
        // Weight in pounds on the weight's entry screen, then the ketone level in mg/dL on the ketone's.
        TrackerLogActivity weightLog = openLog(trackers, 0);
        Intent add = openEntry(weightLog);
        // A first reading is saved so the weight log is not empty before the second weight entry
        // screen opens.
        save(weightLog, add, Robolectric.buildActivity(AddTrackerSingleField.class, add).setup().get(), "80");
        awaitRows(weightLog.verticalListView, 1, R.id.textViewReading);
        // This entry screen is used only to change the unit and is never saved.
        AddTrackerSingleField weight = Robolectric.buildActivity(AddTrackerSingleField.class, openEntry(weightLog)).setup().get();
        choose(weight.dropDownUnit, 1);
        // The toast shows the unit choice was stored before the ketone screen is opened.
        until(() -> weight.getString(R.string.settings_unit_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        TrackerLogActivity log = openLog(trackers, 2);
        AddTrackerChoiceWithSingleFieldActivity ketone = Robolectric.buildActivity(AddTrackerChoiceWithSingleFieldActivity.class,
                openEntry(log, AddTrackerChoiceWithSingleFieldActivity.class)).setup().get();
        ((RadioButtonCustom) ketone.findViewById(R.id.rad3)).setChecked(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // ddvUnits is the ketone screen's unit drop-down, and item 1 is picked from it.
        choose(ketone.findViewById(R.id.ddvUnits), 1);
        // Polls the stored unit settings until the ketone's new choice appears in them.
        until(() -> AppPrefs.getUserUnitSettings(ketone).contains("bloodKetone = 2"));
        // The settings text is parsed as JSON: weight still holds the value its pounds choice
        // stored and waist keeps its own, so the ketone change did not overwrite the other units.
        org.json.JSONObject units = new org.json.JSONObject(AppPrefs.getUserUnitSettings(ketone));
        assertEquals(List.of("2", "1"), List.of(units.getString("weight"), units.getString("waist")));
    }

    @Test
    public void aSymptomSavedWithoutItsAnswerIsNotSent() {
        server.trackPatient(patientId, "64");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 3, R.id.textViewAllergyTitle);
        // This tracker's log has no chart, so openChartlessLog returns without waiting for rows.
        TrackerLogActivity log = openChartlessLog(trackers, 2);
        Intent add = openEntry(log, AddTrackerSeekBarWithSingleFieldActivity.class);
        AddTrackerSeekBarWithSingleFieldActivity melena = Robolectric.buildActivity(AddTrackerSeekBarWithSingleFieldActivity.class, add).setup().get();
        // Saves with no answer chosen.
        click(melena.findViewById(R.id.rippleMenu));
        // Keeps idling for two seconds so that a request, if one were sent, would reach the server
        // before its request log is checked.
        for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; sleep()) ShadowLooper.idleMainLooper();
        // The server's request log must contain no addTrackerEntry call.
        assertTrue(server.requestLog().stream().noneMatch(l -> l.contains("addTrackerEntry")));
        // Answered, it is saved.
        ((RadioButtonCustom) melena.findViewById(R.id.rad1)).setChecked(true);
        // rad1 is the answer the log then shows as Yes.
        saved(log, add, melena);
        assertEquals(List.of("Yes"), awaitRows(log.verticalListView, 1, R.id.textViewReading));
    }

    @Test
    public void aHypoglycemiaEpisodeIsSavedWithItsScale() {
        server.trackPatient(patientId, "71");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 3, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openChartlessLog(trackers, 2);
        Intent add = openEntry(log, AddTrackerSeekBarWithSingleFieldActivity.class);
        AddTrackerSeekBarWithSingleFieldActivity episode = Robolectric.buildActivity(AddTrackerSeekBarWithSingleFieldActivity.class, add).setup().get();
        ((SeekBarWithLabel) episode.findViewById(R.id.seekBar)).setSeekPosition(70);
        saved(log, add, episode);
        assertEquals(List.of("Moderate"), awaitRows(log.verticalListView, 1, R.id.textViewReading));
    }

    @Test
    public void anEcgIsSavedWithItsRecording() throws Exception {
        server.trackPatient(patientId, "52");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 3, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openChartlessLog(trackers, 2);
        Intent add = openEntry(log, AddEcgTrackerActivity.class);
        AddEcgTrackerActivity ecg = Robolectric.buildActivity(AddEcgTrackerActivity.class, add).setup().get();
        // An ECG without its recording meets the screen's message.
        click(ecg.findViewById(R.id.rippleMenu));
        // This check's message comes as a toast.
        assertEquals(ecg.getString(R.string.ecg_attachment_count_zero), ShadowToast.getTextOfLatestToast());
        // The recording picked through the upload view is uploaded and saved with the entry.
        ecg.onActivityResult(1983, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(HealthRecordTest.png(ecg, "ecg.png"))));
        // Waits until the upload view counts one finished upload before saving.
        until(() -> ecg.fileUploadView.completedUploads == 1);
        saved(log, add, ecg);
        // ECG rows are waited on through textViewData, because no reading text is checked for
        // them.
        awaitRows(log.verticalListView, 1, R.id.textViewData);
        // Child 1 is the entry's row, and its attachments layout is visible because the recording
        // was saved with the entry.
        View row = log.verticalListView.getRecyclerViewCustom().getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lytAttachments).getVisibility());
    }

    @Test
    public void exerciseAndSkinReadingsAreSavedThroughThePatientAppsRoute() {
        // Two trackers are added, so the tab has four rows: row 2 is exercise and row 3 is skin,
        // which has no chart.
        server.trackPatient(patientId, "4", "21");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 4, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openLog(trackers, 2);
        Intent add = openEntry(log, AddExerciseTrackerEntry.class);
        AddExerciseTrackerEntry exercise = Robolectric.buildActivity(AddExerciseTrackerEntry.class, add).setup().get();
        exercise.editTextFieldDuration.setText("30");
        // These screens save through their own saveButton, so the Runnable overload is used
        // instead of rippleMenu.
        saved(log, add, exercise, () -> click(exercise.saveButton));
        assertEquals(List.of("30 mins [Brisk Walk]"), awaitRows(log.verticalListView, 1, R.id.textViewReading));

        log = openChartlessLog(trackers, 3);
        add = openEntry(log, AddSkinTrackerEntry.class);
        AddSkinTrackerEntry skin = Robolectric.buildActivity(AddSkinTrackerEntry.class, add).setup().get();
        // The details are mandatory.
        click(skin.saveButton);
        // The error sits on the inner square edit text of the custom field, not on the field
        // itself.
        assertEquals(skin.getString(R.string.error_mandatory_field_missing), String.valueOf(skin.editTextSkinConditionHistory.getEditTextCustomSquareExt().getError()));
        skin.editTextSkinConditionHistory.setText("Rash on the left forearm");
        saved(log, add, skin, () -> click(skin.saveButton));
        assertEquals("Rash on the left forearm", awaitRows(log.verticalListView, 1, R.id.textViewReading).get(0).trim());
    }

    @Test
    public void theHighestMoodIsSaved() {
        server.trackPatient(patientId, "50");
        TrackersFragment trackers = openTrackersTab();
        awaitRows(trackers.verticalListView, 3, R.id.textViewAllergyTitle);
        TrackerLogActivity log = openChartlessLog(trackers, 2);
        Intent add = openEntry(log, AddMoodTrackerEntry.class);
        AddMoodTrackerEntry mood = Robolectric.buildActivity(AddMoodTrackerEntry.class, add).setup().get();
        // The slider dragged to its end shows the last mood, and that mood is saved.
        mood.seekBarMood.seekBar.setProgress(100);
        assertEquals("Excellent", mood.textViewSmilyText.getText().toString());
        saved(log, add, mood);
        assertEquals("Excellent", awaitRows(log.verticalListView, 1, R.id.textViewReading).get(0).trim());
    }

    /** Picks an item of a drop-down's selection dialog. */
    static void choose(DropDownView dropDown, int item) {
        // getClickView is the part that opens the selection dialog, and the latest dialog is the
        // one it has just shown.
        click(dropDown.getClickView());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        // performItemClick needs a row view, so one is made from the adapter for that position;
        // the position is the item index and the id is 0.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, 0);
        // Idles the main looper so the work the pick posts is done before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shared between openDetail and the test that has to hand the detail screen's result back to
     * the log with the same Intent; each openDetail call overwrites it.
     */
    static Intent detailIntent;

    /** Taps a row of the log and opens the entry's detail screen that it starts. */
    static TrackerSingleFieldDetailActivity openDetail(TrackerLogActivity log, int row) {
        // await returns the Intent the row's click started, from which the detail screen is built.
        click(log.verticalListView.getRecyclerViewCustom().getChildAt(row));
        detailIntent = await(log, TrackerSingleFieldDetailActivity.class);
        TrackerSingleFieldDetailActivity d = Robolectric.buildActivity(TrackerSingleFieldDetailActivity.class, detailIntent).setup().get();
        // The screen counts as loaded once its review button has a listener, so callers can click
        // its buttons straight away.
        until(() -> d.findViewById(R.id.btnReview).hasOnClickListeners());
        return d;
    }

    // ------------------------------------------------------------------ the way there

    /** Signs in, then opens the patient's health record on its trackers tab with the Intent PatientDetailsActivity builds. */
    TrackersFragment openTrackersTab() {
        // signIn returns the activity reached after sign-in, here the dashboard, which is kept for
        // the monitoring steps.
        dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        // Entry screens check readings against the tracker template, so the test waits for the
        // template to arrive in AppPrefs first.
        until(() -> !AppPrefs.getTrackerTemplate(dashboard).isEmpty());
        Intent intent = new Intent(dashboard, PatientHealthDataActivity.class);
        intent.putExtra("patient", profile());
        // TRACKER_FRAGMENT makes the record open on its trackers tab.
        intent.putExtra("fragment", HealthDataFragment.TRACKER_FRAGMENT);
        PatientHealthDataActivity record = Robolectric.buildActivity(PatientHealthDataActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the fragment it finds; until polls until the
        // fragment, its trackers child and that child's list all exist.
        HealthDataFragment[] tabs = new HealthDataFragment[1];
        until(() -> (tabs[0] = (HealthDataFragment) record.getSupportFragmentManager().findFragmentById(R.id.containerHealthData)) != null
                && tabs[0].getTrackersFragment() != null && tabs[0].getTrackersFragment().verticalListView != null);
        return tabs[0].getTrackersFragment();
    }

    /** Taps the tracker's card in the list and opens the log it starts. */
    static TrackerLogActivity openLog(TrackersFragment trackers, int row) {
        // graphLayout is the part of the card that takes the tap, and await returns the Intent it
        // started, which is used to build the log.
        click(trackers.verticalListView.getRecyclerViewCustom().getChildAt(row).findViewById(R.id.graphLayout));
        TrackerLogActivity log = Robolectric.buildActivity(TrackerLogActivity.class, await(trackers.getActivity(), TrackerLogActivity.class)).setup().get();
        // The log's first answer brings the user's unit settings that the entry screens read.
        until(() -> log.verticalListView.getRecyclerViewCustom().getAdapter().getItemCount() > 0);
        return log;
    }

    /** Opens the log of a tracker that has no chart (openLog waits for one): it is empty until the first reading. */
    static TrackerLogActivity openChartlessLog(TrackersFragment trackers, int row) {
        // These are the same steps as openLog, without waiting for the adapter to have items.
        click(trackers.verticalListView.getRecyclerViewCustom().getChildAt(row).findViewById(R.id.graphLayout));
        return Robolectric.buildActivity(TrackerLogActivity.class, await(trackers.getActivity(), TrackerLogActivity.class)).setup().get();
    }

    /** The log's add button: the Intent of the entry screen the IntentFactory picks. */
    static Intent openEntry(TrackerLogActivity log) {
        // Defaults to AddTrackerSingleField, the screen the weight tracker's add button starts.
        return openEntry(log, AddTrackerSingleField.class);
    }

    static Intent openEntry(TrackerLogActivity log, Class<? extends Activity> screen) {
        // The caller names the screen class it expects, and await returns the Intent started for
        // it.
        click(log.addNewTrackerEntry);
        return await(log, screen);
    }

    /** Types the value, saves, and hands the screen's result back to the log. */
    static void save(TrackerLogActivity log, Intent add, AddTrackerSingleField entry, String value) {
        // setText replaces any earlier text, so a value that was rejected before is overwritten.
        entry.editTextFieldOne.setText(value);
        saved(log, add, entry);
    }

    /** Saves the entry screen and hands its result back to the log. */
    static void saved(TrackerLogActivity log, Intent add, app.base.BaseActivity entry) {
        // Most entry screens here save through the rippleMenu view.
        saved(log, add, entry, () -> click(entry.findViewById(R.id.rippleMenu)));
    }

    /** Saves through the screen's own save button and hands its result back to the log. */
    static void saved(TrackerLogActivity log, Intent add, Activity entry, Runnable save) {
        save.run();
        until(entry::isFinishing);
        // A save that did not finish with RESULT_OK fails here instead of at a later row check.
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // Robolectric does not deliver one activity's result to another, so RESULT_OK is passed to
        // the log by hand with the add Intent, and the log then reloads.
        shadowOf(log).receiveResult(add, Activity.RESULT_OK, null);
    }

    PatientProfileInfo profile() {
        try {
            // Jackson reads a minimal profile JSON in which patientId is both the profile id and
            // the user id, and showDailyLogsToVp is false.
            return new ObjectMapper().readValue("{\"status\":true,\"profileInfo\":{\"id\":\"" + patientId + "\",\"fullName\":\"Grace Hopper\","
                    + "\"gender\":\"Female\",\"status\":true,\"isUserApproved\":true,\"showDailyLogsToVp\":false,\"user\":{\"id\":\"" + patientId + "\"}}}", PatientProfileInfo.class);
        } catch (Exception e) {
            // readValue throws checked exceptions, which are rethrown unchecked so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Idles until the list shows the expected number of rows; returns the texts of the given view in each row. */
    public static List<String> awaitRows(VerticalRecyclerView view, int expected, int textId) {
        // Rows are counted by whether they contain textId, so rows without that view, such as a
        // chart card, are left out of both the count and the result.
        RecyclerView list = view.getRecyclerViewCustom();
        List<String> texts = new ArrayList<>();
        // Polls for up to ten seconds, sleeping between rounds, and returns on the first round
        // whose count matches.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            // Each round lets 100 ms of posted main-thread work run, so replies from the server
            // reach the adapter.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The list is measured and laid out at a fixed 1080×4000 size so that it creates and
            // binds child views for the rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // Texts are gathered again on each round, so the list returned is only from the round
            // that matched.
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                if (t != null) texts.add(t.getText().toString());
            }
            if (texts.size() == expected) return texts;
        }
        // After ten seconds the error lists the texts of the last round.
        throw new AssertionError("the list shows " + texts + ", not " + expected + " rows");
    }
}
