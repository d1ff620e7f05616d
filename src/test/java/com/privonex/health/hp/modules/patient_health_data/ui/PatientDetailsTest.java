/*
 * Drives the patient details screen end to end under Robolectric against a server started fresh
 * before each test and stopped after it. Each test seeds patients through the server, signs in and
 * reaches the screen with openDetails, then acts on the views. It checks both what the screen
 * shows and what the server recorded, through the server's patient-details state and its request
 * log. flip and layout supply the touch and measure passes that the header switch and the text
 * checks need. openDetails, tapCard and layout are static so that other test classes can reuse
 * them to reach this screen.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitNames;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitPatientsTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.patient_health_data.model.api.MyHealthProfileModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dialog.FourViewDialog;
import stubs.server.StandInServer;

/**
 * Job 10, one patient: a row of the patients tab opens PatientDetailsActivity, which shows the stored patient;
 * the header's switch disables and enables the patient on the server (after the app's confirm dialog), the
 * "not verified" banner sends the verification again, and a pending two-factor reset is approved. Rules: a
 * primary user (one with family members) can't be disabled; cancelling the confirm dialog changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {

    /**
     * PASSWORD is what SignInTest's signIn is given; ORG is the organisation both seeded patients
     * are added to.
     */
    static final String PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;
    /**
     * These are the ids returned by addPatient, and they are the keys for every later query of the
     * server's patient-details state; alan is only used as grace's related user.
     */
    String grace, alan;

    @Before
    public void startServer() throws Exception {
        // Two patients are seeded, so openDetails(name) waits for two rows on the patients tab.
        server = SignInTest.startPractice();
        grace = server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        alan = server.addPatient(ORG, "Alan Turing", "Male", "1990-06-23", "+15550101", "alan@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the header's and the cards' texts, so they can wrap
    public void showsThePatientAndDisablesAndEnablesIt() {
        // The name, the date of birth and the gender shown here are the values given to addPatient
        // for grace.
        PatientDetailsActivity details = openDetails("Grace Hopper");
        assertEquals("Grace Hopper", text(details, R.id.txtPatientName));
        assertEquals("1986-12-09, Female", text(details, R.id.txtDetails1));
        // At the device's own width "New" keeps one line beside the name, and no card of the records runs into the one below it.
        View root = details.getWindow().getDecorView();
        // Unlike layout(), which fixes the width at 1080, this measures at the display's real
        // width in pixels and at a 1920 height, so the line count of "New" depends on the device
        // width.
        root.measure(View.MeasureSpec.makeMeasureSpec(details.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), 1920);
        assertEquals(1, ((TextView) details.findViewById(R.id.txtNew)).getLineCount());
        android.widget.GridView cards = details.findViewById(R.id.gridHealth);
        // Each card is compared with the child two positions earlier, which is the card directly
        // above it only when the grid has two columns; for example, child 2's top must not be
        // above child 0's bottom.
        for (int i = 2; i < cards.getChildCount(); i++) assertTrue(cards.getChildAt(i).getTop() >= cards.getChildAt(i - 2).getBottom());
        ThickSwitch status = details.findViewById(R.id.patienrSwitchOnOff);
        // The patient starts enabled, so the switch is on and the banner row row0 is hidden.
        assertTrue(status.checked);
        assertEquals(View.GONE, details.findViewById(R.id.row0).getVisibility());

        // Cancelling the app's confirm dialog puts the switch back and sends nothing.
        flip(details, false);
        ((FourViewDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue(status.checked);
        // The request log holds every call the app made, so the absence of any disable call proves
        // that the cancel sent nothing.
        assertFalse(server.requestLog().stream().anyMatch(l -> l.contains("/disablePatient")));

        flip(details, false);
        FourViewDialog confirm = (FourViewDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.dialog_patient_status_disable_title), confirm.titleText.getText().toString());
        confirm.okButton.performClick();
        // The banner only appears after the server has answered, so the server-side check comes
        // after this wait.
        until(() -> details.findViewById(R.id.row0).getVisibility() == View.VISIBLE);
        assertFalse(server.patientDetails().enabled(grace));
        // txtError sits in the row0 banner, which now carries the disabled notice.
        assertEquals(details.getString(R.string.patient_detail_info_disabled), text(details, R.id.txtError));
        assertFalse(status.checked);

        // Turning the patient back on also goes through the confirm dialog, and confirming hides
        // the banner again.
        flip(details, true);
        ((FourViewDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> details.findViewById(R.id.row0).getVisibility() == View.GONE);
        assertTrue(server.patientDetails().enabled(grace));
        assertTrue(status.checked);
    }

    @Test
    public void theNotVerifiedBannerSendsTheVerificationAgain() {
        // The flags passed for grace must lead the screen to show the phone-not-verified banner
        // checked below.
        server.patientDetails().setVerified(grace, false, true);
        PatientDetailsActivity details = openDetails("Grace Hopper");
        assertEquals(details.getString(R.string.patient_detail_info_phone_not_verified), text(details, R.id.txtError));

        // btnError is the banner's action, and it opens a FourViewDialog that must be confirmed
        // before anything is sent.
        details.findViewById(R.id.btnError).performClick();
        ((FourViewDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> details.getString(R.string.patient_detail_info_phone_not_verified_success).equals(ShadowToast.getTextOfLatestToast()));
        // The invite is recorded as "verify:" followed by grace's phone number, +15550100 from
        // addPatient; a list with exactly one entry also shows that it was sent only once.
        assertEquals(Arrays.asList("verify:+15550100"), server.patientDetails().invitesSent(grace));
    }

    @Test
    public void approvesThePatientsTwoFactorReset() {
        // A pending reset on the server is what makes the twofaLay approval box visible when the
        // screen opens.
        server.patientDetails().requestTwoFactorReset(grace);
        PatientDetailsActivity details = openDetails("Grace Hopper");
        assertEquals(View.VISIBLE, details.findViewById(R.id.twofaLay).getVisibility());

        details.findViewById(R.id.btnApprove).performClick();
        until(() -> details.findViewById(R.id.twofaLay).getVisibility() == View.GONE);
        assertEquals("APPROVED", server.patientDetails().twoFactorReset(grace));
        assertEquals(details.getString(R.string.reset_2fa_approved_msg), ShadowToast.getTextOfLatestToast());
        // Approval must reach the server as a PUT to the approve endpoint, not only change the
        // stored state.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.startsWith("PUT ") && l.contains("/auth/2fa/reset/approve")));
    }

    @Test
    public void aPrimaryUserIsNotDisabled() {
        // Adding alan under grace is the condition under which grace may not be disabled.
        server.patientDetails().addRelatedUser(grace, alan);
        PatientDetailsActivity details = openDetails("Grace Hopper");
        ThickSwitch status = details.findViewById(R.id.patienrSwitchOnOff);
        // The flip is made only after the related-users request appears in the log and the base
        // view is enabled; the toast and the unchanged switch checked next rely on the screen
        // having reached that point.
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("/listAsDictionary")) && details.findViewById(R.id.patientDetailViewBase).isEnabled());

        flip(details, false);
        // The refusal is a toast, and afterwards the switch, the server state and the request log
        // all stay as they were.
        assertEquals(details.getString(R.string.pa_disable_message), ShadowToast.getTextOfLatestToast());
        assertTrue(status.checked);
        assertTrue(server.patientDetails().enabled(grace));
        assertFalse(server.requestLog().stream().anyMatch(l -> l.contains("/disablePatient")));
    }

    // ------------------------------------------------------------------ helpers

    PatientDetailsActivity openDetails(String name) {
        // Uses 2 rows to match the two patients every test in this class seeds.
        return openDetails(name, 2);
    }

    /** Signs in, taps the patient's row on the patients tab (of so many rows) and opens the details screen it starts. */
    public static PatientDetailsActivity openDetails(String name, int rows) {
        // SignInTest.signIn returns the first screen after sign-in, which is cast to the
        // dashboard.
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        PatientsFragment patients = awaitPatientsTab(dashboard);
        awaitNames(patients, rows);
        RecyclerView list = patients.recyclerView.getRecyclerViewCustom();
        // Every child whose name matches is clicked, so duplicate names would click several rows;
        // if none matches, nothing is clicked here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.patientBase).performClick();
            }
        }
        // The intent from await becomes the activity's intent, and setup() runs it through create,
        // start and resume.
        PatientDetailsActivity details = Robolectric.buildActivity(PatientDetailsActivity.class, await(dashboard, PatientDetailsActivity.class)).setup().get();
        // Views are read only after the loading overlay has gone, so that the patient's data is
        // bound.
        until(() -> details.findViewById(R.id.loadingScreen).getVisibility() == View.GONE);
        // Laying out gives views real sizes, which flip's touch coordinates and visibility checks
        // depend on.
        layout(details);
        return details;
    }

    /** Taps the shown card of the details' grid for the item (1-4 the health record's tabs, 6 payments, 7 questionnaires). */
    public static void tapCard(PatientDetailsActivity details, int itemId) {
        // A GridView holds child views only for its visible items, so the search covers only cards
        // already on screen.
        GridView cards = details.findViewById(R.id.gridHealth);
        for (int i = 0; i < cards.getChildCount(); i++) {
            // A child's index is mapped to its adapter position by adding the first visible
            // position; for example, child 0 with the first visible position at 4 is item 4.
            int position = cards.getFirstVisiblePosition() + i;
            if (((MyHealthProfileModel) cards.getAdapter().getItem(position)).getItemId() != itemId) continue;
            View card = cards.getChildAt(i);
            // The card must pass assertTappable before the click is sent, so a card that exists
            // but cannot be tapped fails the test.
            SignInTest.assertTappable(card);
            cards.performItemClick(card, position, cards.getAdapter().getItemId(position));
            return;
        }
        // This is reached only if no visible card has that item id.
        throw new AssertionError("no card " + itemId);
    }

    public static void layout(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        // A fixed 1080 by 1920 exact measure gives every screen the same size regardless of the
        // test device's display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Drawing into a bitmap of the same size runs each view's draw pass, which a measure and
        // layout alone do not.
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** Drags the header's status switch to on or off, as a finger does. */
    static void flip(PatientDetailsActivity details, boolean on) {
        // Layout comes first so that the switch has the width and height the touch points below
        // are computed from.
        layout(details);
        ThickSwitch s = details.findViewById(R.id.patienrSwitchOnOff);
        long t = SystemClock.uptimeMillis();
        // Turning off drags from x = width to x = 0 at half the height, and turning on drags the
        // other way; with width 200 and height 80, off goes from (200, 40) to (0, 40).
        float y = s.getHeight() / 2f, from = on ? 0 : s.getWidth(), to = on ? s.getWidth() : 0;
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
        // Running the main looper's queued work lets whatever the drag triggers, such as the
        // confirm dialog or a toast, appear before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    static String text(PatientDetailsActivity details, int id) {
        // The view must be a TextView, otherwise the cast throws.
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
