/*
 * Drives the app's sign-in screens in order against a StandInServer started per test: the login
 * screen, then the organisation chooser, then the password screen, then the dashboard. Each step
 * presses a button, then await idles the main looper until the current activity records the next
 * intent. Robolectric builds that activity from the intent, since nothing is launched for real.
 * The step methods and the static helpers (await, until, click, awaitDialog) are reused by the
 * other screen tests. Those tests set server themselves and call startPractice or deviceReady,
 * because this class's @Before does not run for them.
 */
package com.privonex.health.hp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.FourViewDialog;
import stubs.server.StandInServer;

/**
 * The sign-in job against the stand-in server: user name -> organisation -> password -> dashboard, and the checks
 * it rests on (wrong password, empty user name, the subscription gate).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The one account the server is given. Other tests sign in with these values and check pages
     * keyed by ORG.
     */
    public static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    /**
     * Public so that other test classes holding an instance of this class can set it.
     */
    public StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Unlike startPractice, this leaves the subscription alone, so each test decides:
        // signsInToTheDashboard turns it on, and the expired test relies on it staying off.
        server = new StandInServer(18080).start();
        server.addAccount(USER, PASSWORD, ORG, "Ada Clinic");
        deviceReady();
    }

    /** The stand-in with the practice's account (USER, PASSWORD, ORG) whose subscription is active, on a ready device. */
    public static StandInServer startPractice() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        server.addAccount(USER, PASSWORD, ORG, "Ada Clinic");
        server.setSubscriptionActive(ORG, true);
        deviceReady();
        return server;
    }

    /**
     * The phone permission granted, and as on a device up for a while, in a fresh process: the dashboard's 500 ms tab
     * debounce (a static) counts from boot, and Robolectric keeps statics from test to test.
     */
    public static void deviceReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Moves the shadowed clock on by a minute, so a click timed against the 500 ms debounce is
        // never within 500 ms of boot.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Clears the static value left by an earlier test in the same process. Otherwise the next
        // tab tap could fall within the 500 ms window.
        VirtualPracticeDashboard.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signsInToTheDashboard() {
        // Switched on here rather than in @Before, because the expired-subscription test needs it
        // off.
        server.setSubscriptionActive(ORG, true);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) signIn(PASSWORD);
        Fragment firstTab = null;
        // Polls for up to 10 s of real time, idling 100 ms of looper clock per round. It stops
        // once the dashboard has put a fragment in frame_container and the patients search has
        // reached the server, so the first tab is both shown and loaded.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            firstTab = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (firstTab != null && server.requestLog().stream().anyMatch(l -> l.contains("/patient/v4/search"))) break;
        }
        // The fragment found is the failure message, so a failure shows what took the first tab,
        // or null.
        assertTrue(String.valueOf(firstTab), firstTab instanceof PatientsFragment);
        // The organisation info the dashboard asked for on start (sent before the tab's own request) keeps it open.
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            // No started intent may be the expired screen, since this test set the subscription
            // active.
            assertNotEquals(VPSubscriptionExpiredActivity.class.getName(), classOf(next));
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        VirtualPracticeLoginWithPassword screen = passwordScreen(submitUserName(openLogin(), USER));
        screen.passwordEditText.setText("wrong-one");
        screen.loginButton.performClick();
        // awaitDialog waits for a dialog other than the latest one shown before, so the consent
        // dialog accepted on the login screen does not count.
        Dialog dialog = awaitDialog();
        assertEquals(screen.getString(R.string.Aunthentication_Failed), ((FourViewDialog) dialog).titleText.getText().toString());
        assertEquals("The user name or password is incorrect.", ((FourViewDialog) dialog).subjectText.getText().toString());
        // The server's message appears both as the dialog's body and as a toast.
        assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        // The login button is enabled again after the refusal, so the user can retry.
        assertTrue(screen.loginEnabled);
    }

    @Test
    public void emptyUserNameMeetsTheMandatoryFieldCheck() {
        VirtualPracticeLogin login = openLogin();
        login.usernameField.setText("");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.error_text_mandatory_field), String.valueOf(login.usernameField.getErrorText()));
        // No user-name check reached the server, so the empty field was refused on the device
        // alone.
        assertEquals(0, server.requestLog().stream().filter(l -> l.contains("doctorValidation")).count());
    }

    @Test
    public void expiredSubscriptionOpensTheExpiredScreenAfterSignIn() {
        Activity dashboard = signIn(PASSWORD);
        // The subscription was never set active in this test, so the dashboard moves on to the
        // expired screen.
        Intent next = await(dashboard, VPSubscriptionExpiredActivity.class);
        Activity expired = Robolectric.buildActivity(VPSubscriptionExpiredActivity.class, next).setup().get();
        assertEquals(expired.getString(R.string.vp_subscription_expired_title_trial_expired), ((TextView) expired.findViewById(R.id.lblTitle)).getText().toString());
    }

    // ------------------------------------------------------------------ the flow, step by step

    /** Opens the login screen and agrees to the data-sharing consent it asks for first. */
    public VirtualPracticeLogin openLogin() {
        return openLogin(null);
    }

    /** The same, opened by the given intent (a tapped push's; null: the launcher's). */
    public VirtualPracticeLogin openLogin(Intent opening) {
        // A null intent builds the activity the way the launcher starts it.
        VirtualPracticeLogin login = Robolectric.buildActivity(VirtualPracticeLogin.class, opening).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Consent is accepted only when the latest dialog is a showing FourViewDialog; otherwise
        // the screen is returned as it is.
        if (consent instanceof FourViewDialog && consent.isShowing()) {
            ((FourViewDialog) consent).okButton.performClick();
        }
        return login;
    }

    /** Types the user name, submits it and follows the app to the organisation chooser. */
    public ChooseAccountActivity submitUserName(VirtualPracticeLogin login, String userName) {
        login.usernameField.setText(userName);
        login.findViewById(R.id.loginButton).performClick();
        // The user name is checked by the server, and the screen then starts the chooser. await
        // fails after 10 s if no chooser intent comes.
        Intent choose = await(login, ChooseAccountActivity.class);
        return Robolectric.buildActivity(ChooseAccountActivity.class, choose).setup().get();
    }

    /** The chooser opens the only organisation by itself. */
    public VirtualPracticeLoginWithPassword passwordScreen(ChooseAccountActivity chooser) {
        // No row is tapped: with a single organisation, the chooser starts the password screen by
        // itself.
        Intent password = await(chooser, VirtualPracticeLoginWithPassword.class);
        return Robolectric.buildActivity(VirtualPracticeLoginWithPassword.class, password).setup().get();
    }

    /**
     * Runs the whole flow with USER and the given password and returns the dashboard built from
     * the intent it started. A wrong password fails inside await, because no dashboard intent ever
     * comes.
     */
    public Activity signIn(String password) {
        VirtualPracticeLoginWithPassword screen = passwordScreen(submitUserName(openLogin(), USER));
        screen.passwordEditText.setText(password);
        screen.loginButton.performClick();
        Intent dashboard = await(screen, VirtualPracticeDashboard.class);
        return Robolectric.buildActivity(VirtualPracticeDashboard.class, dashboard).setup().get();
    }

    /** Idles the main looper (where Volley answers) until the activity starts the expected screen; 10 s at most. */
    public static Intent await(Activity from, Class<? extends Activity> expected) {
        // The limit is measured in real time, because idling the looper does not move the system
        // clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idleMainLooper runs only the tasks due now. Server answers arrive from other
            // threads, so the loop has to idle again after each 50 ms sleep.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are taken off the queue and dropped.
            if (next != null && expected.getName().equals(classOf(next))) return next;
            sleep();
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + expected.getSimpleName());
    }

    static String classOf(Intent intent) {
        // Implicit intents have no component, so their action is returned instead, and every
        // intent yields a string to compare.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static Dialog awaitDialog() {
        // Remembers whichever dialog is already latest, so only a newer dialog that is showing is
        // returned.
        Dialog before = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before && latest.isShowing()) return latest;
            sleep();
        }
        throw new AssertionError("no dialog was shown");
    }

    /** Idles the main looper, 100 ms of its clock at a time, until the condition holds; 10 s at most. */
    public static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            // Unlike await, each round moves the looper clock on by 100 ms, so tasks posted with a
            // delay also come due.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** Taps the view as a user can once the screen is drawn (see {@link #assertTappable}). */
    public static void click(View view) {
        // Lets pending layout and posts run first, so that sizes are set before they are checked.
        ShadowLooper.idleMainLooper();
        assertTappable(view);
        view.performClick();
    }

    /** The view is shown (visible up the tree), and it and each view it sits in has a size. */
    public static void assertTappable(View view) {
        assertTrue(view + " is not shown", view.isShown());
        // Walks up the parents while they are Views; the root's parent is not a View, which ends
        // the loop.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A zero width or height anywhere up the tree fails the test, because performClick
            // alone would still fire on such a view.
            assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        }
    }

    public static void sleep() {
        try {
            // The 50 ms real pause gives server threads time to answer between looper idles.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interrupted sleep is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
