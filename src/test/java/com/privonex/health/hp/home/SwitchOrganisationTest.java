/*
 * Gives the same user two practices on the StandInServer, each with its own patient. The test
 * drives the dashboard drawer's switch row to the organisation chooser and a second password
 * sign-in. The chooser, password screen and dashboard are built from the intents they start. No
 * activity returns a result by itself, so the chain of RESULT_OK values back to the first
 * dashboard is delivered by hand with receiveResult. passwordIntent carries the request from
 * signInTo to the test, so that the chooser's result matches the right request.
 */
package com.privonex.health.hp.home;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitNames;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest.awaitPatientsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

import stubs.server.StandInServer;

/**
 * Job 7: an account in two practices sees the drawer header's switch row with the current practice's name; the row
 * opens the practice chooser, and signing in to the other practice replaces the dashboard with one showing that
 * practice's name and patients.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchOrganisationTest {

    static final String OTHER_ORG = "org-ada-heart";

    StandInServer server;
    SignInTest flow = new SignInTest();
    /**
     * Set by each signInTo call. After the second call it holds the password intent the chooser
     * started for the other practice.
     */
    Intent passwordIntent;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // Only the first practice's patient is added here; the other practice's patient is added
        // in the switching test, so each dashboard's list shows which practice it loaded.
        server.addPatient(SignInTest.ORG, "Grace Hopper");
        flow.server = server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSwitchRowSignsInToTheOtherPractice() {
        // A second account with the same user name and password in another organisation puts the
        // user in two practices. The chooser then lists both instead of opening one by itself.
        server.addAccount(SignInTest.USER, SignInTest.PASSWORD, OTHER_ORG, "Ada Heart Centre");
        server.setSubscriptionActive(OTHER_ORG, true);
        server.addPatient(OTHER_ORG, "Alan Turing");
        // With two practices the chooser waits for a tap, so signInTo picks the row by the
        // practice's name.
        VirtualPracticeDashboard dashboard = signInTo(flow.submitUserName(flow.openLogin(), SignInTest.USER), "Ada Clinic");
        assertEquals(View.VISIBLE, dashboard.orgSwitchLayout.getVisibility());
        assertEquals("Ada Clinic", dashboard.orgNameView.getText().toString());

        // The toolbar's menu button opens the drawer, whose header holds the switch row; the drawer slides open as the screen is drawn.
        androidx.appcompat.widget.Toolbar bar = dashboard.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The menu button is found by type among the toolbar's children, and every ImageButton
            // found is tapped through click.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) SignInTest.click(bar.getChildAt(i));
        }
        View screen = dashboard.getWindow().getDecorView();
        // Each round draws the decor view onto an offscreen bitmap, and until moves the looper
        // clock 100 ms between draws, until the drawer reports itself open.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        SignInTest.until(() -> {
            screen.draw(canvas);
            return dashboard.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // click checks that the switch row is shown and has a size, which holds only once the
        // drawer is open.
        SignInTest.click(dashboard.orgSwitchLayout);
        Intent chooserIntent = await(dashboard, ChooseAccountActivity.class);
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, chooserIntent).setup().get();
        // The chooser records which screen opened it, by the dashboard class's simple name.
        assertEquals("VirtualPracticeDashboard", chooser.source);
        VirtualPracticeDashboard other = signInTo(chooser, "Ada Heart Centre");

        // The password screen's RESULT_OK closes the chooser, whose RESULT_OK closes the first dashboard.
        shadowOf(chooser).receiveResult(passwordIntent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        // The chooser's own result code is forwarded, so the dashboard finishes only if the
        // chooser passed RESULT_OK on.
        shadowOf(dashboard).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), null);
        assertTrue(dashboard.isFinishing());

        assertEquals("Ada Heart Centre", other.orgNameView.getText().toString());
        // Only the other practice's patient appears, which shows that the new dashboard loaded
        // that organisation's list.
        assertEquals(Collections.singletonList("Alan Turing"), awaitNames(awaitPatientsTab(other), 1));
    }

    @Test
    public void anAccountInOnePracticeHasNoSwitchRow() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) flow.signIn(SignInTest.PASSWORD);
        // With a single organisation, the switch row is removed from the layout, not just hidden.
        assertEquals(View.GONE, dashboard.orgSwitchLayout.getVisibility());
    }

    /** Taps the practice's row in the chooser, signs in with the password and opens the dashboard the app starts. */
    VirtualPracticeDashboard signInTo(ChooseAccountActivity chooser, String practice) {
        RecyclerView rows = chooser.organisationList.getRecyclerViewCustom();
        // Exact specs of 1080 by 1920 give the list a real size, so the adapter binds its rows as
        // children to search.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row with a matching name is tapped, through the row's base view, which is the
            // part that takes the click.
            if (practice.equals(((TextView) rows.getChildAt(i).findViewById(R.id.textViewName)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.patientBase).performClick();
            }
        }
        // The tap makes the chooser start the password screen for the chosen practice. The intent
        // is kept for the result sent back later.
        passwordIntent = await(chooser, VirtualPracticeLoginWithPassword.class);
        VirtualPracticeLoginWithPassword screen = Robolectric.buildActivity(VirtualPracticeLoginWithPassword.class, passwordIntent).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // typing the password takes a moment
        screen.passwordEditText.setText(SignInTest.PASSWORD);
        screen.loginButton.performClick();
        return (VirtualPracticeDashboard) Robolectric.buildActivity(VirtualPracticeDashboard.class, await(screen, VirtualPracticeDashboard.class)).setup().get();
    }
}
