package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.awaitRows;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.awaitUntil;
import static com.privonex.health.hp.modules.consultations.questions.ui.QuestionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.PatientsListTest;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.CNPDFActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationDetal;

import app.session.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.ConsultationRoutes;
import stubs.server.StandInServer;

/**
 * Job 21, logged consultations on the dashboard's consultations tab: the notes the server holds are listed under
 * their date; a legacy one opens in the app's detail with its reason and note, another in the web note at the address
 * the app builds, with its PDF served by the stand-in at the link the app builds.
 */
@RunWith(RobolectricTestRunner.class)
public class LogConsultationsTest {

    StandInServer server;
    ConsultationRoutes store;
    String grace;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(18080).start();
        server.addAccount(SignInTest.USER, SignInTest.PASSWORD, SignInTest.ORG, "Ada Clinic");
        server.setSubscriptionActive(SignInTest.ORG, true);
        grace = server.addPatient(SignInTest.ORG, "Grace Hopper", "Female", "1986-12-09", "+15550100", "grace@example.com");
        store = server.consultations();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        VirtualPracticeDashboard.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheLoggedConsultationsAndOpensOneInItsDetail() {
        store.addLogConsultation(grace, SignInTest.USER, "1", "Clinic Consultation", "Knee pain", "Rest for a week.", true);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        List<View> rows = awaitRows(openTab(dashboard), 2);
        View row = rows.get(1);
        assertEquals("Grace Hopper", text(row, R.id.textViewReportTitle));
        assertEquals("Clinic consultation @ Ada Clinic", text(row, R.id.textViewSubTitle));

        row.findViewById(R.id.reportBase).performClick();
        LogConsultationDetal detail = Robolectric.buildActivity(LogConsultationDetal.class, await(dashboard, LogConsultationDetal.class)).setup().get();
        awaitUntil(() -> "Rest for a week.".equals(text(detail.getWindow().getDecorView(), R.id.textViewClinicalSummary)));
        assertEquals("Knee pain", text(detail.getWindow().getDecorView(), R.id.textViewResonForConsultation));
    }

    @Test
    public void aWebNoteOpensAtTheAddressTheAppBuildsWithItsPdfServed() throws Exception {
        String id = store.addLogConsultation(grace, SignInTest.USER, "1", "Clinic Consultation", "Sore throat", "Gargle with salt water.", false);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        awaitRows(openTab(dashboard), 2).get(1).findViewById(R.id.reportBase).performClick();
        Intent intent = await(dashboard, CNPDFActivity.class);
        String token = AppPrefs.getUserAuthToken(dashboard), patientUuid = store.patientUuid(grace);
        assertEquals("https://" + AppPrefs.getAdminPortal(dashboard) + "/e/note/webview?mode=mobile-view&embedded=1&os=android&token=" + token
                + "&orgUUID=" + AppPrefs.getOrganizationUuid(dashboard) + "&patientId=" + patientUuid + "&noteId=" + id, intent.getStringExtra("url"));
        String pdf = intent.getStringExtra("download_url");
        assertEquals(server.baseUrl() + "api/logConsultationClientApi/logConsultationSummaryPdfLink/" + id + "?token=" + token + "&sourceType=4", pdf);
        try (InputStream in = new URL(pdf).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Gargle with salt water."));
        }
        CNPDFActivity note = Robolectric.buildActivity(CNPDFActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"), shadowOf(note.webViewHealthNet).getLastLoadedUrl());
    }

    @Test
    public void aConsultationLoggedFromPlusWithoutANoteMeetsTheMandatoryCheck() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(SignInTest.PASSWORD);
        openTab(dashboard);
        dashboard.onMenuMainButtonClick();
        PatientListActivity pick = Robolectric.buildActivity(PatientListActivity.class, await(dashboard, PatientListActivity.class)).setup().get();
        VerticalRecyclerView patients = pick.findViewById(R.id.lstPatient);
        awaitRows(patients, 1).get(0).performClick();
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        AddLogConsultationActivity add = Robolectric.buildActivity(AddLogConsultationActivity.class, await(dashboard, AddLogConsultationActivity.class)).setup().get();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.error_mandatory_field_missing), String.valueOf(((FloatingMultiLineEditTextExt) add.findViewById(R.id.txtReviewNote)).getTextInputLayout().getError()));
    }

    static VerticalRecyclerView openTab(VirtualPracticeDashboard dashboard) {
        PatientsListTest.awaitPatientsTab(dashboard);
        dashboard.bottomBar.getTabWithId(R.id.tab_Consultation).performClick();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ConsultationFragmentLog) {
                return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.lstLog);
            }
        }
        throw new AssertionError("the consultations tab did not open");
    }
}
