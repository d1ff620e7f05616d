/*
 * Tests the dashboard's notification bell against a server started before each test, with
 * notifications seeded for the signed-in user. The first test follows the badge count, the list in
 * InAppActivity, a tap that goes through InNotification to the appointment screen, and the read
 * and read-all requests; the second covers a user with no notifications. Activities are built by
 * hand from the intents each screen starts, and server effects are checked in the request log
 * through awaitRequest, which matches the method and the end of the path.
 */
package com.privonex.health.hp.modules.inappnotification.ui;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StandInServer;

/**
 * Job 24: the dashboard's bell shows the unread count the server holds; it opens the in-app notifications, a tap on
 * one marks it read and opens what it is about, and "read all" clears the count.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationsTest {

    /**
     * USER is the account the notifications are addressed to; PASSWORD signs that account in.
     */
    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bellListsTheNotificationsATapOpensItsAppointmentAndReadAllClearsTheCount() {
        // The link fields sent with the notification: module and action route a tap to the
        // appointment view, and appointmentId is what the opened screen must receive.
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("module", "appointment");
        link.put("action", "viewappointment");
        link.put("appointmentId", "apt-77");
        link.put("appointmentType", "1");
        // A notification without a link, shown with the general notifications title.
        server.addNotification(USER, "Your plan renews tomorrow.");
        // addNotification returns the notification's id, which the read request's path must end
        // with.
        String booked = server.addNotification(USER, "Grace Hopper booked a clinic consultation.", link);

        Activity dashboard = new SignInTest().signIn(PASSWORD);
        TextView badge = dashboard.findViewById(R.id.textCount);
        // Two unread notifications, so the badge must be visible and show 2.
        awaitText(badge, "2");

        dashboard.findViewById(R.id.rippleNotification).performClick();
        InAppActivity inApp = Robolectric.buildActivity(InAppActivity.class, await(dashboard, InAppActivity.class)).setup().get();
        // listView is the app's list wrapper; getListViewCustom gives the ListView inside it.
        ListView list = inApp.listView.getListViewCustom();
        awaitRows(list, 2);
        // getView with no recycled view makes a fresh row from the adapter, without needing the
        // list laid out. Row 0 holds the notification added last.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Grace Hopper booked a clinic consultation.", ((TextView) row.findViewById(R.id.textContent)).getText().toString());
        // Today's notifications show their time ("9:41 AM"), older ones their date.
        assertTrue(((TextView) row.findViewById(R.id.textViewDate2)).getText().toString().matches("\\d{1,2}:\\d{2} [AP]M"));
        // A notification linked to a clinic appointment is titled with that consultation type; the
        // unlinked one at row 1 has the plain notifications title.
        assertEquals(inApp.getString(R.string.consultation_add_label_associated_appointment_clinic_consultation),
                ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(inApp.getString(R.string.notifications),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textViewTitle)).getText().toString());

        // The tap opens the appointment through InNotification and tells the server the notification was read.
        until(() -> list.getChildCount() > 0);
        // The adapter rows above are detached copies; the tap needs a laid-out child of the list,
        // which the wait before it ensures.
        SignInTest.click(list.getChildAt(0));
        // The list starts InNotification, which then starts the linked screen; the appointment
        // screen is awaited on that router activity, not on the list.
        Intent trampoline = await(inApp, InNotification.class);
        InNotification router = Robolectric.buildActivity(InNotification.class, trampoline).setup().get();
        Intent appointment = await(router, AppointmentDetailView.class);
        // The appointment id from the link reaches the appointment screen as the "ID" extra.
        assertEquals("apt-77", appointment.getStringExtra("ID"));
        awaitRequest("PUT", "/inapp/notification/read/" + booked);

        // On this screen the menu button marks all notifications read.
        inApp.findViewById(R.id.rippleMenu).performClick();
        awaitRequest("PUT", "/inapp/notification/read/all");
        // The rows turn white once the server's answer to it is back.
        until(() -> inApp.getResources().getColor(R.color.white)
                == ((ColorDrawable) list.getAdapter().getView(1, null, list).findViewById(R.id.mainRl).getBackground()).getColor());

        // Back on the dashboard, which asks for the count again as it resumes.
        inApp.onBackButtonCLick();
        // Pausing and resuming the dashboard by hand makes it run its resume path again, which
        // fetches the count; with none unread the badge hides.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dashboard);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        awaitVisibility(badge, View.GONE);
    }

    @Test
    public void withoutNotificationsTheListSaysSoAndOffersNoReadAll() {
        Activity dashboard = new SignInTest().signIn(PASSWORD);
        // The bell showing means the dashboard has finished its start-up, so the hidden badge
        // below means a count of zero.
        awaitVisibility(dashboard.findViewById(R.id.rippleNotification), View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.textCount).getVisibility());
        dashboard.findViewById(R.id.rippleNotification).performClick();
        InAppActivity inApp = Robolectric.buildActivity(InAppActivity.class, await(dashboard, InAppActivity.class)).setup().get();
        // POST is the list request the screen sends as it opens.
        awaitRequest("POST", "/inapp/notification");
        // Runs the main looper for five seconds of wall time so a late answer has been applied
        // before the empty state is checked; one idle would not wait for the network.
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; sleep()) ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, inApp.listView.emptyLayout.getVisibility());
        assertEquals(inApp.getString(R.string.inapp_nofy1), inApp.listView.titleText.getText().toString());
        // The read-all button's parent is hidden, so there is nothing to press with an empty list.
        assertEquals(View.GONE, ((View) inApp.findViewById(R.id.rippleMenu).getParent()).getVisibility());
    }

    void awaitRows(ListView list, int n) {
        // The adapter is null until the screen first fills the list, hence the null check before
        // the count.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    static void awaitText(TextView view, String text) {
        // Both visibility and text must match, since a hidden badge can still hold an old count.
        until(() -> view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString()));
    }

    public static void awaitVisibility(View view, int visibility) {
        until(() -> view.getVisibility() == visibility);
    }

    void awaitRequest(String method, String pathEnd) {
        // A log line must start with the method and a space, and the part before any "?" must end
        // with the path: "PUT /inapp/notification/read/all?x=1" becomes "PUT
        // /inapp/notification/read/all" and matches "/inapp/notification/read/all".
        until(() -> server.requestLog().stream().anyMatch(l -> l.startsWith(method + " ") && l.split("\\?")[0].endsWith(pathEnd)));
    }
}
