package com.privonex.health.hp.modules.consultations.appointments.fragment;

import static com.privonex.health.hp.home.SignInTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.week_calendar.WeekCalendar;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentFilterViewRN;
import com.privonex.health.hp.modules.consultations.appointments.ui.HealthProvidersListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.AppointmentsFragment;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.HPAssistantAppointmentFragment;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.ui.AddNewAppointmentUpdated;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Job 16 on the dashboard's appointments tab: the practice's stored appointments are listed (upcoming and past,
 * under their date headers), the filter narrows them by status and provider, the calendar tab lists the chosen day's, and a row opens the appointment's details.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsListTest {

    /** The account SignInTest signs in with. */
    public static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    /**
     * The server for the current test, started in startServer and stopped in stopServer. It is
     * public because BookAppointmentTest drives it through its own instance of this class.
     */
    public StandInServer server;
    /**
     * Ids the server returned for the two seeded patients. They are passed back when appointments
     * are added, and BookAppointmentTest compares one with the booking screen's chosen patient.
     */
    public String grace, alan;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server, so appointments added in one test never show in another.
        server = SignInTest.startPractice();
        // Both patients are added to ORG, the organisation of the account that signs in.
        grace = server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        alan = server.addPatient(ORG, "Alan Turing", "Male", "1990-06-23", "+15550101", "alan@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheAppointmentsAndARowOpensItsDetails() {
        // One appointment tomorrow and one two days ago give an upcoming row and a past row. The
        // expected order below puts Grace's upcoming one first, then Alan's past one.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        String visit = server.appointments().add(grace, USER, "clinic", tomorrow.atTime(10, 30));
        server.appointments().add(alan, USER, "video", LocalDate.now().minusDays(2).atTime(9, 0));
        AppointmentsListFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD));
        // Both reads wait for exactly two appointment rows; date headers are not counted.
        assertEquals(Arrays.asList("Grace Hopper", "Alan Turing"), awaitRows(tab, 2, R.id.textViewTitle));
        assertEquals(Arrays.asList("New", "New"), awaitRows(tab, 2, R.id.textViewStatusText));

        // The click goes to the row's appointmentBaseList view, the same view the helpers use to
        // tell appointment rows from headers.
        row(tab, 0).findViewById(R.id.appointmentBaseList).performClick();
        // SignInTest.await returns the intent the tab's activity started, and the details screen
        // is built from it so it sees the same extras.
        Intent details = SignInTest.await(tab.getActivity(), AppointmentDetailView.class);
        AppointmentDetailView screen = Robolectric.buildActivity(AppointmentDetailView.class, details).setup().get();
        awaitText(screen.textViewName, "Grace Hopper");
        assertEquals("New", screen.textViewAppointmentStatus.getText().toString());
        assertEquals("Dr Ada", screen.textViewDrName.getText().toString());
        assertTrue(screen.textViewAppointmentTime.getText().toString().startsWith("10:30 AM"));
        // The server still holds the start it was given, which the details screen showed as 10:30
        // AM.
        assertEquals(LocalDateTime.of(tomorrow, java.time.LocalTime.of(10, 30)), server.appointments().startOf(visit));
    }

    @Test
    public void theFilterNarrowsTheListToOneProvidersConfirmedAppointments() {
        // A second account in the same organisation, so the providers list offers Dr Bob as well.
        server.addAccount("dr.bob@example.com", PASSWORD, ORG, "Ada Clinic");
        // Of the three appointments, only Bob's appointment for Alan has both the state set here
        // and the provider chosen below, so it alone should remain after filtering.
        String confirmed = server.appointments().add(grace, USER, "clinic", LocalDate.now().plusDays(1).atTime(10, 30));
        server.appointments().setState(confirmed, "2");
        server.appointments().add(alan, USER, "video", LocalDate.now().plusDays(1).atTime(9, 0));
        String bobs = server.appointments().add(alan, "dr.bob@example.com", "clinic", LocalDate.now().plusDays(2).atTime(11, 0));
        server.appointments().setState(bobs, "2");
        AppointmentsListFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD));
        // All three rows must show before the filter is opened.
        awaitRows(tab, 3, R.id.textViewTitle);

        // The filter button is read through the class, not the tab instance. The tap starts
        // AppointmentFilterViewRN for a result, which the next line takes from the activity's
        // record.
        AppointmentsListFragment.imageViewFilterBase.performClick();
        ShadowActivity.IntentForResult open = shadowOf(tab.getActivity()).getNextStartedActivityForResult();
        // Started activities are only recorded here, not launched, so the filter is built from the
        // recorded intent.
        AppointmentFilterViewRN filter = Robolectric.buildActivity(AppointmentFilterViewRN.class, open.intent).setup().get();
        filter.findViewById(R.id.rbConfirmed).performClick();
        // The provider: the filter's provider row -> HealthProvidersListActivity, Dr Bob's row.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        filter.findViewById(R.id.llProvider).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        HealthProvidersListActivity providers = Robolectric.buildActivity(HealthProvidersListActivity.class, pick.intent).setup().get();
        RecyclerView rows = providers.findViewById(R.id.rvProviders);
        View bob = null;
        // Polls for up to 10 seconds. Each pass idles 100 ms, lays the list out at 1080 by 2000 so
        // its rows are children, and looks for the row named Dr Bob; sleep() runs between passes.
        for (long end = System.currentTimeMillis() + 10_000; bob == null && System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 2000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if ("Dr Bob".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) bob = rows.getChildAt(i);
            }
        }
        bob.performClick();
        // Hands the providers screen's result code and intent back to the filter, as a return from
        // it would.
        shadowOf(filter).receiveResult(pick.intent, shadowOf(providers).getResultCode(), shadowOf(providers).getResultIntent());
        filter.findViewById(R.id.tvApply).performClick();
        // Apply finishes the filter, and its result is then handed to the dashboard the same way.
        assertTrue(filter.isFinishing());
        shadowOf(tab.getActivity()).receiveResult(open.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Waits for the names to narrow to Alan alone, then reads that row's status.
        awaitRows(tab, Arrays.asList("Alan Turing"), R.id.textViewTitle);
        assertEquals(Arrays.asList("Confirmed"), awaitRows(tab, 1, R.id.textViewStatusText));
    }

    @Test
    public void noAppointmentsShowsTheEmptyText() {
        AppointmentsListFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD));
        // With nothing added, this waits for zero appointment rows and for the tab's server call
        // to end.
        awaitRows(tab, 0, R.id.textViewTitle);
        assertEquals(View.VISIBLE, tab.listAppointmentRely.emptyLayout.getVisibility());
        assertEquals(tab.getString(R.string.all_Appointment_list__text_main_5), tab.listAppointmentRely.subText.getText().toString());
    }

    @Test
    public void theCalendarListsTheChosenDaysAppointments() {
        // Keeps the second day inside the calendar's current week. It is tomorrow, unless today is
        // Sunday, in which case it is yesterday. On a Wednesday, other is Thursday; on a Sunday,
        // it is Saturday.
        LocalDate today = LocalDate.now(), other = today.getDayOfWeek() == java.time.DayOfWeek.SUNDAY ? today.minusDays(1) : today.plusDays(1);
        server.appointments().add(grace, USER, "clinic", today.atTime(16, 30));
        server.appointments().add(alan, USER, "video", other.atTime(10, 0));
        Activity signedIn = new SignInTest().signIn(PASSWORD);
        // The dashboard opened on its calendar tab, as its tabPosition extra asks (nothing on screen switches to it).
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent open = new Intent(signedIn, VirtualPracticeDashboard.class).putExtra("tabPosition", 1);
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, open).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AppointmentsFragment calendar = (AppointmentsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // At first only today's appointment shows: Grace's at 16:30, in the 12-hour form the rows
        // use.
        awaitDay(calendar, Arrays.asList("04:30 PM Grace Hopper"));

        WeekCalendar week = calendar.getView().findViewById(R.id.weekCalendar);
        week.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // The current page is found by a tag equal to its pager position. Its children are the
        // days from Monday, so getValue() - 1 turns Thursday's 4 into child 3 and Saturday's 6
        // into child 5.
        ViewGroup shown = week.getWeekPager().findViewWithTag(week.getWeekPager().getCurrentItem());
        ((ViewGroup) shown.getChildAt(other.getDayOfWeek().getValue() - 1)).getChildAt(0).performClick();
        // After the tap, the list shows only the other day's appointment.
        awaitDay(calendar, Arrays.asList("10:00 AM Alan Turing"));
        // Its 10:00 is taken: tapping the time meets the app's notice instead of booking.
        RecyclerView rows = calendar.recyclerViewAppointment.getRecyclerViewCustom();
        // Cleared so that the toast read after the tap can only come from it.
        ShadowToast.reset();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView time = rows.getChildAt(i).findViewById(R.id.textViewTime);
            if (time.getText().toString().equals("10:00 AM")) time.performClick();
        }
        assertEquals(calendar.getString(R.string.appointment_Booking_Appointment_Unavailable), ShadowToast.getTextOfLatestToast());
        // The calendar asked the server for that day. The request log holds a
        // listCalendarViewForAdmin call whose startDate begins with the unpadded day and month;
        // day 5 of month 3 gives startDate=5-3-.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("listCalendarViewForAdmin") && l.contains("startDate=" + other.getDayOfMonth() + "-" + other.getMonthValue() + "-")));
    }

    /** On one doctor's own portal (portalType "individual") the calendar lists the day's appointments as it opens. */
    @Test
    public void anIndividualPortalsCalendarListsTheDayAsItOpens() {
        server.appointments().setPortalType(ORG, "individual");
        // Today at 16:30, so it is the day's only row when the calendar opens, with no day tapped.
        server.appointments().add(grace, USER, "clinic", LocalDate.now().atTime(16, 30));
        Activity signedIn = new SignInTest().signIn(PASSWORD);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent open = new Intent(signedIn, VirtualPracticeDashboard.class).putExtra("tabPosition", 1);
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, open).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        awaitDay((AppointmentsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container), Arrays.asList("04:30 PM Grace Hopper"));
    }

    /** Idles until the calendar's day shows these appointments, each as its row's time and the patient's name. */
    static void awaitDay(AppointmentsFragment calendar, List<String> expected) {
        // This is the calendar's list, whose rows each group the names booked at one time.
        RecyclerView list = calendar.recyclerViewAppointment.getRecyclerViewCustom();
        List<String> seen = new ArrayList<>();
        // Polls for up to 10 seconds and stops early once the read rows match. The height of 20000
        // lets every row of the day be laid out as a child.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !seen.equals(expected); sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            seen.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Adds one entry per name under a row's time. A 04:30 PM row holding Grace Hopper
                // gives "04:30 PM Grace Hopper".
                ViewGroup names = list.getChildAt(i).findViewById(R.id.multipleAppointmentList);
                for (int j = 0; j < names.getChildCount(); j++) {
                    seen.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewTime)).getText() + " "
                            + ((TextView) names.getChildAt(j).findViewById(R.id.textViewName)).getText());
                }
            }
        }
        // Reached on a match or when time runs out; on a timeout the assert shows what was last
        // seen.
        assertEquals(expected, seen);
    }

    /** An assistant (isHPAssistant in the organisation info) gets the assistant's tab instead of the list; its button books. */
    @Test
    public void anAssistantsAppointmentsTabOffersBooking() {
        // Set before sign-in, so the dashboard puts the assistant's fragment on the tab.
        server.setHPAssistant(USER, true);
        HPAssistantAppointmentFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD), HPAssistantAppointmentFragment.class);
        RipplesButton book = tab.getView().findViewById(R.id.doActionButtonVList);
        assertEquals(tab.getString(R.string.all_Appointment_list_main_buton_text), book.getTextView().getText().toString());
        // Booking opens the choice dialog, and its appointment option starts
        // AddNewAppointmentUpdated.
        book.performClick();
        ((ChooseVideoOrAppointmentDialog) ShadowDialog.getLatestDialog()).rippleAppo.performClick();
        Intent booking = SignInTest.await(tab.getActivity(), AddNewAppointmentUpdated.class);
        assertEquals("1", booking.getStringExtra("TYPE"));
        assertEquals("appointment_page", booking.getStringExtra("source"));
    }

    // ------------------------------------------------------------------ the appointments tab

    /** Taps the bottom bar's Appointments tab and waits for the list tab to open. */
    public static AppointmentsListFragment openAppointmentsTab(Activity signedIn) {
        return openAppointmentsTab(signedIn, AppointmentsListFragment.class);
    }

    /** Taps the bottom bar's Appointments tab and waits for its fragment (the list, or an assistant's tab). */
    static <T extends Fragment> T openAppointmentsTab(Activity signedIn, Class<T> expected) {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) signedIn;
        // Waits for the patients tab, then idles 600 ms so pending main-thread work runs before
        // the bottom-bar tap.
        PatientsListTest.awaitPatientsTab(dashboard);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        dashboard.bottomBar.getTabWithId(R.id.tab_Appointments).performClick();
        return PatientsListTest.awaitTab(dashboard, expected);
    }

    /** Idles until the list shows the expected number of appointment rows; returns the texts of the view id in each. */
    public static List<String> awaitRows(AppointmentsListFragment tab, int expected, int textId) {
        // Only the count is checked; the texts are returned for the caller to compare.
        return awaitRows(tab, texts -> texts.size() == expected, textId);
    }

    /** Idles until the appointment rows show exactly these texts of the view id. */
    public static void awaitRows(AppointmentsListFragment tab, List<String> expected, int textId) {
        // Compares the texts in order, so the list's order is part of the check.
        awaitRows(tab, expected::equals, textId);
    }

    /**
     * Shared poll: for up to 10 seconds, it idles 100 ms, lays the list out at 1080 by 4000 and
     * reads one text per appointment row.
     */
    static List<String> awaitRows(AppointmentsListFragment tab, java.util.function.Predicate<List<String>> expected, int textId) {
        RecyclerView list = tab.listAppointmentRely.getRecyclerViewCustom();
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View t = list.getChildAt(i).findViewById(textId);
                // A child counts only if it has both the wanted view and appointmentBaseList. Two
                // headers and two appointments therefore give a list of two.
                if (t != null && list.getChildAt(i).findViewById(R.id.appointmentBaseList) != null) texts.add(((TextView) t).getText().toString());
            }
            // Matching texts are not enough: while serverCallInProgress is set, the list may still
            // change, so polling goes on.
            if (expected.test(texts) && !tab.serverCallInProgress) return texts;
        }
        // After 10 seconds, the failure shows the texts from the last pass.
        throw new AssertionError("the list shows " + texts);
    }

    /** The n-th appointment row (date headers skipped). */
    public static View row(AppointmentsListFragment tab, int n) {
        // Reads the children as the last awaitRows laid them out, without idling again.
        RecyclerView list = tab.listAppointmentRely.getRecyclerViewCustom();
        for (int i = 0; i < list.getChildCount(); i++) {
            // n counts down over appointment rows only. For n = 1, the first appointment row
            // leaves n at 0, and the second one is returned.
            if (list.getChildAt(i).findViewById(R.id.appointmentBaseList) != null && n-- == 0) return list.getChildAt(i);
        }
        throw new AssertionError("no appointment row " + n);
    }

    public static void awaitText(TextView view, String expected) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (expected.equals(view.getText().toString())) return;
        }
        // On a timeout, this assert fails and reports the text the view holds.
        assertEquals(expected, view.getText().toString());
    }
}
