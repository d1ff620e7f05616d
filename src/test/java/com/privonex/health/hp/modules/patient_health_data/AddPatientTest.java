/*
 * Each test starts a fresh server seeded with one patient, signs in, and waits for the patients
 * tab to list that patient before opening the add screen with openAddPatient, which also checks
 * what the dashboard started and with which request code. The success test fills the form, waits
 * with awaitFinish for the screen to close, and passes its result back to the dashboard by hand,
 * since Robolectric does not carry results between activities it built separately; the list and
 * the request log then confirm the save. chooseGender and awaitFinish work on any
 * AddPatientActivity or Activity and hold no state of their own.
 */
package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitNames;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitPatientsTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.customview.dropdown.SelectionDialog;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.patient_health_data.ui.AddPatientActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * The add-patient job: the dashboard's "+" on the patients tab opens AddPatientActivity; the form is filled and
 * saved, the screen returns the new patient (RESULT_OK) and the patients tab, refreshed, lists it from the server.
 * Error path: an empty first name meets the app's mandatory-field message and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // One patient to begin with, so the tab's list has a known single row before anything is
        // added.
        server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addsAPatientThatThePatientsTabThenLists() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        PatientsFragment patients = awaitPatientsTab(dashboard);
        // Waiting for one name confirms the first search has returned before the add screen is
        // opened.
        assertEquals(Arrays.asList("Grace Hopper"), awaitNames(patients, 1));

        ShadowActivity.IntentForResult open = openAddPatient(dashboard);
        AddPatientActivity screen = Robolectric.buildActivity(AddPatientActivity.class, open.intent).setup().get();
        screen.txtFirstName.setText("Ada");
        screen.txtLastName.setText("Lovelace");
        screen.txtPhone.setText("+15550199");
        screen.txtEmail.setText("ada.lovelace@example.com");
        chooseGender(screen, "Female");
        // On the add screen the same menu id is the save action.
        screen.findViewById(R.id.rippleMenu).performClick();

        // The screen finishes only after the save request has been answered, so waiting for it
        // also waits for the server.
        awaitFinish(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The screen returns the saved patient as a serializable Patient under the "patient"
        // extra.
        Patient saved = (Patient) result.getSerializableExtra("patient");
        assertEquals("Ada Lovelace", saved.getFullName());
        assertEquals("Female", saved.getGender());
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/administration/addPatient")));

        // The dashboard hands the result to the patients tab, which asks the server's search again.
        shadowOf(dashboard).receiveResult(open.intent, Activity.RESULT_OK, result);
        // The refreshed list holds both patients, the new one ahead of the seeded one.
        assertEquals(Arrays.asList("Ada Lovelace", "Grace Hopper"), awaitNames(patients, 2));
    }

    @Test
    public void emptyFirstNameMeetsTheMandatoryFieldMessage() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        awaitNames(awaitPatientsTab(dashboard), 1);
        AddPatientActivity screen = Robolectric.buildActivity(AddPatientActivity.class, openAddPatient(dashboard).intent).setup().get();
        screen.txtLastName.setText("Lovelace");
        screen.txtPhone.setText("+15550199");
        screen.findViewById(R.id.rippleMenu).performClick();
        // A single idle lets the click's validation run on the main thread before the checks.
        ShadowLooper.idleMainLooper();

        // String.valueOf turns a missing error into the text "null", so the check fails with a
        // clear mismatch instead of throwing.
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), String.valueOf(screen.txtFirstName.getTextInputLayout().getError()));
        assertFalse(screen.isFinishing());
        // Zero matching requests shows the form was stopped before anything was sent.
        assertEquals(0, server.requestLog().stream().filter(l -> l.contains("/administration/addPatient")).count());
    }

    // ------------------------------------------------------------------ the dashboard's "+" and the add screen

    /** Presses the action bar's "+" on the patients tab; returns the screen it asked for, with its request code. */
    static ShadowActivity.IntentForResult openAddPatient(VirtualPracticeDashboard dashboard) {
        // Each call takes one started intent off Robolectric's record; the empty loop runs until
        // none are left, so anything the dashboard started earlier is not mistaken for the add
        // screen.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the dashboard started before
        }
        dashboard.findViewById(R.id.rippleMenu).performClick();
        ShadowLooper.idleMainLooper();
        // The add screen must be started for a result, which is why the result-based record is
        // read.
        ShadowActivity.IntentForResult open = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(AddPatientActivity.class.getName(), open.intent.getComponent().getClassName());
        // The test expects request code 2001; the same intent is later passed to receiveResult so
        // the dashboard can match the result to it.
        assertEquals(2001, open.requestCode);
        return open;
    }

    /** Taps the gender field and picks the row showing the label from the app's selection dialog. */
    static void chooseGender(AddPatientActivity screen, String label) {
        SignInTest.click(screen.ddvGender.getClickView());
        // The tap on the gender field opens the app's SelectionDialog; its ListView holds the
        // choices.
        ListView rows = ((SelectionDialog) ShadowDialog.getLatestDialog()).listView;
        // Measures and lays out the list at 1080 by 1920 pixels, exact width and height at most
        // 1920, because a list that was never laid out has no child rows to read or click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString())) {
                // The position is also passed as the row id; the click must set the field's text
                // to the label, checked right after.
                rows.performItemClick(rows.getChildAt(i), i, i);
                assertEquals(label, screen.ddvGender.getText());
                return;
            }
        }
        // Fails the test when no row shows the label, rather than leaving the gender unset.
        throw new AssertionError("no gender row " + label);
    }

    static void awaitFinish(Activity screen) {
        // Polls for up to ten seconds of wall time: each pass idles the main looper for 100 ms,
        // returns as soon as the screen is finishing, then sleeps before the next pass.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (screen.isFinishing()) return;
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " did not finish");
    }
}
