package com.privonex.health.hp;

import static com.privonex.health.hp.AppStart.follow;
import static com.privonex.health.hp.home.SignInTest.ORG;
import static com.privonex.health.hp.home.SignInTest.PASSWORD;
import static com.privonex.health.hp.home.SignInTest.USER;
import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.click;
import static com.privonex.health.hp.home.SignInTest.until;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hp.customview.bottombar.BottomBar;
import com.privonex.health.hp.home.ChooseAccountActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.FourViewDialog;
import stubs.server.StandInServer;

/**
 * The screens on a phone of 360 x 740 dp, walked by touch from the start: the consent dialog, sign-in, the password
 * screen, each tab of the dashboard and its drawer. On each, every shown control and text has a size and lies on the
 * screen (or in a list or scroll view that brings it there), and each step is a tap where a user can make it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest {

    /**
     * Replaced before each test and stopped after it, so no patient or session is shared between
     * tests.
     */
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        // One patient, so the wait on the patients tab below can expect exactly one name.
        server.addPatient(ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachScreenFromTheStartFitsThePhone() throws Exception {
        // The start activity comes from the package's launch intent, not a named class, so the
        // test follows whatever the manifest marks as the launcher.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        VirtualPracticeLogin login = (VirtualPracticeLogin) follow(Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
        // The consent dialog is taken as the latest dialog shown once the launcher's setup is
        // done; the login screen is checked only after it is dismissed.
        FourViewDialog consent = (FourViewDialog) ShadowDialog.getLatestDialog();
        assertFits(consent.getWindow().getDecorView());
        click(consent.okButton);

        assertFits(login.getWindow().getDecorView());
        login.usernameField.setText(USER);
        click(login.findViewById(R.id.loginButton));
        // The activity the tap asked for is built here from the intent that await returns.
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, await(login, ChooseAccountActivity.class)).setup().get();
        VirtualPracticeLoginWithPassword password = new SignInTest().passwordScreen(chooser);
        assertFits(password.getWindow().getDecorView());
        password.passwordEditText.setText(PASSWORD);
        click(password.loginButton);

        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, await(password, VirtualPracticeDashboard.class)).setup().get();
        // Waiting for one patient name ensures the dashboard's first content is loaded before its
        // first check.
        PatientsListTest.awaitNames(PatientsListTest.awaitPatientsTab(dashboard), 1);
        assertFits(dashboard.getWindow().getDecorView());
        BottomBar tabs = dashboard.findViewById(R.id.bottomBar);
        // The loop starts away from Patients, the tab awaited above, and ends on it, so every tap
        // changes the shown fragment.
        for (int tab : new int[]{R.id.tab_Appointments, R.id.tab_Consultation, R.id.tab_Monitoring, R.id.tab_Questions, R.id.tab_Patients}) {
            Fragment before = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // This static field is zeroed before each tap, so the value left by the previous tab
            // tap does not carry over.
            VirtualPracticeDashboard.lastClickTime = 0;
            click(tabs.getTabWithId(tab));
            // The comparison is by reference: it waits until a different fragment instance fills
            // the container.
            until(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) != before);
            // The extra two seconds of main-looper time let posted work and animations settle
            // before measuring.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFits(dashboard.getWindow().getDecorView());
        }
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // Every image button in the toolbar is tapped; after that the drawer is expected to open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        DrawerLayout drawer = dashboard.findViewById(R.id.DrawerLayoutbaseLayout);
        // The drawer slides in as the screen is drawn: each picture of the screen is a frame.
        View screen = dashboard.getWindow().getDecorView();
        // The bitmap matches the decor view's size in pixels, four bytes per pixel for ARGB_8888.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll first draws a frame, then asks whether the drawer is open.
        until(() -> {
            screen.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Only the navigation view is checked here, not the whole screen behind the open drawer.
        assertFits(dashboard.findViewById(R.id.navigation_view));
    }

    /** Every shown control (a view that takes a tap) and every text on the screen has a size and lies on the screen. */
    static void assertFits(View root) {
        // Pending main-looper work runs first, so sizes and positions reflect the latest layout.
        ShadowLooper.idleMainLooper();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void check(View view, View root, boolean scrolls, List<String> faults) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // && binds tighter than ||: a view qualifies if it is clickable, or if it is a TextView
        // with at least one character.
        if (view.isClickable() || view instanceof TextView && ((TextView) view).length() > 0) {
            View screen = root.getRootView();
            int[] at = new int[2], screenAt = new int[2];
            view.getLocationOnScreen(at);
            screen.getLocationOnScreen(screenAt);
            // Positions are taken relative to the root view, so a dialog window's own offset is
            // not counted as off-screen.
            int x = at[0] - screenAt[0], y = at[1] - screenAt[1];
            // A zero width or height is a fault even inside a scroll view.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(view + " has no size");
            } else if (!scrolls && (x < 0 || y < 0 || x + view.getWidth() > screen.getWidth() || y + view.getHeight() > screen.getHeight())) {
                faults.add(view + " lies off the screen at " + x + "," + y);
            }
        }
        if (view instanceof ViewGroup) {
            // A container is itself checked with its parent's flag, but once the flag is true it
            // stays true for its whole subtree.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                    || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), root, inner, faults);
        }
    }
}
