/*
 * Drives a patient's health record end to end under Robolectric against the StandInServer that
 * startPractice returns, one fresh server per test. Each test signs in through the patient details
 * screen, opens a tab of PatientHealthDataActivity, and works the add, edit, detail and delete
 * screens of reports, journal replies, allergies, conditions, medications, social and family
 * history and hospital stays. It checks both the rows shown and what the server stored.
 * Robolectric does not launch started activities, so each step catches the started Intent with
 * await, builds that activity itself, and hands its result back with receiveResult so the calling
 * list reloads. Asynchronous replies are waited for with until, awaitRows and listRows. The
 * details screen is opened once per test instance and reused by later openRecord calls.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersTest.awaitRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui.HealthJournalReplyActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.AddReportActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.DetailReportActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.AddAllergyActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.MedicationDetailViewActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.PatientMedicationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.AddHealthConditionActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.PatientHealthConditionDetailView;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.PatientHealthConditionListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.PatientAllergyDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.PatientAllergyListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.AddFamilyMedicalHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.PatientFamilyHistoryListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.AddHospitalizationActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.PatientHospitalizationDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.PatientHospitalizationListActivity;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.activity.AddPatientSocialHistoryActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.activity.PatientSocialHistoryDetailActivity;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Job 12, a patient's health record (PatientHealthDataActivity with the tabs of HealthDataFragment), opened by a
 * card of the patient details screen: the reports tab lists the patient's reports; a report added with an attached file
 * (uploaded to the stand-in's s3 address) is listed, opens in its detail screen, and its file is fetched back; the
 * journal tab lists the patient's daily log, and a reply written on the reply screen is stored and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    /**
     * Sign-in account, password and organisation. USER is the account whose authorities one test
     * narrows. ORG is the organisation that both the patient and the organisation's medication are
     * added to.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    /**
     * Replaced for every test by startServer and stopped by stopServer, so no stored item or
     * request log entry carries over between tests.
     */
    StandInServer server;
    /**
     * The id addPatient returns. It keys the seeded daily log and every items(...) lookup that
     * checks what the screens saved.
     */
    String patientId;

    @Before
    public void startServer() throws Exception {
        // SignInTest.startPractice supplies the server that the sign-in and patient-details
        // helpers used by openRecord expect.
        server = SignInTest.startPractice();
        // The patient name here must match the name openRecord passes to
        // PatientDetailsTest.openDetails, or the patients list has no row to open.
        patientId = server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
    }

    @After
    public void stopServer() {
        // Closes the server this test's startServer started.
        server.stop();
    }

    @Test
    public void reportsAndJournalOfThePatient() throws Exception {
        // Seeded before any screen opens, so the journal tab's fetch includes it; the journal
        // later expects exactly this one row.
        server.healthRecord().addDailyLog(patientId, "Slept badly, headache in the morning.");

        // Reports tab: empty at first; the action bar's add icon opens the form.
        PatientHealthDataActivity record = openRecord(2).get();
        // The tab strip draws its titles white, on a dark background.
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) record.findViewById(R.id.sliding_tabs_nw).getBackground()).getColor()) < 0.5f);
        // The reports tab's list. It is kept so that, after the add screen's result is delivered,
        // the same view can be polled for the new row.
        VerticalRecyclerView reports = record.findViewById(R.id.lstReportContent);
        // With nothing saved yet, awaitRows is asked for zero report titles and must return an
        // empty list.
        assertEquals(new ArrayList<String>(), awaitRows(reports, 0, R.id.textViewReportTitle));
        // The action bar add icon's handler, called directly; the AddReportActivity it starts is
        // caught by await on the next line.
        record.onMenuItemButtnCalick();
        // await returns the Intent the record started for AddReportActivity. The same Intent is
        // passed to receiveResult later, so the result reaches the request it answers.
        Intent addIntent = await(record, AddReportActivity.class);
        // setup() runs the created, started and resumed steps, so the form's fields exist before
        // they are filled.
        AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class, addIntent).setup().get();

        // A report without a name meets the mandatory-field message, and nothing is sent.
        add.onMenuMainButtonClick();
        // Saving with no report name puts the mandatory-field message on the name field's error
        // rather than sending anything.
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.txtTestName));
        // The server saw no saveMedicalTest request, so validation stopped the save before any
        // network call.
        assertTrue(server.requestLog().stream().noneMatch(l -> l.contains("saveMedicalTest")));

        // Name, date, centre and results are filled through the FloatingEditTextExt helper
        // text(...).
        text(add, R.id.txtTestName, "Full blood count");
        text(add, R.id.txtTestTakenDate, "02 Dec 2026");
        text(add, R.id.txtTestCentre, "City Lab");
        text(add, R.id.txtTestResults, "Haemoglobin 13.5 g/dL");
        // The file chosen in the gallery comes back to the screen, which uploads it.
        File file = png(add, "blood-count.png");
        // Feeds the gallery's answer straight to onActivityResult: a request code, RESULT_OK, and
        // a data URI pointing at the cached PNG, as if the picker had returned it.
        add.onActivityResult(1983, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The screen's upload view, which counts finished uploads in completedUploads.
        com.privonex.health.hp.managers.image_uploader.CentralFileUploadView upload = add.findViewById(R.id.fileUploadView);
        // Saving waits until the one picked file has finished uploading, so the saved report
        // carries its attachment.
        until(() -> upload.completedUploads == 1);
        // The second save has every field filled and the upload done, so the form saves and then
        // finishes itself.
        add.onMenuMainButtonClick();
        // isFinishing turning true is the sign the save reply arrived and the form closed with its
        // result set.
        until(add::isFinishing);
        // Hands the form's result intent back to the record against addIntent, as the platform
        // would. This is what makes the reports tab reload.
        shadowOf(record).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // After the reload exactly one report title is listed, the one just saved.
        assertEquals(List.of("Full blood count"), awaitRows(reports, 1, R.id.textViewReportTitle));

        // The report's row opens its detail, whose attachment is the uploaded file.
        reports.getRecyclerViewCustom().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reportBase).performClick();
        // Builds the detail screen from the Intent the row's click started.
        DetailReportActivity detail = Robolectric.buildActivity(DetailReportActivity.class, await(record, DetailReportActivity.class)).setup().get();
        // The detail's request for the item's history appearing in the server log is taken as the
        // sign that the detail has loaded before its fields are read.
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("getHistoryForPHRItem")));
        // The detail shows what was entered in the form: the report's name here and the test
        // centre below.
        assertEquals("Full blood count", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        assertEquals("City Lab", ((TextView) detail.findViewById(R.id.txtTestCenter)).getText().toString());
        // Tapping the attachment area starts a viewer; getNextStartedActivity pops that Intent and
        // reads its "attachments" extra.
        detail.findViewById(R.id.attachmentBase).performClick();
        // The extra comes back as Serializable, hence the unchecked cast to the attachment list.
        @SuppressWarnings("unchecked") List<Attachments> files = (List<Attachments>) shadowOf(detail).getNextStartedActivity().getSerializableExtra("attachments");
        // Fetches the first attachment's URL and compares the bytes with the file on disk. A match
        // shows the upload stored the exact picked file.
        try (InputStream in = new URL(files.get(0).getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // Journal tab: the patient's log, answered on the reply screen.
        ActivityController<PatientHealthDataActivity> journalScreen = openRecord(3);
        // openRecord reuses the cached details screen and taps the card for tab 3, the journal.
        VerticalRecyclerView journal = journalScreen.get().findViewById(R.id.lstJournalContent);
        // The journal shows the one seeded daily log entry, read from each row's txtComment.
        assertEquals(List.of("Slept badly, headache in the morning."), awaitRows(journal, 1, R.id.txtComment));
        // Adapter position 0 is the seeded entry; its reply area starts
        // HealthJournalReplyActivity.
        journal.getRecyclerViewCustom().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lytReply).performClick();
        // The reply screen is built from the Intent the journal started.
        HealthJournalReplyActivity reply = Robolectric.buildActivity(HealthJournalReplyActivity.class,
                await(journalScreen.get(), HealthJournalReplyActivity.class)).setup().get();
        ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt) reply.findViewById(R.id.lytReplyBox).findViewById(R.id.txtComment)).setText("Take paracetamol and rest; tell us if it lasts.");
        // The send button of the reply box stores the reply on the server and adds it to the reply
        // screen's own list.
        reply.findViewById(R.id.imageViewSendOrMic).performClick();
        // The reply screen lists the log and the reply in that order, two txtComment rows.
        assertEquals(List.of("Slept badly, headache in the morning.", "Take paracetamol and rest; tell us if it lasts."),
                awaitRows(reply.findViewById(R.id.lstJournalContent), 2, R.id.txtComment));
        // Pausing and resuming the journal screen makes it show the stored reply too; the same
        // view is then polled for both rows.
        journalScreen.pause().resume();
        assertEquals(List.of("Slept badly, headache in the morning.", "Take paracetamol and rest; tell us if it lasts."), awaitRows(journal, 2, R.id.txtComment));
    }


    /** The reports tab fetches the patient's reports with the session's token in the request's header, not in its address. */
    @Test
    public void theReportsAreFetchedWithoutTheTokenInTheAddress() throws Exception {
        // Opening the record on tab 2 makes the reports tab fetch the patient's reports.
        openRecord(2);
        // Waits for at least one getPatientMedicalTest request before checking them, so the next
        // assertion is not passed by an empty log.
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("getPatientMedicalTest")));
        // Every logged reports request is checked, and none may carry "token=" in its address.
        assertTrue(server.requestLog().stream().filter(l -> l.contains("getPatientMedicalTest")).noneMatch(l -> l.contains("token=")));
    }

    /** Job 13 for the kinds that share the list, add, detail and delete path (an allergy). */
    @Test
    public void anAllergyIsAddedShownEditedAndDeleted() throws Exception {
        // The controller is kept, not just the activity, so the record can be paused and resumed
        // after the add.
        ActivityController<PatientHealthDataActivity> recordScreen = openRecord(0);
        // openProfileRow waits for the profile tab's nine rows, taps the "Allergies" one and
        // builds the list screen it starts.
        PatientAllergyListActivity list = openProfileRow(recordScreen.get(), "Allergies", PatientAllergyListActivity.class);

        // The list's add icon starts the allergy form.
        list.findViewById(R.id.imageViewAddNew).performClick();
        Intent addIntent = await(list, AddAllergyActivity.class);
        AddAllergyActivity add = Robolectric.buildActivity(AddAllergyActivity.class, addIntent).setup().get();
        // Only the allergy's name is filled, so the first save below fails on the trigger field.
        text(add, R.id.editTextAllergy, "Peanuts");
        add.onMenuMainButtonClick();
        // The mandatory-field message lands on editTextTriggered, the first field still empty.
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextTriggered));
        text(add, R.id.editTextTriggered, "Peanut butter");
        text(add, R.id.editTextReaction, "Hives");
        add.onMenuMainButtonClick();
        until(add::isFinishing);
        // Passing the form's result to the list makes it reload; one allergy title is then
        // expected.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // listRows waits up to ten seconds for exactly one row, then returns its title text.
        assertEquals(List.of("Peanuts"), listRows(list.listView, R.id.textViewAllergyTitle, 1));
        // Pausing and resuming the record refreshes its profile tab, whose "Allergies" row should
        // now summarise the new entry.
        recordScreen.pause().resume();
        // Polls until the profile row's summary reads the saved allergy. row throws AssertionError
        // while the row is not yet laid out, and that is treated as not yet.
        until(() -> {
            try {
                // The record may have rebuilt its tabs on resume: the profile list on screen now.
                VerticalRecyclerView shown = recordScreen.get().findViewById(R.id.lstProfileContent);
                // Measuring and laying out the RecyclerView makes it create its child views; row
                // only scans children that exist. The tall height lets rows lower down get views
                // too.
                shown.getRecyclerViewCustom().measure(0, 0);
                shown.getRecyclerViewCustom().layout(0, 0, 1080, 4000);
                // txtContent is the profile row's summary line under its title.
                return "Peanuts".equals(((TextView) row(shown, "Allergies").findViewById(R.id.txtContent)).getText().toString());
            } catch (AssertionError notYet) {
                // A missing row is expected while the list reloads, so the poll just tries again.
                return false;
            }
        });

        // The detail shows what was entered; an edit there is saved and shown with its history.
        list.listView.getListViewCustom().getChildAt(0).performClick();
        // Clicking the list's first row started the allergy detail; its Intent is kept for the
        // result handed back later.
        Intent detailIntent = await(list, PatientAllergyDetailActivity.class);
        PatientAllergyDetailActivity detail = Robolectric.buildActivity(PatientAllergyDetailActivity.class, detailIntent).setup().get();
        // The reaction appears once the detail's load reply arrives, so its text is polled rather
        // than read at once.
        until(() -> "Hives".equals(detail.textViewReactionBy.getText().toString()));
        // The detail's floating action button starts the same AddAllergyActivity, now as an edit
        // of this entry.
        detail.floatingActionButton.performClick();
        Intent editIntent = await(detail, AddAllergyActivity.class);
        AddAllergyActivity edit = Robolectric.buildActivity(AddAllergyActivity.class, editIntent).setup().get();
        // Only the reaction is changed; name and trigger stay as loaded into the form.
        text(edit, R.id.editTextReaction, "Hives and swelling");
        edit.onMenuMainButtonClick();
        until(edit::isFinishing);
        // The edit's result goes back to the detail, which reloads the entry and its history.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The history block turning visible marks that the detail has reloaded after the edit.
        until(() -> detail.lytHistoryBase.getVisibility() == View.VISIBLE);
        assertEquals("Hives and swelling", detail.textViewReactionBy.getText().toString());
        // The server's stored allergy, the first of the patient's "allergy" items, carries the
        // edited reaction.
        assertEquals("Hives and swelling", server.healthRecord().items(patientId, "allergy").get(0).get("reaction"));
        // Leaving the detail sets its result; passing that to the list lets the list reload before
        // the delete below.
        detail.onBackButtonCLick();
        shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        // A long press deletes it, once confirmed.
        listRows(list.listView, R.id.textViewAllergyTitle, 1);
        // A long press on the only row opens the confirmation dialog; its OK button carries out
        // the delete.
        list.listView.getListViewCustom().getChildAt(0).performLongClick();
        ((app.dialog.FourViewDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).okButton.performClick();
        // After the confirmed delete, the list is polled until it shows no rows.
        assertEquals(List.of(), listRows(list.listView, R.id.textViewAllergyTitle, 0));
        // The server has no allergy left for the patient.
        assertEquals(List.of(), server.healthRecord().items(patientId, "allergy"));
    }

    /** A health condition's name is picked from the ICD-11 search while typing; its detail's history lists its adding. */
    @Test
    public void aHealthConditionIsPickedFromTheIcd11Search() throws Exception {
        // Tab 0 is the profile tab, where the health condition row lives.
        PatientHealthDataActivity record = openRecord(0).get();
        // The "Health Conditions" row opens the condition list screen.
        PatientHealthConditionListActivity list = openProfileRow(record, "Health Conditions", PatientHealthConditionListActivity.class);
        list.findViewById(R.id.imageViewAddNew).performClick();
        Intent addIntent = await(list, AddHealthConditionActivity.class);
        // The add form whose name field searches conditions as the user types.
        AddHealthConditionActivity add = Robolectric.buildActivity(AddHealthConditionActivity.class, addIntent).setup().get();

        // The name field is an AutoCompleteTextView whose adapter is filled from the server's
        // search reply.
        android.widget.AutoCompleteTextView name = add.findViewById(R.id.editTextNameHealthCondition);
        // Typing "diab" makes the field search; the server's reply fills the adapter with three
        // suggestions.
        name.setText("diab");
        until(() -> name.getAdapter() != null && name.getAdapter().getCount() == 3);
        // The request log shows the search sent the typed text as the term query parameter.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/ops/n-api/v1/organization/getMedicalConditionsICD11?term=diab")));
        // Calls the field's item listener directly with position 1, the second suggestion, as a
        // tap in the drop-down would.
        name.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // The chosen suggestion's title replaces the typed text.
        assertEquals("Type 2 diabetes mellitus", name.getText().toString());
        // Picking also fills the condition's code label with the suggestion's code.
        assertEquals("5A11", ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) add.findViewById(R.id.lblNameOfConditionCode)).getText());
        add.onMenuMainButtonClick();
        until(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The condition list reuses the allergy row's title id, textViewAllergyTitle, for its
        // rows.
        assertEquals(List.of("Type 2 diabetes mellitus"), listRows(list.findViewById(R.id.listView), R.id.textViewAllergyTitle, 1));

        // Its detail's history, asked for by the condition's uuid, lists its adding.
        ((com.privonex.health.hp.customview.listview.VerticalListView) list.findViewById(R.id.listView)).getListViewCustom().getChildAt(0).performClick();
        // The detail is built from the Intent the first row's click started.
        PatientHealthConditionDetailView detail = Robolectric.buildActivity(PatientHealthConditionDetailView.class, await(list, PatientHealthConditionDetailView.class)).setup().get();
        // The history block shows once the detail's history request has answered.
        until(() -> detail.lytHistoryBase.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.lytHistoryList).performClick();
        // The history list screen started from the detail's history area.
        PHRHistoryListActivity history = Robolectric.buildActivity(PHRHistoryListActivity.class, await(detail, PHRHistoryListActivity.class)).setup().get();
        // Exactly one history entry, the condition's adding, headed "Health condition added".
        assertEquals(List.of("Health condition added"), listRows(history.findViewById(R.id.listView), R.id.textHead, 1));
    }

    /** Typing on narrows the ICD-11 suggestions; the one tapped in the narrowed list is the condition filled in. */
    @Test
    public void aHealthConditionIsPickedFromTheNarrowedSuggestions() throws Exception {
        // Same path as the previous test up to the add form, without keeping the add Intent.
        PatientHealthDataActivity record = openRecord(0).get();
        PatientHealthConditionListActivity list = openProfileRow(record, "Health Conditions", PatientHealthConditionListActivity.class);
        list.findViewById(R.id.imageViewAddNew).performClick();
        AddHealthConditionActivity add = Robolectric.buildActivity(AddHealthConditionActivity.class, await(list, AddHealthConditionActivity.class)).setup().get();

        android.widget.AutoCompleteTextView name = add.findViewById(R.id.editTextNameHealthCondition);
        name.setText("diab");
        // The broad term first loads three suggestions, as in the previous test.
        until(() -> name.getAdapter() != null && name.getAdapter().getCount() == 3);
        // A longer text makes the field search again; the adapter is replaced by the narrower
        // reply.
        name.setText("Diabetes m");
        // One suggestion is left, so position 0 below is the narrowed one, not the first of the
        // earlier three.
        until(() -> name.getAdapter().getCount() == 1);
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The filled name and code belong to the one suggestion left after narrowing.
        assertEquals("Diabetes mellitus, other specified type", name.getText().toString());
        assertEquals("5A13", ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) add.findViewById(R.id.lblNameOfConditionCode)).getText());
    }

    /** A medication is picked from the organisation's list, saved, and then stopped from its detail screen. */
    @Test
    public void aMedicationFromTheOrganisationsListIsAddedAndStopped() throws Exception {
        // The organisation's medication is added before the form opens, because the form loads the
        // organisation's list when it opens and expects one entry.
        server.healthRecord().addOrgMedication(ORG, "Metformin 500 mg tablet", "Metformin", "1", "Tablet", "500", "mg", "By mouth");
        PatientHealthDataActivity record = openRecord(0).get();
        PatientMedicationListActivity list = openProfileRow(record, "Medications", PatientMedicationListActivity.class);
        // imageViewAddNew is read as a field of the list screen and clicked to start the
        // medication form.
        list.imageViewAddNew.performClick();
        Intent addIntent = await(list, AddMedicationSingleNew.class);
        AddMedicationSingleNew add = Robolectric.buildActivity(AddMedicationSingleNew.class, addIntent).setup().get();
        android.widget.AutoCompleteTextView name = add.findViewById(R.id.autoMedication);
        // The organisation's list has loaded once the name field's adapter holds its single
        // medication.
        until(() -> name.getAdapter() != null && name.getAdapter().getCount() == 1);
        add.onMenuMainButtonClick();
        // Saving with no medication chosen sets the mandatory-field error on the name field
        // itself.
        assertEquals(add.getString(R.string.error_text_mandatory_field), String.valueOf(name.getError()));
        name.setText("Metformin 500 mg tablet");
        // Picking position 0 fills the form from the organisation's medication.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The name field then holds the generic name, not the full product name that was typed.
        assertEquals("Metformin", name.getText().toString());
        // The strength is filled from the picked medication.
        assertEquals("500", add.editTextStrength.getText());
        // The quantity is the only field left to fill before the save can succeed.
        add.editTextQuantity.setText("1");
        add.onMenuMainButtonClick();
        until(add::isFinishing);
        // The first stored medication of the patient, read as a field-to-value map.
        Map<String, String> saved = server.healthRecord().items(patientId, "medication").get(0);
        // The stored dosage strength is the value the form built from the picked medication's
        // fields.
        assertEquals("500,2", saved.get("dosageStrength"));
        // The way it is taken comes from the organisation's medication, not from any field filled
        // in this test.
        assertEquals("By mouth", saved.get("dosageTaken"));
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // After the result is handed back, the list shows one row titled with the generic name.
        assertEquals(List.of("Metformin"), listRows(list.listView, R.id.textViewMedicationTitle, 1));

        list.listView.getListViewCustom().getChildAt(0).performClick();
        MedicationDetailViewActivity detail = Robolectric.buildActivity(MedicationDetailViewActivity.class, await(list, MedicationDetailViewActivity.class)).setup().get();
        // A running medication offers the stop action in the detail's menu.
        assertTrue(detail.stopMedicationItem.isVisible());
        // Clicking the stop menu item opens a dialog; its submit button sends the stop.
        shadowOf(detail).clickMenuItem(R.id.action_stop_medication);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The server marks the stored medication "Stopped".
        until(() -> "Stopped".equals(server.healthRecord().items(patientId, "medication").get(0).get("medicationStatus")));
        // Once stopped, the detail hides its edit button and its stop item.
        until(() -> detail.floatingActionButton.getVisibility() == View.GONE);
        assertTrue(!detail.stopMedicationItem.isVisible());

        // Its history lists the stop over the adding, each with the fields it changed.
        until(() -> detail.lytHistoryBase.getVisibility() == View.VISIBLE);
        // The history area opens the history list for this medication.
        detail.findViewById(R.id.lytHistoryList).performClick();
        PHRHistoryListActivity history = Robolectric.buildActivity(PHRHistoryListActivity.class, await(detail, PHRHistoryListActivity.class)).setup().get();
        com.privonex.health.hp.customview.listview.VerticalListView entries = history.findViewById(R.id.listView);
        // Two entries, newest first: the change from stopping above the adding.
        assertEquals(List.of("Medication changed", "Medication added"), listRows(entries, R.id.textHead, 2));
        // The first entry's text names the changed field with its old and new values.
        assertEquals("Medication status: Ongoing \u2192 Stopped", ((TextView) entries.getListViewCustom().getChildAt(0).findViewById(R.id.lblHistory)).getText().toString());
    }

    /** The social history, empty at first, is written in its form, shown on the profile and in its detail, and edited there. */
    @Test
    public void theSocialHistoryIsSavedShownAndEdited() throws Exception {
        // The controller is kept so the record can be paused and resumed after the save.
        ActivityController<PatientHealthDataActivity> recordScreen = openRecord(0);
        // With no social history saved yet, the profile row opens the form directly rather than a
        // detail screen.
        AddPatientSocialHistoryActivity add = openProfileRow(recordScreen.get(), "Social History", AddPatientSocialHistoryActivity.class);
        // Occupation, smoking yes with its frequency, and alcohol no are the answers the summary
        // below is built from.
        text(add, R.id.txtOccupation, "Teacher");
        // tap sends touch events because RadioButtonCustom reacts to touches, not clicks.
        tap(add.findViewById(R.id.smoking_yes));
        text(add, R.id.txtSmokeFreq, "5 a day");
        tap(add.findViewById(R.id.alcohol_no));
        add.onMenuMainButtonClick();
        until(add::isFinishing);
        // Pause and resume make the profile tab reload its rows.
        recordScreen.pause().resume();
        // Polls the record's current profile list, waits for its nine rows, then checks the social
        // history summary.
        until(() -> {
            VerticalRecyclerView shown = recordScreen.get().findViewById(R.id.lstProfileContent);
            awaitRows(shown, 9, R.id.txtTitle);
            // The summary joins occupation, smoking answer, frequency and alcohol answer with ",
            // ".
            return "Teacher, Yes, 5 a day, No".equals(((TextView) row(shown, "Social History").findViewById(R.id.txtContent)).getText().toString());
        });

        // Opened again, the row shows the detail; its edit button fills the form with what was saved.
        row(recordScreen.get().findViewById(R.id.lstProfileContent), "Social History").performClick();
        // With a saved social history, the row now starts the detail screen.
        PatientSocialHistoryDetailActivity detail = Robolectric.buildActivity(PatientSocialHistoryDetailActivity.class,
                await(recordScreen.get(), PatientSocialHistoryDetailActivity.class)).setup().get();
        android.widget.ListView entries = detail.findViewById(R.id.listSocialHistory);
        // The detail is ready once its list has twenty entries and its edit button shows.
        until(() -> entries.getAdapter().getCount() == 20 && detail.findViewById(R.id.floatingActionButton).getVisibility() == View.VISIBLE);
        // Entry 0 holds the occupation under its heading.
        assertEquals("Teacher", ((TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.txtSubHeading)).getText().toString());
        // Entry 2 is checked by its heading rather than a value, since no year was entered.
        assertEquals("Year of passing", ((TextView) entries.getAdapter().getView(2, null, entries).findViewById(R.id.txtHeading)).getText().toString());
        detail.findViewById(R.id.floatingActionButton).performClick();
        Intent editIntent = await(detail, AddPatientSocialHistoryActivity.class);
        // The edit form, built from the detail's Intent, comes back filled with the saved answers,
        // checked below.
        AddPatientSocialHistoryActivity edit = Robolectric.buildActivity(AddPatientSocialHistoryActivity.class, editIntent).setup().get();
        assertEquals("Teacher", ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) edit.findViewById(R.id.txtOccupation)).getText());
        assertTrue(((RadioButtonCustom) edit.findViewById(R.id.smoking_yes)).getChecked());
        assertEquals("5 a day", ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) edit.findViewById(R.id.txtSmokeFreq)).getText());
        // Only the occupation changes; the other saved answers are sent unchanged.
        text(edit, R.id.txtOccupation, "Head teacher");
        edit.onMenuMainButtonClick();
        until(edit::isFinishing);
        // The edit's result returns to the detail, which reloads its entries.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Polls entry 0 until it shows the edited occupation.
        until(() -> "Head teacher".equals(((TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.txtSubHeading)).getText().toString()));
        // The edit replaced the stored social history rather than adding a second one.
        assertEquals(1, server.healthRecord().items(patientId, "socialHistory").size());
    }

    /** A family history entry takes its own path: the family member is picked from a list, and it is edited from its row. */
    @Test
    public void aFamilyHistoryEntryIsPickedAndEditedFromItsRow() throws Exception {
        // Tab 0 again, for the family history row.
        PatientHealthDataActivity record = openRecord(0).get();
        PatientFamilyHistoryListActivity list = openProfileRow(record, "Family Medical History", PatientFamilyHistoryListActivity.class);
        list.imageViewAddNew.performClick();
        Intent addIntent = await(list, AddFamilyMedicalHistory.class);
        // The family history form, whose member field is a drop-down list.
        AddFamilyMedicalHistory add = Robolectric.buildActivity(AddFamilyMedicalHistory.class, addIntent).setup().get();
        DropDownView member = add.findViewById(R.id.ddvFamilyMembers);
        // Clicking the drop-down opens a dialog listing family members in listView2.
        SignInTest.click(member.getClickView());
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        // performItemClick at position 1 with the view the adapter makes for it, as a tap on the
        // second member.
        members.performItemClick(members.getAdapter().getView(1, null, members), 1, 0);
        // The second member in the list is "Mother", and the drop-down shows it.
        assertEquals("Mother", member.getText());
        ((AutoEditTextExtCount) add.findViewById(R.id.txtMedicalHistory)).setText("Type 2 diabetes");
        // Member and history filled, the form saves and finishes.
        add.onMenuMainButtonClick();
        until(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The list shows one entry headed by the family member.
        assertEquals(List.of("Mother"), listRows(list.listView, R.id.txtHeading, 1));

        // The row's own edit icon starts the same form for editing, without going through a detail
        // screen.
        list.listView.getListViewCustom().getChildAt(0).findViewById(R.id.imgEdit).performClick();
        Intent editIntent = await(list, AddFamilyMedicalHistory.class);
        AddFamilyMedicalHistory edit = Robolectric.buildActivity(AddFamilyMedicalHistory.class, editIntent).setup().get();
        AutoEditTextExtCount history = edit.findViewById(R.id.txtMedicalHistory);
        // The edit form loads the history as saved.
        assertEquals("Type 2 diabetes", history.getText());
        history.setText("Type 2 diabetes, hypertension");
        edit.onMenuMainButtonClick();
        until(edit::isFinishing);
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Polls until the row's subheading shows the edited history.
        until(() -> listRows(list.listView, R.id.txtSubHeading, 1).equals(List.of("Type 2 diabetes, hypertension")));
        // The server keeps one entry as a key-value pair: the member as key, the history as value.
        assertEquals(List.of(Map.of("key", "Mother", "value", "Type 2 diabetes, hypertension")), server.healthRecord().items(patientId, "familyHistory"));
    }

    /**
     * A hospital stay's dates are picked in the date dialogs (a discharge before the admission meets the app's message), and
     * a file picked in its upload view is saved with it: its detail lists the attachment, whose link fetches the file back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs the app: the picked picture is decoded natively
    public void aHospitalStayIsSavedWithTheDatesPicked() throws Exception {
        // Tab 0, where the hospitalisations row is.
        PatientHealthDataActivity record = openRecord(0).get();
        PatientHospitalizationListActivity list = openProfileRow(record, "Hospitalizations", PatientHospitalizationListActivity.class);
        list.imageViewAddNew.performClick();
        Intent addIntent = await(list, AddHospitalizationActivity.class);
        // The form for a hospital stay, with date fields that open date dialogs.
        AddHospitalizationActivity add = Robolectric.buildActivity(AddHospitalizationActivity.class, addIntent).setup().get();
        // pick counts months from 0, so month 2 is the third month.
        pick(add, R.id.timeTopLayoutStartDate, 2025, 2, 6);
        // A discharge day earlier than the admission day brings up the dates error at once, before
        // any save.
        pick(add, R.id.timeTopLayoutEndDate, 2025, 2, 2);
        TextView errDates = add.findViewById(R.id.errDates);
        // The error text is the app's admission-after-discharge message.
        assertEquals(add.getString(R.string.err_hospitalization_admission_date_after_discharge_date), errDates.getText().toString());
        assertEquals(View.VISIBLE, errDates.getVisibility());
        // A discharge after the admission hides the error again.
        pick(add, R.id.timeTopLayoutEndDate, 2025, 2, 9);
        assertEquals(View.GONE, errDates.getVisibility());
        text(add, R.id.txtFor, "Appendicitis");
        // A discharge letter picked through the upload view is uploaded and saved with the stay.
        File file = png(add, "discharge.png");
        // Hands a picked PNG to the screen as the gallery's result, just as the report test did.
        add.onActivityResult(1983, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The stay's upload view is read through the activity's fileUploadView field; one finished
        // upload is needed before saving.
        until(() -> add.fileUploadView.completedUploads == 1);
        add.onMenuMainButtonClick();
        until(add::isFinishing);
        // The first stored hospital stay of the patient.
        Map<String, String> saved = server.healthRecord().items(patientId, "hospitalization").get(0);
        // The server stores the dates as day/month/year with months from 1, so the picked month 2
        // appears as 03.
        assertEquals(List.of("06/03/2025", "09/03/2025"), List.of(saved.get("startDate"), saved.get("endDate")));
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The list's txtSubHeading2 shows what the stay was for.
        assertEquals(List.of("Appendicitis"), listRows(list.listView, R.id.txtSubHeading2, 1));

        // Its detail lists the attachment, whose link fetches the uploaded bytes back.
        list.listView.getListViewCustom().getChildAt(0).performClick();
        // The detail built from the Intent of the row's click.
        PatientHospitalizationDetailActivity detail = Robolectric.buildActivity(PatientHospitalizationDetailActivity.class, await(list, PatientHospitalizationDetailActivity.class)).setup().get();
        // Waits for the detail's history request before its attachment list is read.
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("getHistoryForPHRItem")));
        // The detail's horizontal list of attachments has the one uploaded file.
        assertEquals(1, ((android.widget.AdapterView<?>) detail.findViewById(R.id.horizontalImageListView)).getAdapter().getCount());
        detail.findViewById(R.id.attachmentBase).performClick();
        // The attachment viewer's Intent carries the attachment list in its "attachments" extra.
        @SuppressWarnings("unchecked") List<Attachments> files = (List<Attachments>) shadowOf(detail).getNextStartedActivity().getSerializableExtra("attachments");
        // The URL's bytes equal the picked file's bytes, so the upload stored the file unchanged.
        try (InputStream in = new URL(files.get(0).getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    /** A hospital stay whose discharge is before its admission is not saved; the app's message stays shown. */
    @Test
    public void aHospitalStayDischargedBeforeItsAdmissionIsNotSaved() throws Exception {
        // Same path to the form as the previous test.
        PatientHealthDataActivity record = openRecord(0).get();
        PatientHospitalizationListActivity list = openProfileRow(record, "Hospitalizations", PatientHospitalizationListActivity.class);
        list.imageViewAddNew.performClick();
        AddHospitalizationActivity add = Robolectric.buildActivity(AddHospitalizationActivity.class, await(list, AddHospitalizationActivity.class)).setup().get();
        // The discharge before the admission, as in the previous test.
        pick(add, R.id.timeTopLayoutStartDate, 2025, 2, 6);
        pick(add, R.id.timeTopLayoutEndDate, 2025, 2, 2);
        text(add, R.id.txtFor, "Appendicitis");
        // The save is tried with the dates error still standing.
        add.onMenuMainButtonClick();
        // There is nothing to wait for when no request is sent, so the main looper is idled for
        // two seconds to give any save a chance to show in the log.
        for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; SignInTest.sleep()) ShadowLooper.idleMainLooper();
        // No save request was sent to the server.
        assertTrue(server.requestLog().stream().noneMatch(l -> l.contains("saveHospitalization")));
        // The dates error stays visible after the refused save.
        assertEquals(View.VISIBLE, add.findViewById(R.id.errDates).getVisibility());
    }

    /** Turned, the record on its reports tab still names the tab and its add icon opens the report form. */
    @Test
    public void theReportsTabStillAddsAfterTheScreenIsTurned() throws Exception {
        // Opens the record on the reports tab.
        ActivityController<PatientHealthDataActivity> recordScreen = openRecord(2);
        // recreate destroys and rebuilds the activity as a screen turn does; get() then returns
        // the new instance.
        recordScreen.recreate();
        PatientHealthDataActivity record = recordScreen.get();
        // The rebuilt record has a selected tab fragment again before its menu is used.
        until(() -> record.getFragment() != null && record.getFragment().getSelectedFragment() != null);
        // Clicking the action bar's add icon on the rebuilt screen must still reach the reports
        // tab.
        SignInTest.click(record.findViewById(R.id.rippleMenuItem));
        // await fails unless the add report form was started.
        await(record, AddReportActivity.class);
    }

    /** Without the right to add reports, the reports tab reached by swiping shows no add icon. */
    @Test
    public void theReportsTabSwipedToOffersNoAddWithoutTheRight() throws Exception {
        // A mutable copy of every authority the server knows, so one can be removed.
        List<String> authorities = new ArrayList<>(StandInServer.ALL_AUTHORITIES);
        // Removing the report-add right is the only difference from the other tests.
        authorities.remove("emp.patient_management.patient_medical_report.add");
        // The narrowed rights apply to USER, the account openRecord signs in as.
        server.setAuthorities(USER, authorities.toArray(new String[0]));
        // Opened on tab 0, so the reports tab is reached by swiping rather than by the card.
        PatientHealthDataActivity record = openRecord(0).get();
        ((androidx.viewpager.widget.ViewPager) record.findViewById(R.id.viewpager_nw)).setCurrentItem(2);
        // The pager's change is asynchronous; this waits until the selected fragment is the
        // reports fragment.
        until(() -> record.getFragment().getSelectedFragment() == record.getFragment().getReportsFragment());
        // Without the add right, the add icon's layout is gone on the reports tab.
        assertEquals(View.GONE, record.findViewById(R.id.rippleMenuItemLayout).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** A small picture saved in the screen's cache, as a file picked in the gallery. */
    public static File png(Activity screen, String name) throws java.io.IOException {
        // Written in the activity's cache directory, where a file from the gallery is readable by
        // the app.
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap compressed as PNG; PNG is lossless, so the quality argument
            // has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The caller compares this file's bytes with what the server returns.
        return file;
    }

    /** Taps the date field and picks the day (month from 0) in the date dialog it opens. */
    static void pick(Activity screen, int field, int year, int month, int day) {
        // Clicking the date field opens the date dialog, fetched next as the latest dialog.
        screen.findViewById(field).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(year, month, day);
        // The dialog's OK button applies the set date to the field; SignInTest.click does the tap.
        SignInTest.click(dialog.findViewById(R.id.buttonOk));
    }

    /** Taps the profile tab's row of that title, once its nine rows show, and builds the screen the tap opens. */
    static <T extends Activity> T openProfileRow(PatientHealthDataActivity record, String title, Class<T> screen) {
        // The profile tab's list, on whichever record screen is passed.
        VerticalRecyclerView profile = record.findViewById(R.id.lstProfileContent);
        // Waits until the profile shows its nine row titles, so the wanted row exists.
        awaitRows(profile, 9, R.id.txtTitle);
        // Tapping the row starts the screen; await catches that Intent and buildActivity sets it
        // up.
        row(profile, title).performClick();
        // Returns the built activity, its created, started and resumed steps already run by
        // setup().
        return Robolectric.buildActivity(screen, await(record, screen)).setup().get();
    }

    /** The dashboard row titled title. */
    static View row(VerticalRecyclerView list, String title) {
        // Only the RecyclerView's current children are searched, so rows that are not laid out are
        // not found.
        RecyclerView view = list.getRecyclerViewCustom();
        for (int i = 0; i < view.getChildCount(); i++) {
            // A row matches when its txtTitle text equals the wanted title exactly.
            if (title.equals(((TextView) view.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString())) return view.getChildAt(i);
        }
        // Throws AssertionError rather than returning null, so a caller polling inside until can
        // catch it and try again.
        throw new AssertionError("no row " + title);
    }

    /** Idles until the list view shows the expected number of rows; returns their texts textId. */
    static List<String> listRows(com.privonex.health.hp.customview.listview.VerticalListView list, int textId, int expected) {
        // The inner ListView of the custom list view; its children are the rows on screen.
        android.widget.ListView view = list.getListViewCustom();
        // Reused across attempts so the failure message reports the last texts seen.
        List<String> texts = new ArrayList<>();
        // Tries for up to ten seconds, sleeping between attempts through SignInTest.sleep.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; SignInTest.sleep()) {
            // Runs pending main-looper work, such as the server reply updating the adapter, for up
            // to 100 ms per attempt.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A 1080 by 1920 measure and layout makes the ListView create its row views, which a
            // detached test view does not do by itself.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            // Clears the texts so each attempt reads only the current rows.
            texts.clear();
            for (int i = 0; i < view.getChildCount(); i++) {
                TextView t = view.getChildAt(i).findViewById(textId);
                // Rows without a view of textId are skipped, so they are not counted.
                if (t != null) texts.add(t.getText().toString());
            }
            // Both the texts found and the adapter's count must equal expected. A zero count
            // passes once the list is empty.
            if (texts.size() == expected && view.getAdapter().getCount() == expected) return texts;
        }
        // After ten seconds without a match, fails with the texts of the last attempt.
        throw new AssertionError("the list shows " + texts + ", not " + expected + " rows");
    }

    /**
     * Set by the first openRecord call and reused by later ones in the same test.
     */
    PatientDetailsActivity details;

    /** Signs in, opens the patient's details from the patients list (once), and taps its card for tab (0 profile ... 3 journal). */
    ActivityController<PatientHealthDataActivity> openRecord(int tab) throws Exception {
        // Opened only once per test; a second openRecord reuses this screen to tap another card.
        if (details == null) details = PatientDetailsTest.openDetails("Grace Hopper", 1);
        // Cards are counted one above tabs: tab 0 is card 1, tab 3 is card 4.
        PatientDetailsTest.tapCard(details, tab + 1);
        ActivityController<PatientHealthDataActivity> screen = Robolectric.buildActivity(PatientHealthDataActivity.class,
                await(details, PatientHealthDataActivity.class)).setup();
        // The record is ready once it has its tab fragment and a selected tab within it.
        until(() -> screen.get().getFragment() != null && screen.get().getFragment().getSelectedFragment() != null);
        // Returns the controller so callers can pause, resume or recreate the record.
        return screen;
    }


    /**
     * Sets the text of a field the caller knows is a FloatingEditTextExt; any other view type
     * fails the cast.
     */
    static void text(Activity screen, int id, String value) {
        ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) screen.findViewById(id)).setText(value);
    }

    /** A finger's tap on a radio button (RadioButtonCustom reacts to the touch, not to a click). */
    static void tap(RadioButtonCustom radio) {
        // A down touch then an up touch at the origin, which is how RadioButtonCustom registers a
        // tap.
        radio.getRadioButton().onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        radio.getRadioButton().onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Returns the field's error as text; with no error this is "null", since String.valueOf turns
     * a null into that string.
     */
    static String error(Activity screen, int id) {
        return String.valueOf(((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt) screen.findViewById(id)).getError());
    }
}
