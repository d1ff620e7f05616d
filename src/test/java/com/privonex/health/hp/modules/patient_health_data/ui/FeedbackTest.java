/*
 * Drives the patient details screen's feedback flow under Robolectric, against a StandInServer
 * that is started before each test and stopped after it. Each test opens the details screen and
 * opens the request form through openRequest. It then works the form's views directly, with
 * clicks, touch events and picks in drop-down dialogs, and checks the toasts, the dialogs and the
 * requests the server stored for the patient. The last test instead posts a feedback notification
 * through the messaging service and builds the dashboard from that notification's intent. The
 * helpers poll with until and idle the main looper, so each step sees the screen after its queued
 * work has run.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsTest.layout;
import static com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsTest.openDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RatingBar;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.LineDropDownViewNew;
import com.privonex.health.hp.customview.dropdown.LineSelectionNewDialog;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.RequestFeedbackDialog;
import com.privonex.health.hp.modules.feedback.ui.DoctorsFilterListActivity;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.models.GCMModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.StandInServer;

/**
 * Job 23, feedback: the details screen's feedback action (shown when the organisation has patient feedback on)
 * opens the request form; the provider is picked from the providers the server maps to the patient, then one of
 * that provider's practice locations, and the request is stored for the patient. Rules: no provider chosen meets
 * the app's message; a second request at the same level asks before it is sent again. A feedback notification,
 * tapped, opens the dashboard, which shows the patient's rating as the server holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    StandInServer server;
    /**
     * The patient's id as addPatient returned it; feedbackRequests and rate look the patient up by
     * it.
     */
    String grace;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        server.setFullName("dr.ada@example.com", "Ada Lovelace");
        // Without this switch the details screen offers no feedback action for openRequest to tap.
        server.patientDetails().setPatientFeedbackEnabled(PatientDetailsTest.ORG, true);
        // Gives the provider one practice location, so the location drop-down holds the choice the
        // first test picks.
        server.patientDetails().addBranch(PatientDetailsTest.ORG, "Harbour Street", "dr.ada@example.com");
        grace = server.addPatient(PatientDetailsTest.ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the form's texts: they leave the location picker its height on the screen
    public void requestsFeedbackForAProviderAtALocation() {
        PatientDetailsActivity details = openDetails("Grace Hopper", 1);
        View form = openRequest(details);

        form.findViewById(R.id.llProvider).performClick();
        // Robolectric starts no activity by itself, so the provider list is built from the intent
        // the details screen last started.
        DoctorsFilterListActivity providers = Robolectric.buildActivity(DoctorsFilterListActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = providers.findViewById(R.id.rvProviders);
        until(() -> list.getAdapter() != null);
        layout(providers);
        // Runs of spaces are collapsed and the ends trimmed before comparing, so the check holds
        // however the row spaces the title and the name.
        assertEquals("Dr. Ada Lovelace", text(list.getChildAt(0), R.id.tvName).replaceAll(" +", " ").trim());
        list.getChildAt(0).findViewById(R.id.baseLay).performClick();
        assertTrue(providers.isFinishing());

        // The form's provider text is read only after the details screen has been taken through a
        // return to the front.
        comeBack(details);
        assertEquals("Dr. Ada Lovelace", text(form, R.id.tvProvider).replaceAll(" +", " ").trim());
        LineDropDownViewNew locations = form.findViewById(R.id.dropForHP_PL);
        until(() -> locations.getVisibility() == View.VISIBLE);
        pick(locations, "Harbour Street");
        form.findViewById(R.id.buttonSubmit).performClick();
        // The success toast marks the end of the save, so the server's list is read after the
        // request has been stored.
        until(() -> details.getString(R.string.feedback_request_success_message).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps each request as one string holding the level, the provider's name and
        // the location.
        assertEquals(Arrays.asList("HEALTH_PROVIDER_GENERAL Ada Lovelace at Harbour Street"), server.patientDetails().feedbackRequests(grace));
    }

    @Test
    public void noProviderMeetsTheAppsMessageAndASecondRequestAsksFirst() {
        PatientDetailsActivity details = openDetails("Grace Hopper", 1);
        View form = openRequest(details);
        // With nothing chosen, the message appears at once, so the toast is read without waiting.
        form.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(details.getString(R.string.feedback_select_hp), ShadowToast.getTextOfLatestToast());

        // A plain click does not select this radio button, so it is set through touch events; this
        // level is stored with no provider.
        tap(((RadioButtonCustom) form.findViewById(R.id.feedback_for_vp)).radioButton);
        form.findViewById(R.id.buttonSubmit).performClick();
        until(() -> server.patientDetails().feedbackRequests(grace).size() == 1);

        form = openRequest(details);
        tap(((RadioButtonCustom) form.findViewById(R.id.feedback_for_vp)).radioButton);
        form.findViewById(R.id.buttonSubmit).performClick();
        // Requiring the dialog to be showing and to have the header view avoids reading an earlier
        // dialog or one still being built.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.headerTextView) != null);
        Dialog resend = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.feedback_resend_heading), ((TextView) resend.findViewById(R.id.headerTextView)).getText().toString());
        // Until the resend dialog is confirmed, only the first request is stored.
        assertEquals(1, server.patientDetails().feedbackRequests(grace).size());
        resend.findViewById(R.id.btnSubmit).performClick();
        until(() -> server.patientDetails().feedbackRequests(grace).size() == 2);
        assertEquals(Arrays.asList("ORGANIZATION", "ORGANIZATION"), server.patientDetails().feedbackRequests(grace));
    }

    @Test
    public void aFeedbackNotificationShowsTheRatingTheServerHolds() {
        String id = server.patientDetails().rate(grace, 4, "Kind and on time.");
        new SignInTest().signIn(PatientDetailsTest.PASSWORD);
        // Posts the notification straight through sendNotification, with the type patientFeedback,
        // the rating's id and no model.
        Robolectric.setupService(MyFirebaseMessagingService.class).sendNotification("Grace Hopper gave feedback", "Feedback", "patientFeedback", id, (GCMModel) null);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's content intent is unwrapped to the intent a tap would
        // start.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, tap).setup().get();
        // The fragment check comes first in the &&, so feedback() runs only once the dialog
        // exists; the visible scroll view marks its content as loaded.
        until(() -> dashboard.getSupportFragmentManager().findFragmentByTag(ViewFeedbackDialog.TAG) != null
                && feedback(dashboard).findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        View v = feedback(dashboard);
        assertEquals(4f, ((RatingBar) v.findViewById(R.id.ratingView)).getRating(), 0f);
        assertEquals("By Grace Hopper", text(v, R.id.textViewTypeBasedText));
        assertEquals("Kind and on time.", text(v, R.id.textViewDescription));
    }

    // ------------------------------------------------------------------ helpers

    static View feedback(VirtualPracticeDashboard dashboard) {
        // Throws a NullPointerException when no fragment has the tag, so callers wait for the
        // fragment first.
        return dashboard.getSupportFragmentManager().findFragmentByTag(ViewFeedbackDialog.TAG).getView();
    }

    /** Taps the details screen's feedback action; returns the request form it opens once its providers are in. */
    static View openRequest(PatientDetailsActivity details) {
        // Idling the looper commits the added dialog fragment, so findFragmentByTag can see it.
        details.findViewById(R.id.rippleMenuItem).performClick();
        ShadowLooper.idleMainLooper();
        RequestFeedbackDialog dialog = (RequestFeedbackDialog) details.getSupportFragmentManager().findFragmentByTag(RequestFeedbackDialog.TAG);
        // The form is returned only once its view exists and its progress layout is gone.
        until(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.progressViewLayout).getVisibility() == View.GONE);
        return dialog.getView();
    }

    /** The details screen comes back to the front when the picked screen finishes. */
    static void comeBack(PatientDetailsActivity details) {
        // Pause, stop, restart, start and resume, in the order Android uses when a screen comes
        // back; the idle then runs whatever onResume posted.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(details);
        i.callActivityOnStop(details);
        i.callActivityOnRestart(details);
        i.callActivityOnStart(details);
        i.callActivityOnResume(details);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the drop-down's choices and taps the one with this text. */
    static void pick(LineDropDownViewNew drop, String choice) {
        SignInTest.click(drop.touchArea);
        LineSelectionNewDialog d = (LineSelectionNewDialog) ShadowDialog.getLatestDialog();
        // Every item with that text is clicked; with no match nothing is picked and no error is
        // raised.
        for (int n = 0; n < d.items.size(); n++) {
            if (choice.equals(d.items.get(n).getText())) d.listView.performItemClick(null, n, n);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap (the app's radio button acts on the touch itself). */
    static void tap(View v) {
        // Both events share the current uptime as their down time; the up event is stamped 10 ms
        // later, and both land at (1, 1) inside the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
