/*
 * Runs the questions tab end to end inside Robolectric against a local server that each test
 * starts and stops. The setup adds a second doctor and a patient, and each test adds questions
 * through the consultation store and signs in through SignInTest. It then drives the list, the
 * thread, the viewer and the dialogs, and checks both what the screens show and what the store or
 * request log recorded. Robolectric only records the activities the app starts, so each one is
 * built by the test from the intent the previous screen started. awaitRows and text are public
 * because other test classes reuse them.
 */
package com.privonex.health.hp.modules.consultations.questions.ui;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.click;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.viewer.PdfViewerActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.questions.dialog.AssignQuestionDialog;
import com.privonex.health.hp.modules.consultations.questions.dialog.SendPaymentReminderDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.ConsultationRoutes;
import stubs.server.StandInServer;

/**
 * Job 20, patient questions on the dashboard's questions tab: a question opens as its thread with its attachment
 * (served by the stand-in, shown in the PDF viewer), an empty answer meets the app's check, an answer sent shows in the thread and the list
 * shows the question answered; the rows' actions (assign to another doctor, payment reminder, overdue reminder)
 * reach the server for their question.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /**
     * BOB is registered in setup as a second doctor of ORG. This gives the assign dialog someone
     * besides the signed-in doctor to offer, and he is the assignee of the question whose reminder
     * goes to another doctor.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada", BOB = "dr.bob@example.com";

    StandInServer server;
    ConsultationRoutes store;
    /**
     * Id returned by addPatient for the one patient who asks every question here; it is set anew
     * before each test.
     */
    String grace;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test; stopServer stops it afterwards, so no question or request
        // log carries over into the next test.
        server = SignInTest.startPractice();
        server.addAccount(BOB, "Bobs-Password-1", ORG, null);
        grace = server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        store = server.consultations();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void answersAQuestionInItsThreadAndTheListShowsItAnswered() throws Exception {
        // The fourth argument is 0 here and 25.0 only for the question that later offers a payment
        // reminder; the last argument names the attachment that the server later serves back.
        String knee = store.addQuestion(grace, "Knee pain after running", "My knee hurts after a 5 km run.", 0, "knee-xray.pdf");
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        VerticalRecyclerView list = openQuestionsTab(dashboard);
        View row = awaitRows(list, 1).get(0);
        assertEquals("Knee pain after running", text(row, R.id.textViewTitle));
        String askedBy = text(row, R.id.textViewInfo1);
        // Only the prefix is fixed; what follows it is not checked.
        assertTrue(askedBy, askedBy.startsWith("Asked by Grace Hopper on "));
        // No doctor is assigned yet, so the status reads as unassigned.
        assertEquals(dashboard.getString(R.string.unassigned), text(row, R.id.textViewQuestionStatus));

        row.findViewById(R.id.patientBase).performClick();
        // await hands back the intent of the activity the click started, and the thread screen is
        // built and set up from that intent.
        AskQuestionDetailView thread = Robolectric.buildActivity(AskQuestionDetailView.class, await(dashboard, AskQuestionDetailView.class)).setup().get();
        View asked = awaitBubbles(thread, 1).get(0);
        assertEquals("Grace Hopper asked:", text(asked, R.id.textViewPatientAsk));
        assertEquals("My knee hurts after a 5 km run.", text(asked, R.id.textViewPostSnippet));
        // The attachment opens from the link the app builds, and the stand-in serves the stored file there.
        HorizontalListView files = thread.listViewChat.getListViewCustom().getChildAt(0).findViewById(R.id.horizontalImageListView);
        // Clicks the first thumbnail in the first bubble's attachment strip.
        click(files.getChildAt(0).findViewById(R.id.imageViewAskQstnUpload));
        // The viewer is recorded, not launched, so its intent is read from the thread's shadow;
        // its filePath extra carries the link.
        Intent viewer = shadowOf(thread).getNextStartedActivity();
        String link = viewer.getStringExtra("filePath");
        assertTrue(link, link.contains("questionClientApi/getQuestionAttachment?"));
        // A real HTTP fetch of the link; a body that names the stored file shows the link points
        // at this question's attachment.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("knee-xray.pdf"));
        }
        // The viewer shows it through the embedded document viewer, and its download button fetches it.
        PdfViewerActivity pdf = Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup().get();
        // The viewer loads the link percent-encoded into the url parameter, so characters such as
        // ? and & in the link cannot split the outer query.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(link, "UTF-8"), shadowOf(pdf.webView).getLastLoadedUrl());
        pdf.findViewById(R.id.rippleMenu).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest download request sits at count minus one, and its URI must be the attachment
        // link itself.
        assertEquals(link, shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());

        // An empty answer meets the app's check and nothing is sent.
        thread.imageViewSend.performClick();
        assertEquals(thread.getString(R.string.question_detail_answer_empty), ShadowToast.getTextOfLatestToast());
        // Nothing in the request log reached the answer endpoint, so the check stopped the send
        // before any network call.
        assertEquals(0, server.requestLog().stream().filter(l -> l.contains("/addAnswer")).count());

        thread.editTextAnswer.setText("Rest it for a week, then start with short runs.");
        thread.imageViewSend.performClick();
        // The thread now holds two bubbles: the question at index 0 and the answer at index 1.
        View answer = awaitBubbles(thread, 2).get(1);
        assertEquals("Dr Ada replied:", text(answer, R.id.textViewDoctorAsk));
        assertEquals("Rest it for a week, then start with short runs.", text(answer, R.id.textViewPostSnippet));
        // The server side changed as well, not only the screen.
        assertEquals("answered", store.questionStatus(knee));

        // Back on the dashboard, the questions tab opened again shows the question answered.
        thread.finish();
        // Switching to the patients tab and back rebuilds the questions list, which must now
        // reflect the updated server state.
        dashboard.bottomBar.getTabWithId(R.id.tab_Patients).performClick();
        View again = awaitRows(openQuestionsTab(dashboard), 1).get(0);
        assertEquals(dashboard.getString(R.string.answered), text(again, R.id.textViewQuestionStatus));
    }

    @Test
    public void rowActionsReachTheServerForTheirQuestion() {
        String knee = store.addQuestion(grace, "Knee pain after running", "My knee hurts.", 0);
        String rash = store.addQuestion(grace, "Rash on my arm", "It itches.", 25.0);
        String pressure = store.addQuestion(grace, "Blood pressure readings", "Are these fine?", 0);
        // Only this question gets an assignee before sign-in, so its row is the one whose action
        // goes to that doctor.
        store.assignQuestion(pressure, BOB, true);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        VerticalRecyclerView list = openQuestionsTab(dashboard);
        List<View> rows = awaitRows(list, 3);
        // Rows come in the reverse of the order the questions were added: the last one added is
        // listed first.
        assertEquals(Arrays.asList("Blood pressure readings", "Rash on my arm", "Knee pain after running"),
                Arrays.asList(text(rows.get(0), R.id.textViewTitle), text(rows.get(1), R.id.textViewTitle), text(rows.get(2), R.id.textViewTitle)));

        // Overdue with another doctor: the reminder goes to that doctor.
        assertEquals(dashboard.getString(R.string.Send_a_Reminder), text(rows.get(0), R.id.textViewTriger));
        // textViewTriger is each row's action; its label and effect differ with the question's
        // state.
        rows.get(0).findViewById(R.id.textViewTriger).performClick();
        // The reminder is sent asynchronously, so the test waits for the success toast before
        // reading the store.
        until(() -> dashboard.getString(R.string.Reminder_sent_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("doctor: Dr Bob is overdue"), store.reminders(pressure));

        // Waiting for payment: the payment reminder with the doctor's note.
        rows.get(1).findViewById(R.id.textViewTriger).performClick();
        // This action opens a dialog instead of sending at once, and the note typed in it travels
        // with the reminder.
        SendPaymentReminderDialog reminder = (SendPaymentReminderDialog) ShadowDialog.getLatestDialog();
        reminder.editTextNote.setText("Please pay to get your answer.");
        reminder.buttonOk.performClick();
        until(() -> store.reminders(rash).equals(Collections.singletonList("payment: Please pay to get your answer.")));

        // Unassigned: assigned to the doctor picked in the dialog; the list then shows it waiting for a reply.
        rows.get(2).findViewById(R.id.textViewTriger).performClick();
        AssignQuestionDialog assign = (AssignQuestionDialog) ShadowDialog.getLatestDialog();
        // The doctor list fills asynchronously; two entries are expected, the signed-in doctor and
        // the one added in setup.
        until(() -> assign.listView.getAdapter().getCount() == 2);
        // Children are matched by their shown name, so the order in which the dialog lists the
        // doctors does not matter.
        for (int i = 0; i < 2; i++) {
            View doctor = assign.listView.getChildAt(i);
            if (text(doctor, R.id.textView).equals("Dr Bob")) click(doctor.findViewById(R.id.checkBoxDrSel));
        }
        assign.buttonOk.performClick();
        until(() -> "Dr Bob".equals(store.questionAssignee(knee)));
        // awaitRows is called inside the condition, so each try lays the list out again and reads
        // the refreshed third row.
        until(() -> dashboard.getString(R.string.QuestionMainList_Reply_Due).equals(text(awaitRows(list, 3).get(2), R.id.textViewQuestionStatus)));
    }

    // ------------------------------------------------------------------ the questions tab and the thread

    static VerticalRecyclerView openQuestionsTab(VirtualPracticeDashboard dashboard) {
        // The dashboard's first tab must be up before the tab bar is clicked; awaitTab then waits
        // for the questions fragment itself.
        com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitPatientsTab(dashboard);
        dashboard.bottomBar.getTabWithId(R.id.tab_Questions).performClick();
        return awaitTab(dashboard, QuestionMainListFragment.class).getView().findViewById(R.id.recyclerViewQuestion);
    }

    /** Idles until the list shows the expected number of rows; returns them, laid out. */
    public static List<View> awaitRows(VerticalRecyclerView list, int expected) {
        RecyclerView rows = list.getRecyclerViewCustom();
        List<View> shown = new ArrayList<>();
        // Polls for up to ten seconds, idling the main looper on each pass, and fails with the
        // last count seen. Both the laid-out child count and the adapter's item count must equal
        // expected, so a list longer than fits in the 1080 by 1920 area never returns.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Measuring and laying out at a fixed size on every pass makes the RecyclerView bind
            // views for its current items; otherwise getChildCount can stay at zero.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            shown.clear();
            for (int i = 0; i < rows.getChildCount(); i++) shown.add(rows.getChildAt(i));
            if (shown.size() == expected && rows.getAdapter().getItemCount() == expected) return shown;
        }
        throw new AssertionError("the list shows " + shown.size() + " rows, not " + expected);
    }

    static List<View> awaitBubbles(AskQuestionDetailView thread, int expected) {
        ListView chat = thread.listViewChat.getListViewCustom();
        // Waits on the adapter rather than on laid-out children, because the bubbles below are
        // built directly from the adapter.
        until(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == expected);
        List<View> bubbles = new ArrayList<>();
        // getView with no view to reuse builds each bubble fresh; these are not the views on
        // screen, but they show the same data.
        for (int i = 0; i < expected; i++) bubbles.add(chat.getAdapter().getView(i, null, chat));
        return bubbles;
    }

    public static String text(View parent, int id) {
        // Throws if the id is missing from parent or does not name a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
