/*
 * Checks the patients tab after sign-in against a local server holding three patients. The list
 * must show them in name order, and the action bar search, typed and submitted as a user would,
 * must narrow the list through the server's search request or show the empty text. awaitTab and
 * awaitPatientsTab are public: the questions and consultation tests use them to wait for a tab's
 * fragment, because the dashboard swaps fragments asynchronously.
 */
package com.privonex.health.hp.modules.home_fragments.patients;

import static com.privonex.health.hp.home.SignInTest.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * The patients job on the dashboard's first tab: after signing in, the organisation's patients are listed by name,
 * and the action bar's search narrows the list to the matching patient (or shows the app's "no match" text).
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsListTest {

    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // Patients are added out of name order, so the sorted list asserted below is the app's
        // ordering, not the insertion order.
        server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        server.addPatient(ORG, "Alan Turing", "Male", "1990-06-23", "+15550101", "alan@example.com");
        server.addPatient(ORG, "Edsger Dijkstra", "Male", "1980-05-11", "+15550102", "edsger@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsThePatientsAndSearchNarrowsToTheMatch() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        PatientsFragment patients = awaitPatientsTab(dashboard);
        assertEquals(Arrays.asList("Alan Turing", "Edsger Dijkstra", "Grace Hopper"), awaitNames(patients, 3));

        search(dashboard, "turing");
        assertEquals(Arrays.asList("Alan Turing"), awaitNames(patients, 1));
        // The narrowing comes from the server's search request, not only from filtering rows on
        // the device.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/patient/v4/search")));
    }

    @Test
    public void searchWithoutMatchShowsTheNoMatchText() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        PatientsFragment patients = awaitPatientsTab(dashboard);
        awaitNames(patients, 3);

        search(dashboard, "nobody-like-this");
        // Waits for zero rows; then the empty layout must be visible with the app's no-match text.
        awaitNames(patients, 0);
        assertEquals(View.VISIBLE, patients.recyclerView.emptyLayout.getVisibility());
        assertEquals(dashboard.getString(R.string.all_patients_list__text_main_4), patients.recyclerView.subText.getText().toString());
    }

    // ------------------------------------------------------------------ the patients tab

    /** Opens the action bar's search, types the text and submits it with the search button, as a person would. */
    static void search(Activity dashboard, String text) {
        // The same button first opens the search field and then, pressed again after the text is
        // set, submits it.
        View searchButton = dashboard.findViewById(R.id.rippleSearch);
        searchButton.performClick();
        ((TextView) dashboard.findViewById(R.id.editTextSearch)).setText(text);
        searchButton.performClick();
    }

    public static PatientsFragment awaitPatientsTab(VirtualPracticeDashboard dashboard) {
        return awaitTab(dashboard, PatientsFragment.class);
    }

    /** Idles until the dashboard shows the tab of the expected fragment class; returns that fragment. */
    public static <T extends Fragment> T awaitTab(VirtualPracticeDashboard dashboard, Class<T> expected) {
        // Polls for up to ten seconds, idling the main looper on each pass, until the fragment in
        // frame_container is of the expected class; isInstance also accepts subclasses.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Fragment f = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (expected.isInstance(f)) return expected.cast(f);
        }
        throw new AssertionError("the " + expected.getSimpleName() + " tab did not open");
    }

    /** Idles until the list shows the expected number of rows; returns the names the rows show. */
    public static List<String> awaitNames(PatientsFragment fragment, int expected) {
        RecyclerView list = fragment.recyclerView.getRecyclerViewCustom();
        List<String> names = new ArrayList<>();
        // Uses the same polling as awaitTab; each pass lays the list out at a fixed 1080 by 1920
        // so rows are bound, then reads their names.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
            }
            // The refreshing flag must also be off, so rows left over from a load still under way
            // are not taken as the answer. For example, the three rows of the first load are not
            // accepted while a refresh is still running.
            if (names.size() == expected && list.getAdapter().getItemCount() == expected && !fragment.recyclerView.refreshing) return names;
        }
        throw new AssertionError("the list shows " + names + ", not " + expected + " rows");
    }
}
