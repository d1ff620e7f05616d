/*
 * Checks the stored session through a shared SignInTest instance whose server field is pointed at
 * this test's server, so its sign-in steps reach the same StandInServer. A fresh launch is
 * simulated by building SplashActivity and advancing the main looper by its 2 s delay. Each
 * started intent is then followed with await into the next screen. Whether a launch reused the
 * token, ended it locally or told the server is read from three sources: the token that AppPrefs
 * stores, the server's session table, and the server's request log.
 */
package com.privonex.health.hp.home;

import static com.privonex.health.hp.home.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import stubs.server.StandInServer;

/** Jobs 1 and 29: a stored sign-in opens the dashboard by itself at launch; the settings' Log out row ends it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    StandInServer server;
    SignInTest flow = new SignInTest();

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        flow.server = server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchWithAStoredSignInOpensTheDashboardWithoutAsking() {
        flow.signIn(SignInTest.PASSWORD);
        // This token was stored by the first sign-in; the new launch below must reuse it, not
        // replace it.
        String token = AppPrefs.getUserAuthToken(RuntimeEnvironment.getApplication());
        // Counts the password logins so far; the relaunch must leave this count unchanged.
        long logins = server.requestLog().stream().filter(l -> l.contains("doctorLoginV1")).count();

        // A new launch: the splash hands over to the login screen after its 2 s.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by 2 s, so the splash's delayed hand-off runs without a
        // real wait.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent login = await(splash, VirtualPracticeLogin.class);
        VirtualPracticeLogin loginScreen = Robolectric.buildActivity(VirtualPracticeLogin.class, login).setup().get();
        Intent dashboard = await(loginScreen, VirtualPracticeDashboard.class);
        // With a stored token, the login screen starts the dashboard by itself and finishes
        // itself, without showing its form.
        assertTrue(loginScreen.isFinishing());
        Robolectric.buildActivity(VirtualPracticeDashboard.class, dashboard).setup();

        assertEquals(token, AppPrefs.getUserAuthToken(RuntimeEnvironment.getApplication()));
        // The token is still live on the server and no new doctorLoginV1 request was made, so the
        // session was reused.
        assertTrue(server.hasSession(token));
        assertEquals(logins, server.requestLog().stream().filter(l -> l.contains("doctorLoginV1")).count());
    }

    @Test
    public void logOutFromSettingsEndsTheSessionAndReturnsToLogin() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) flow.signIn(SignInTest.PASSWORD);
        // The token to follow through the logout: it must survive Cancel and disappear after OK.
        String token = AppPrefs.getUserAuthToken(dashboard);

        // Drawer -> Settings -> the Log out row.
        assertTrue(dashboard.navigationView.getMenu().performIdentifierAction(R.id.vp_drawer_settings, 0));
        Intent settingsIntent = await(dashboard, VirtualPracticeSettings.class);
        VirtualPracticeSettings settings = Robolectric.buildActivity(VirtualPracticeSettings.class, settingsIntent).setup().get();
        View logOut = row(settings, settings.getString(R.string.settings_label_logout));

        // Cancel keeps the session.
        logOut.performClick();
        // The confirmation is a FourViewDialog, and its subject text shows that it is the logout
        // question.
        FourViewDialog dialog = (FourViewDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.logout_dialog_sub), dialog.subjectText.getText().toString());
        dialog.cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        // Cancel must leave the settings screen open and the stored token untouched.
        assertFalse(settings.isFinishing());
        assertEquals(token, AppPrefs.getUserAuthToken(settings));

        logOut.performClick();
        ((FourViewDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // OK starts the login screen and finishes settings. The server call is checked separately
        // below.
        Intent login = await(settings, VirtualPracticeLogin.class);
        assertTrue(settings.isFinishing());
        assertEquals("", AppPrefs.getUserAuthToken(settings));
        // The signout request completes off the test thread. The loop therefore idles the looper
        // and sleeps 50 ms each round until the server drops the session, giving up after 10 s of
        // real time; the assertion below then reports the failure.
        for (long end = System.currentTimeMillis() + 10_000; server.hasSession(token) && System.currentTimeMillis() < end; SignInTest.sleep()) {
            ShadowLooper.idleMainLooper();
        }
        assertFalse(server.hasSession(token));
        // The request log shows that the app called signout with this exact token, so the session
        // did not end some other way.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/auth/signout?token=" + token)));

        // Back on the login form, which asks for the user name again.
        VirtualPracticeLogin loginScreen = Robolectric.buildActivity(VirtualPracticeLogin.class, login).setup().get();
        assertFalse(loginScreen.isFinishing());
        assertEquals("", loginScreen.usernameField.getText().toString());
        // Drains every intent the new login screen started. None may be the dashboard, because no
        // stored token is left to sign in with.
        for (Intent next; (next = shadowOf(loginScreen).getNextStartedActivity()) != null; ) {
            assertFalse(VirtualPracticeDashboard.class.getName().equals(SignInTest.classOf(next)));
        }
    }

    @Test
    public void aSessionEndedElsewhereSignsTheAutoLoginOut() throws Exception {
        // Signs the token out directly on the server, through the same signout route, without the
        // app knowing, so the token the app has stored is now stale.
        flow.signIn(SignInTest.PASSWORD);
        String token = AppPrefs.getUserAuthToken(RuntimeEnvironment.getApplication());
        // Signed out on the server meanwhile (another device, the admin portal).
        new java.net.URL(server.apiRoot() + "auth/signout?token=" + token).openStream().close();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The launch still takes the stored-token path and opens the dashboard; only the
        // dashboard's own server calls find that the session is gone.
        VirtualPracticeLogin loginScreen = Robolectric.buildActivity(VirtualPracticeLogin.class, await(splash, VirtualPracticeLogin.class)).setup().get();
        Activity dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, await(loginScreen, VirtualPracticeDashboard.class)).setup().get();
        // The dashboard sends the login screen extra "1" holding 401. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(401, await(dashboard, VirtualPracticeLogin.class).getIntExtra("1", -1));
        assertTrue(dashboard.isFinishing());
        // The app then calls signout with clearToken=1 and the stale token, and clears its own
        // stored token.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/auth/signout?clearToken=1&token=" + token)));
        assertEquals("", AppPrefs.getUserAuthToken(dashboard));
    }

    /** The settings row whose title reads {@code title}. */
    public static View row(VirtualPracticeSettings settings, String title) {
        // The settings list is a custom vertical view that wraps a RecyclerView; the inner
        // RecyclerView holds the row children.
        RecyclerView list = ((com.privonex.health.hp.customview.listview.VerticalRecyclerView) settings.findViewById(R.id.recyclerViewSettings)).getRecyclerViewCustom();
        // Robolectric lays out nothing by itself, so the list is measured and laid out at 1080 by
        // 4000 pixels to make the adapter bind its rows as children. A row below that height would
        // not be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The title must match exactly. The row's base view is returned, because it is the
            // part that takes the click.
            if (title.equals(((TextView) child.findViewById(R.id.textViewTitle)).getText().toString())) return child.findViewById(R.id.rowBase);
        }
        throw new AssertionError("no settings row " + title);
    }
}
