package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.awaitRows;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.text;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.matetial.MaterialEditText;
import com.privonex.health.hp.modules.log_consultations.dialog.MultiItemListDialog;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListFragment;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentActionsTest;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.log_consultations.ui.AddConsultationDetailsActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddGoalActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationsFilter;
import com.privonex.health.hp.modules.log_consultations.ui.AddLabOrderActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.PrescribeMedicationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddMedicationToPrescriptionActivity;
import com.privonex.health.hp.modules.log_consultations.ui.CNPDFActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationDetal;

import app.session.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubs.server.ConsultationRoutes;
import stubs.server.StandInServer;

/**
 * Job 21, logged consultations on the dashboard's consultations tab: the notes the server holds are listed under
 * their date; a legacy one opens in the app's detail with its reason and note, another in the web note at the address
 * the app builds, with its PDF served by the stand-in at the link the app builds. A consultation logged from "+" with a
 * goal, a lab order and a prescription of the patient's medication, then concluded, is listed and its detail shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class LogConsultationsTest {

    /**
     * A new server for each test, stopped after it.
     */
    StandInServer server;
    /**
     * The server's consultation routes, used to seed logged consultations and labs and to read
     * back what the app saved.
     */
    ConsultationRoutes store;
    /**
     * Grace's id from the server; she is the only patient unless a test adds more.
     */
    String grace;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // Added to SignInTest.ORG, the organisation of the account that signs in, so the picker
        // and the lists can offer her.
        grace = server.addPatient(SignInTest.ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        // Kept so that tests seed and read consultations without going through the server each
        // time.
        store = server.consultations();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheLoggedConsultationsAndOpensOneInItsDetail() {
        // The last argument is true here and false in the web-note test. The true one opens
        // LogConsultationDetal, and the false one opens CNPDFActivity.
        store.addLogConsultation(grace, SignInTest.USER, "1", "Clinic Consultation", "Knee pain", "Rest for a week.", true);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        // One consultation gives two rows: the first is its date heading, so the consultation is
        // at index 1.
        List<View> rows = awaitRows(openTab(dashboard), 2);
        View row = rows.get(1);
        assertEquals("Grace Hopper", text(row, R.id.textViewReportTitle));
        // The subtitle joins the consultation type with the organisation's name.
        assertEquals("Clinic consultation @ Ada Clinic", text(row, R.id.textViewSubTitle));

        row.findViewById(R.id.reportBase).performClick();
        LogConsultationDetal detail = Robolectric.buildActivity(LogConsultationDetal.class, await(dashboard, LogConsultationDetal.class)).setup().get();
        // The clinical note loads after the screen opens, so the test waits for it before reading
        // the reason.
        until(() -> "Rest for a week.".equals(text(detail.getWindow().getDecorView(), R.id.textViewClinicalSummary)));
        assertEquals("Knee pain", text(detail.getWindow().getDecorView(), R.id.textViewResonForConsultation));
    }

    @Test
    public void aWebNoteOpensAtTheAddressTheAppBuildsWithItsPdfServed() throws Exception {
        // The id is kept to compare with the noteId and the PDF link the app builds.
        String id = store.addLogConsultation(grace, SignInTest.USER, "1", "Clinic Consultation", "Sore throat", "Gargle with salt water.", false);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        awaitRows(openTab(dashboard), 2).get(1).findViewById(R.id.reportBase).performClick();
        Intent intent = await(dashboard, CNPDFActivity.class);
        // The address is built from values the app stored at sign-in, plus the server's uuid for
        // Grace.
        String token = AppPrefs.getUserAuthToken(dashboard), patientUuid = store.patientUuid(grace);
        // Every part is compared in this order, including the mobile-view, embedded and os
        // parameters.
        assertEquals("https://" + AppPrefs.getAdminPortal(dashboard) + "/e/note/webview?mode=mobile-view&embedded=1&os=android&token=" + token
                + "&orgUUID=" + AppPrefs.getOrganizationUuid(dashboard) + "&patientId=" + patientUuid + "&noteId=" + id, intent.getStringExtra("url"));
        String pdf = intent.getStringExtra("download_url");
        assertEquals(server.baseUrl() + "api/logConsultationClientApi/logConsultationSummaryPdfLink/" + id + "?token=" + token + "&sourceType=4", pdf);
        try (InputStream in = new URL(pdf).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Gargle with salt water."));
        }
        CNPDFActivity note = Robolectric.buildActivity(CNPDFActivity.class, intent).setup().get();
        // The note screen loads the same address into its web view.
        assertEquals(intent.getStringExtra("url"), shadowOf(note.webViewHealthNet).getLastLoadedUrl());
    }

    @Test
    public void aConsultationLoggedFromPlusWithoutANoteMeetsTheMandatoryCheck() {
        AddLogConsultationActivity add = openAdd((VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD));
        add.findViewById(R.id.btnSave).performClick();
        // Saving with no review note puts the mandatory-field error on that field's input layout.
        assertEquals(add.getString(R.string.error_mandatory_field_missing), String.valueOf(((FloatingMultiLineEditTextExt) add.findViewById(R.id.txtReviewNote)).getTextInputLayout().getError()));
    }

    @Test
    public void aConsultationLoggedWithAGoalALabOrderAndAPrescriptionIsListedWithWhatWasEntered() throws Exception {
        // A branch for USER, a lab, and an appointment today at 9:00 give the add screen a
        // practice location, a lab and an appointment to offer.
        server.patientDetails().addBranch(SignInTest.ORG, "Main Street Clinic", SignInTest.USER);
        store.addLab(SignInTest.ORG, "City Lab");
        String visit = server.appointments().add(grace, SignInTest.USER, "clinic", LocalDate.now().atTime(9, 0));
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        // Posts a prescription for Grace straight to the server, using the token the app stored,
        // so the prescription picker has one medication. post fails the test unless the reply
        // holds "status":true.
        post(server.baseUrl() + "api/doctorsClientApi/savePrescription", "token=" + AppPrefs.getUserAuthToken(dashboard) + "&patientId=" + grace
                + "&medicationId=0&name=Amoxicillin&startDate=01/12/2026&medicineDosage=500 mg three times a day");
        AddLogConsultationActivity add = openAdd(dashboard);
        // Waits for the add screen to load the branch as its practice location.
        until(() -> "Main Street Clinic".equals(text(add.getWindow().getDecorView(), R.id.txtPracticeLocation)));
        add.findViewById(R.id.btnEditConsultationDetails).performClick();
        // peek leaves the started intent queued, so returnTo can take it later with
        // getNextStartedActivityForResult.
        AddConsultationDetailsActivity details = Robolectric.buildActivity(AddConsultationDetailsActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        // The details screen loads the same branch into its drop-down before it is saved.
        until(() -> "Main Street Clinic".equals(((DropDownView) details.findViewById(R.id.ddvAt)).getText()));
        details.findViewById(R.id.btnSave).performClick();
        returnTo(add, details);
        // The patient's appointment of the day is offered to associate with the consultation.
        AppointmentActionsTest.choose(add.findViewById(R.id.ddvAssociatedAppointment),
                "Clinic consultation 9:00 AM, " + DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).format(LocalDate.now()));

        add.findViewById(R.id.btnAddTarget).performClick();
        AddGoalActivity goal = Robolectric.buildActivity(AddGoalActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((FloatingEditTextExt) goal.findViewById(R.id.txtGoal)).setText("Walk 5 km a day");
        ((FloatingMultiLineEditTextExt) goal.findViewById(R.id.txtDetails)).setText("Build up over two weeks");
        // Save finishes the goal screen with its result, which returnTo then passes to the add
        // screen.
        goal.findViewById(R.id.btnSave).performClick();
        returnTo(add, goal);

        add.findViewById(R.id.btnAddLab).performClick();
        // Built the same way as the goal screen, from the intent peeked on the add screen.
        AddLabOrderActivity lab = Robolectric.buildActivity(AddLabOrderActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((MaterialEditText) lab.findViewById(R.id.txtTextDiagnostic)).setText("Full blood count");
        ((MaterialEditText) lab.findViewById(R.id.txtReason)).setText("Tiredness");
        lab.findViewById(R.id.btnSave).performClick();
        returnTo(add, lab);

        // Clicks again on each poll until the latest dialog is the MultiItemListDialog; a click
        // that shows no such dialog is simply tried again.
        until(() -> {
            add.findViewById(R.id.btnAddPrescription).performClick();
            return ShadowDialog.getLatestDialog() instanceof MultiItemListDialog;
        });
        VerticalRecyclerView medications = ShadowDialog.getLatestDialog().findViewById(R.id.verticalRecyclerView);
        // The one medication posted earlier is the only row, and tapping it starts the prescribe
        // screen.
        awaitRows(medications, 1).get(0).performClick();
        // Idles so the tap's work runs and the prescribe screen's intent is recorded before it is
        // peeked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PrescribeMedicationActivity prescribe = Robolectric.buildActivity(PrescribeMedicationActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((FloatingEditTextExt) prescribe.findViewById(R.id.txtTakeFor)).setText("7");
        ((FloatingEditTextExt) prescribe.findViewById(R.id.txtQuantity)).setText("21");
        // The menu's main button saves the prescription; returnTo waits for the screen to finish.
        prescribe.onMenuMainButtonClick();
        returnTo(add, prescribe);

        ((FloatingEditTextExt) add.findViewById(R.id.txtReason)).setText("Fatigue");
        ((FloatingMultiLineEditTextExt) add.findViewById(R.id.txtReviewNote)).setText("Iron-rich diet, recheck in a month.");
        add.findViewById(R.id.btnSave).performClick();
        // Saving starts the dashboard again. A new dashboard is built from that intent, and its
        // list is checked.
        VirtualPracticeDashboard after = Robolectric.buildActivity(VirtualPracticeDashboard.class, await(add, VirtualPracticeDashboard.class)).setup().get();
        // The server recorded the consultation against the appointment chosen in the drop-down.
        assertTrue(store.loggedConsultations(grace).get(0).endsWith(" for appointment " + visit));
        // Two rows again: the date heading, then the new consultation.
        View row = awaitRows(logList(after), 2).get(1);
        assertEquals("Grace Hopper", text(row, R.id.textViewReportTitle));
        row.findViewById(R.id.reportBase).performClick();
        View detail = Robolectric.buildActivity(LogConsultationDetal.class, await(after, LogConsultationDetal.class)).setup().get().getWindow().getDecorView();
        // The detail's sections fill in after it opens; the lab test's name view is waited for
        // before anything is read.
        until(() -> detail.findViewById(R.id.textViewTextName) != null);
        assertEquals("Full blood count", text(detail, R.id.textViewTextName));
        assertEquals("Iron-rich diet, recheck in a month.", text(detail, R.id.textViewClinicalSummary));
        assertEquals("Fatigue", text(detail, R.id.textViewResonForConsultation));
        assertEquals("Walk 5 km a day", text(detail, R.id.textViewGoalTitle));
        // The prescription section shows the medication's name in textViewNotesDate and includes
        // the quantity 21 in textViewNotesText.
        assertEquals("Amoxicillin", text(detail, R.id.textViewNotesDate));
        assertTrue(text(detail, R.id.textViewNotesText).contains("21"));
    }

    @Test
    public void aGoalEditedBeforeTheConsultationIsSavedIsChangedNotAddedAgain() {
        AddLogConsultationActivity add = openAdd((VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD));
        add.findViewById(R.id.btnAddTarget).performClick();
        AddGoalActivity goal = Robolectric.buildActivity(AddGoalActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((FloatingEditTextExt) goal.findViewById(R.id.txtGoal)).setText("Walk 5 km a day");
        goal.findViewById(R.id.btnSave).performClick();
        returnTo(add, goal);

        ViewGroup goals = add.findViewById(R.id.targetBase);
        // The first child of targetBase is the goal just added, and its edit button starts
        // AddGoalActivity again for that goal.
        SignInTest.click(goals.getChildAt(0).findViewById(R.id.btnEditItem));
        AddGoalActivity edit = Robolectric.buildActivity(AddGoalActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((FloatingEditTextExt) edit.findViewById(R.id.txtGoal)).setText("Walk 8 km a day");
        edit.findViewById(R.id.btnSave).performClick();
        returnTo(add, edit);
        // Still one goal, now showing the new text, and the server holds only the edited goal.
        assertEquals(1, goals.getChildCount());
        assertEquals("Walk 8 km a day", text(goals.getChildAt(0), R.id.txtGoal));
        assertEquals(List.of("Walk 8 km a day"), store.goals(grace));
    }

    @Test
    public void aMedicationAddedFromThePrescriptionPickerIsPrescribed() {
        AddLogConsultationActivity add = openAdd((VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD));
        // Clicked until the picker dialog shows, as in the prescription test.
        until(() -> {
            add.findViewById(R.id.btnAddPrescription).performClick();
            return ShadowDialog.getLatestDialog() instanceof MultiItemListDialog;
        });
        // The picker's add button starts AddMedicationToPrescriptionActivity for a medication not
        // in its list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddItem).performClick();
        AddMedicationToPrescriptionActivity medication = Robolectric.buildActivity(AddMedicationToPrescriptionActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        // The quantity field is set up after the screen opens, so the test waits for it.
        until(() -> medication.editTextQuantity != null);
        ((TextView) medication.findViewById(R.id.autoMedication)).setText("Ibuprofen");
        medication.editTextQuantity.setText("1");
        medication.onMenuMainButtonClick();
        returnTo(add, medication);
        // The new medication shows in the prescription section before the consultation is saved.
        assertEquals("Ibuprofen", text(add.findViewById(R.id.prescriptionBase), R.id.txtName));
        ((FloatingMultiLineEditTextExt) add.findViewById(R.id.txtReviewNote)).setText("Take with food.");
        add.findViewById(R.id.btnSave).performClick();
        await(add, VirtualPracticeDashboard.class);
        // After the save, Ibuprofen is the first of Grace's medication items in the server's
        // health record.
        assertEquals("Ibuprofen", server.healthRecord().items(grace, "medication").get(0).get("name"));
    }

    @Test
    public void theConsultActionOfAConfirmedAppointmentOpensTheAddScreenForItsPatient() {
        // An appointment tomorrow at 10:30 is set to state "2" before sign-in; its details screen
        // then offers the consult action.
        server.appointments().setState(server.appointments().add(grace, SignInTest.USER, "clinic", LocalDate.now().plusDays(1).atTime(10, 30)), "2");
        AppointmentsListFragment tab = AppointmentsListTest.openAppointmentsTab(new SignInTest().signIn(SignInTest.PASSWORD));
        AppointmentsListTest.awaitRows(tab, 1, R.id.textViewTitle);
        AppointmentsListTest.row(tab, 0).findViewById(R.id.appointmentBaseList).performClick();
        AppointmentDetailView details = Robolectric.buildActivity(AppointmentDetailView.class, await(tab.getActivity(), AppointmentDetailView.class)).setup().get();
        // Triggers the action that the details offer under the appointment_consult label.
        AppointmentActionsTest.action(details, R.string.appointment_consult);
        AddLogConsultationActivity add = Robolectric.buildActivity(AddLogConsultationActivity.class, shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        // The add screen opened from the appointment loads its patient's name.
        until(() -> "Grace Hopper".equals(text(add.getWindow().getDecorView(), R.id.txtPatientName)));
    }

    @Test
    public void aGoalOrALabTestWithoutANameMeetsTheAppsMessage() {
        AddLogConsultationActivity add = openAdd((VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD));
        add.findViewById(R.id.btnAddTarget).performClick();
        // getNext consumes the recorded intent here, because this test never hands a result back.
        AddGoalActivity goal = Robolectric.buildActivity(AddGoalActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        goal.findViewById(R.id.btnSave).performClick();
        assertEquals(goal.getString(R.string.error_mandatory_field_missing), String.valueOf(((FloatingEditTextExt) goal.findViewById(R.id.txtGoal)).getTextInputLayout().getError()));
        add.findViewById(R.id.btnAddLab).performClick();
        AddLabOrderActivity lab = Robolectric.buildActivity(AddLabOrderActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        lab.findViewById(R.id.btnSave).performClick();
        // An empty lab test meets its own message, on the diagnostic field's input layout.
        assertEquals(lab.getString(R.string.lo_testname_missing), String.valueOf(((MaterialEditText) lab.findViewById(R.id.txtTextDiagnostic)).textInputLayout.getError()));
    }

    @Test
    public void theFilterNarrowsTheListAndADateRangeWithoutDatesMeetsTheAppsMessage() {
        server.patientDetails().addBranch(SignInTest.ORG, "Main Street Clinic", SignInTest.USER);
        // Two consultations, of types "1" and "2", and a branch give the filter a location to load
        // and a type to narrow by.
        store.addLogConsultation(grace, SignInTest.USER, "1", "Clinic Consultation", "Knee pain", "Rest for a week.", true);
        store.addLogConsultation(grace, SignInTest.USER, "2", "Video Consultation", "Cough", "Drink fluids.", true);
        VirtualPracticeDashboard signedIn = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        PatientsListTest.awaitPatientsTab(signedIn);
        // the dashboard on its consultations tab, as the app opens it after a consultation is logged
        ActivityController<VirtualPracticeDashboard> home = Robolectric.buildActivity(VirtualPracticeDashboard.class,
                new Intent(signedIn, VirtualPracticeDashboard.class).putExtra("tabPosition", 2)).setup();
        VerticalRecyclerView list = logList(home.get());
        // Three rows: one date heading and the two consultations.
        awaitRows(list, 3);
        SignInTest.click(home.get().findViewById(R.id.imageViewFilterButtonBase));
        LogConsultationsFilter filter = Robolectric.buildActivity(LogConsultationsFilter.class, await(home.get(), LogConsultationsFilter.class)).setup().get();
        // Waits for the filter to load its location before any choice is made.
        until(() -> "Main Street Clinic".equals(filter.ddvConsultationLocation.getText()));
        tap(filter.radioDateRange);
        SignInTest.click(filter.textViewApplay);
        // Applying a date range with no dates leaves the filter open and shows the from-date
        // message.
        assertEquals(filter.getString(R.string.provide_from_date), ShadowToast.getTextOfLatestToast());
        tap(filter.radioButtonAll);
        AppointmentActionsTest.choose(filter.ddvConsultationType, "Video consultation");
        SignInTest.click(filter.textViewApplay);
        // After switching back to all dates and choosing the video type, apply succeeds and the
        // filter finishes.
        assertTrue(filter.isFinishing());
        // The pause and resume bring the dashboard back to its list with the filter in force; the
        // list then has a heading and one row.
        home.pause().resume();
        View row = awaitRows(list, 2).get(1);
        assertEquals("Video consultation @ Ada Clinic", text(row, R.id.textViewSubTitle));
    }

    /** Touches the radio as a finger does (it answers touches, not clicks) and lets its check settle. */
    static void tap(RadioButtonCustom radio) {
        // A down event and then an up event at (1, 1), with zero times and meta state, make a tap.
        radio.radioButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        radio.radioButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    static AddLogConsultationActivity openAdd(VirtualPracticeDashboard dashboard) {
        // Opens the consultations tab first, where the dashboard's main menu button starts the
        // patient picker.
        openTab(dashboard);
        dashboard.onMenuMainButtonClick();
        PatientListActivity pick = Robolectric.buildActivity(PatientListActivity.class, await(dashboard, PatientListActivity.class)).setup().get();
        VerticalRecyclerView patients = pick.findViewById(R.id.lstPatient);
        // Picks the first patient, who is Grace unless others were added.
        awaitRows(patients, 1).get(0).performClick();
        // Returns the picker's result intent to the dashboard with RESULT_OK, as a finished pick
        // would.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        AddLogConsultationActivity add = Robolectric.buildActivity(AddLogConsultationActivity.class, await(dashboard, AddLogConsultationActivity.class)).setup().get();
        // The goal button's listener is used as the sign that the add screen has finished setting
        // up.
        until(() -> add.findViewById(R.id.btnAddTarget).hasOnClickListeners());
        return add;
    }

    /** Waits for the screen to finish with its result and hands that to the add screen. */
    static void returnTo(AddLogConsultationActivity add, Activity child) {
        // The child must have finished before its result code and intent are read.
        until(child::isFinishing);
        // Takes the parent's next recorded start for a result, so that intent must still be
        // queued; this is why callers peek rather than get it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void post(String url, String form) throws Exception {
        // With setDoOutput set, writing the form body makes this a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The whole reply is read and must contain "status":true.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":true"));
    }

    static VerticalRecyclerView openTab(VirtualPracticeDashboard dashboard) {
        PatientsListTest.awaitPatientsTab(dashboard);
        // Opens the consultations tab only after the patients tab has shown.
        dashboard.bottomBar.getTabWithId(R.id.tab_Consultation).performClick();
        return logList(dashboard);
    }

    static VerticalRecyclerView logList(VirtualPracticeDashboard dashboard) {
        // The list lives in the ConsultationFragmentLog that awaitTab waits for.
        return awaitTab(dashboard, ConsultationFragmentLog.class).getView().findViewById(R.id.lstLog);
    }

    @Test
    public void thePatientPickerLoadsTheNextPageWhenItsLastRowIsReached() {
        // Thirty more patients, numbered 10 to 39, make 31 together with Grace.
        for (int i = 10; i < 40; i++) server.addPatient(SignInTest.ORG, "Patient " + i);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        openTab(dashboard);
        dashboard.onMenuMainButtonClick();
        PatientListActivity pick = Robolectric.buildActivity(PatientListActivity.class, await(dashboard, PatientListActivity.class)).setup().get();
        RecyclerView rows = ((VerticalRecyclerView) pick.findViewById(R.id.lstPatient)).getRecyclerViewCustom();
        // The first page holds 25 of them.
        until(() -> rows.getAdapter().getItemCount() == 25);
        // Scrolling to index 24, the last row of that page, should load the rest: 31 - 25 = 6
        // more.
        rows.scrollToPosition(24);
        until(() -> {
            // The list is laid out at 1080 by 1920 on each poll so the scrolled-to row is bound
            // and the next page can be requested.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            return rows.getAdapter().getItemCount() == 31;
        });
    }
}
