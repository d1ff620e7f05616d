package com.privonex.health.hp.firebase_service;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.session.AppPrefs;
import stubs.server.StandInServer;

/**
 * Job 25: a push message handed to MyFirebaseMessagingService, as the push service would, posts a notification on the
 * app's channel whose tap opens the screen its kind names; a new token is stored and the dashboard registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * USER is compared with the user name sent along with the device registration, so it has to
     * name the account that signIn uses.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // The process start creates the manifest's providers (Firebase's sets up the default FirebaseApp); Robolectric
        // leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aVideoConsultationPushOpensItFromTheDashboardWhichRegistersTheNewToken() {
        new SignInTest().signIn(PASSWORD);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Stands in for the push service handing over a fresh token; the later loop waits for the
        // dashboard to send it to the server.
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", AppPrefs.getGcmToken(service));
        // Only checked for being non-empty; the stored value is not compared with the token.
        assertTrue(service.getSharedPreferences("CONTINUOUSCARE", 0).getString("USER_FCMID", "").length() > 0);

        // Module appointment with action viewappointment and appointmentId apt-9 is the context
        // that the assertions below follow to AppointmentVideoDetailView with ID apt-9.
        service.onMessageReceived(message("Video consultation", "Grace Hopper is waiting.",
                "{\"linkToContext\":{\"module\":\"appointment\",\"action\":\"viewappointment\",\"appointmentId\":\"apt-9\",\"appointmentType\":\"2\"}}"));
        Notification posted = onlyNotification();
        // my_channel_01 is the channel id the service posts on.
        assertEquals("my_channel_01", posted.getChannelId());
        assertEquals("Video consultation", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Grace Hopper is waiting.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap: the notification's intent opens the dashboard, which routes it after a second.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(VirtualPracticeDashboard.class.getName(), tap.getComponent().getClassName());
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, tap).setup().get();
        // idleMainLooper with a duration moves the emulated clock that far, running posts that
        // fall due within it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent video = await(dashboard, AppointmentVideoDetailView.class);
        assertEquals("apt-9", video.getStringExtra("ID"));
        // Routing this push also switches the dashboard to tab 1.
        assertEquals(1, dashboard.selectedTab);

        // The registration reaches the server asynchronously, so the loop polls for up to 10
        // seconds of real time and idles the looper on each pass to deliver responses.
        for (long end = System.currentTimeMillis() + 10_000; server.registeredDevices().isEmpty() && System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper();
        }
        List<Map<String, String>> devices = server.registeredDevices();
        // Exactly one registration, holding the new token and the signed-in user.
        assertEquals(1, devices.size());
        assertEquals("push-token-1", devices.get(0).get("deviceAppId"));
        assertEquals(USER, devices.get(0).get("username"));
    }

    @Test
    public void aPushTappedWhileSignedOutOpensItsAppointmentAfterSignIn() {
        // No sign-in first, so the notification is built while signed out.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("Video consultation", "Grace Hopper is waiting.",
                "{\"linkToContext\":{\"module\":\"appointment\",\"action\":\"viewappointment\",\"appointmentId\":\"apt-9\",\"appointmentType\":\"2\"}}"));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        // Signed out, the tap targets the login screen instead of the dashboard.
        assertEquals(VirtualPracticeLogin.class.getName(), tap.getComponent().getClassName());
        // User name, organisation, password: the dashboard then opens what the push points to.
        SignInTest flow = new SignInTest();
        // Sign-in starts from the push's own intent, which is what carries the appointment through
        // to the dashboard.
        VirtualPracticeLoginWithPassword password = flow.passwordScreen(flow.submitUserName(flow.openLogin(tap), USER));
        password.passwordEditText.setText(PASSWORD);
        password.loginButton.performClick();
        // The dashboard is built from the intent the password screen started, so whatever that
        // intent carries reaches it.
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, await(password, VirtualPracticeDashboard.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("apt-9", await(dashboard, AppointmentVideoDetailView.class).getStringExtra("ID"));
    }

    @Test
    public void signedOutATapOpensLoginAndAMessageWithoutContextPostsNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with no context key posts nothing at all.
        service.onMessageReceived(message("Hello", "No context here.", null));
        assertTrue(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // A kind the app doesn't know still shows, plainly; signed out, its tap opens the login screen.
        service.onMessageReceived(message("Practice news", "The clinic opens at 9.", "{\"linkToContext\":{\"module\":\"newsletter\"}}"));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        assertEquals(VirtualPracticeLogin.class.getName(), tap.getComponent().getClassName());
        // The tap carries an empty MODULE and no MODEL.
        assertEquals("", tap.getStringExtra("MODULE"));
        assertNull(tap.getSerializableExtra("MODEL"));
    }

    /** A data message as the push service hands it to the app: title, message and the context JSON. */
    public static RemoteMessage message(String title, String text, String context) {
        Bundle data = new Bundle();
        data.putString("from", "push-sender");
        data.putString("title", title);
        data.putString("message", text);
        // The context key is left out entirely, rather than set to null, when no context is given.
        if (context != null) data.putString("context", context);
        return new RemoteMessage(data);
    }

    public static Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fails unless exactly one notification has been posted in this test so far.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void aCountsPushIsStoredForTheDashboardBadges() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String counts = "{\"linkToContext\":{\"module\":\"notification\",\"newPatient\":2}}";
        // Title and message are empty; the check is that the whole context string is stored
        // unchanged.
        service.onMessageReceived(message("", "", counts));
        assertEquals(counts, AppPrefs.getNotificationJson(service));
    }
}
