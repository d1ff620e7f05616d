package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersTest.awaitRows;
import static com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import stubs.server.StandInServer;

/** Job 15: the organisation's monitoring plans on the dashboard's monitoring tab; a plan opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(18080).start();
        server.addAccount(USER, PASSWORD, ORG, "Ada Clinic");
        server.setSubscriptionActive(ORG, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        VirtualPracticeDashboard.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePlansAreListedAndAPlanOpensItsDetails() {
        server.addMonitoringPlan(ORG, "Heart care", "Blood pressure twice a day", "1");
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        MonitoringFragment monitoring = openMonitoringTab(dashboard);
        VerticalRecyclerView plans = dashboard.findViewById(R.id.lstMonitoringPlans);
        assertEquals(List.of("Heart care"), awaitRows(plans, 1, R.id.txtMonitoringPlans));

        plans.getRecyclerViewCustom().getChildAt(0).findViewById(R.id.lytPackageBase).performClick();
        MonitoringDetailActivity detail = Robolectric.buildActivity(MonitoringDetailActivity.class, await(dashboard, MonitoringDetailActivity.class)).setup().get();
        until(() -> server.requestLog().stream().anyMatch(l -> l.contains("/getMonitoredPatientsForPackage")));
        // The plan details tab shows the plan the server keeps.
        until(() -> "Heart care".equals(((TextView) detail.findViewById(R.id.txtName)).getText().toString()));

        // "Create plan" (the dashboard's + on this tab) tells the user to use the web.
        dashboard.onMenuMainButtonClick();
        await(dashboard, NextVersionInfoActivity.class);
    }

    static MonitoringFragment openMonitoringTab(VirtualPracticeDashboard dashboard) {
        until(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        VirtualPracticeDashboard.lastClickTime = 0;
        dashboard.selectTab(3);
        Fragment[] tab = new Fragment[1];
        until(() -> (tab[0] = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container)) instanceof MonitoringFragment);
        return (MonitoringFragment) tab[0];
    }
}
