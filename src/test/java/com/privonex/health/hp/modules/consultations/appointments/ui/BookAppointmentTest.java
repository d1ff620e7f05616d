package com.privonex.health.hp.modules.consultations.appointments.ui;

import static com.privonex.health.hp.home.SignInTest.click;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.PASSWORD;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.USER;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.awaitRows;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.openAppointmentsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.firebase_service.PushNotificationsTest;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListFragment;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest;
import com.privonex.health.hp.modules.mydoctor.ui.DoctorsListActivityUpdated;
import com.privonex.health.hp.modules.virtual_practice_settings.SettingsTest;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VideoConsultationSettings;

import stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.dialog.MinDateRescheduleDialog;
import app.util.AppUtils;

/**
 * Job 18: the dashboard's "+" on the appointments tab, in-clinic, a provider, then the booking screen: with no
 * patient chosen it meets the app's check; a time the server no longer has free is refused with the server's
 * message; the patient found by search and a free slot book the appointment, which the list shows afterwards.
 * With the practice's appointment services off, "+" opens the video service's settings, or meets the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class BookAppointmentTest {

    private final AppointmentsListTest seeded = new AppointmentsListTest();

    @Before
    public void startServer() throws Exception {
        seeded.startServer();
    }

    @After
    public void stopServer() {
        seeded.stopServer();
    }

    @Test
    public void booksAnInClinicAppointmentThatTheListThenShows() {
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        AppointmentsListFragment tab = openAppointmentsTab(dashboard);
        awaitRows(tab, 0, R.id.textViewTitle);

        // "+" -> in clinic -> the providers list -> the provider -> the booking screen.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the dashboard started before
        }
        dashboard.findViewById(R.id.rippleMenu).performClick();
        ((ChooseVideoOrAppointmentDialog) ShadowDialog.getLatestDialog()).rippleAppo.performClick();
        ShadowActivity.IntentForResult providers = shadowOf(dashboard).getNextStartedActivityForResult();
        DoctorsListActivityUpdated list = Robolectric.buildActivity(DoctorsListActivityUpdated.class, providers.intent).setup().get();
        ListView rows = list.listViewDoctorList.getListViewCustom();
        until(() -> rows.getAdapter().getCount() > 0);
        click(rows.getChildAt(0).findViewById(R.id.myDocBase));
        shadowOf(dashboard).receiveResult(providers.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ShadowActivity.IntentForResult open = shadowOf(dashboard).getNextStartedActivityForResult();
        AddNewAppointmentUpdated screen = Robolectric.buildActivity(AddNewAppointmentUpdated.class, open.intent).setup().get();
        until(() -> screen.selectedPracticeLocation != null);
        assertEquals("Clinic consultation (15 min )", screen.servicesDropdown.getText());

        // Tomorrow at 10:00, with no patient chosen yet: the app's check.
        LocalDate day = LocalDate.now().plusDays(1);
        screen.relativelayoutDate.performClick();
        MinDateRescheduleDialog date = (MinDateRescheduleDialog) ShadowDialog.getLatestDialog();
        date.datePicker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.findViewById(R.id.buttonOk).performClick();
        AppointmentActionsTest.choose(screen.timeSlotDropDown, "10:00 AM");
        // The clock beside the time slot leaves the drop-down's More button free.
        int[] clock = new int[2], more = new int[2];
        screen.imageViewTime.getLocationInWindow(clock);
        screen.timeSlotDropDown.downArrow.getLocationInWindow(more);
        assertTrue(clock[0] + screen.imageViewTime.getWidth() <= more[0]);
        // The time slot's label, which shows the chosen time, lies above the drop-down, not over it.
        assertTrue(screen.timeSlotDropDownLabel.getBottom() <= screen.timeSlotDropDown.getTop());
        screen.submitAddVideoAppointment.performClick();
        assertEquals("Please provide a valid patient", String.valueOf(screen.txtPatientName.getError()));

        // The patient, found by the search.
        screen.txtPatientName.setText("Grace");
        screen.imgSearch.performClick();
        until(() -> !screen.autoCompleteModels.isEmpty());
        click(((ListView) screen.popupWindowManager.popupView.findViewById(R.id.listViewAutoCompleteListVIew)).getChildAt(0));
        assertEquals(seeded.grace, screen.PATIENT_ID);

        // Meanwhile the 10:00 slot was taken: the server refuses it with its message.
        seeded.server.appointments().add(seeded.alan, USER, "clinic", day.atTime(10, 0));
        screen.submitAddVideoAppointment.performClick();
        String refused = "That time is already taken; choose another slot.";
        until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // 11:30 is free: booked, and the list (refreshed from the dashboard's banner) shows it.
        AppointmentActionsTest.choose(screen.timeSlotDropDown, "11:30 AM");
        screen.submitAddVideoAppointment.performClick();
        until(screen::isFinishing);
        shadowOf(dashboard).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        awaitRows(tab, Arrays.asList("Grace Hopper", "Alan Turing"), R.id.textViewTitle);
        assertEquals(Arrays.asList("11:30 AM", "10:00 AM"), awaitRows(tab, 2, R.id.appointmentTime));
    }

    /** The server out of reach as the booking screen opens: it can't load the doctor, says so and closes. */
    @Test
    public void aDoctorThatCantBeLoadedClosesTheBookingScreen() {
        seeded.server.setAuthorities(USER, StandInServer.ALL_AUTHORITIES.stream()
                .filter(a -> !a.equals("emp.role_management.fetch_all_doctor_items")).toArray(String[]::new));
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        openAppointmentsTab(dashboard);
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the dashboard started before
        }
        dashboard.findViewById(R.id.rippleMenu).performClick();
        ((ChooseVideoOrAppointmentDialog) ShadowDialog.getLatestDialog()).rippleAppo.performClick();
        ShadowActivity.IntentForResult open = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(AddNewAppointmentUpdated.class.getName(), open.intent.getComponent().getClassName());
        seeded.server.stop();
        AddNewAppointmentUpdated screen = Robolectric.buildActivity(AddNewAppointmentUpdated.class, open.intent).setup().get();
        until(screen::isFinishing);
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the practice's in-clinic and video services off, "+" opens the video service's settings, which load the
     * server's; switched on there with a longer duration and saved, the service is on again (the app learns it from the
     * server's "organisation info changed" push), so "+" on the list opened again books a video consultation, and the
     * settings show the saved duration.
     */
    @Test
    public void withTheAppointmentServicesOffPlusOpensTheirSettings() {
        seeded.server.setAppointmentServices(AppointmentsListTest.ORG, false, false);
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        openAppointmentsTab(dashboard);
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the dashboard started before
        }
        dashboard.findViewById(R.id.rippleMenu).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(VideoConsultationSettings.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals("1", settings.intent.getStringExtra("type"));
        VideoConsultationSettings screen = Robolectric.buildActivity(VideoConsultationSettings.class, settings.intent).setup().get();
        until(() -> "30 min".equals(screen.dropDownDuration.getText()));
        ThickSwitch video = screen.findViewById(R.id.checkBoxEnableVideo);
        assertFalse(video.checked);
        assertEquals("Monday", screen.videoTimingModels.get(0).getWeekString());
        AppointmentActionsTest.choose(screen.dropDownDuration, "45 min");
        SettingsTest.drag(video);
        screen.findViewById(R.id.rippleMenu).performClick();
        until(() -> screen.getString(R.string.settings_video_settings_saved).equals(ShadowToast.getTextOfLatestToast()));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(PushNotificationsTest.message(
                "Ada Clinic", "", "{\"linkToContext\": {\"module\": \"notification\", \"action\": \"orgInfoChange\"}}"));
        until(() -> AppUtils.getAppointmentServiceStatus(dashboard) == 0);
        // The list reads the services when it is opened: back to it through another tab, "+" books a video consultation.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        dashboard.bottomBar.getTabWithId(R.id.tab_Patients).performClick();
        openAppointmentsTab(dashboard);
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the dashboard started before
        }
        dashboard.findViewById(R.id.rippleMenu).performClick();
        assertEquals("VIDEO_CONSULTATION", shadowOf(dashboard).getNextStartedActivityForResult().intent.getStringExtra("TYPE"));

        VideoConsultationSettings again = Robolectric.buildActivity(VideoConsultationSettings.class, settings.intent).setup().get();
        until(() -> "45 min".equals(again.dropDownDuration.getText()));
        assertTrue(((ThickSwitch) again.findViewById(R.id.checkBoxEnableVideo)).checked);
    }

    /** With both services off, one who may change neither service's availability is told to have them enabled. */
    @Test
    public void withTheServicesOffOneWhoCantChangeThemMeetsTheNotice() {
        seeded.server.setAppointmentServices(AppointmentsListTest.ORG, false, false);
        seeded.server.setAuthorities(USER, StandInServer.ALL_AUTHORITIES.stream()
                .filter(a -> !a.endsWith("_consultation_availability")).toArray(String[]::new));
        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) new SignInTest().signIn(PASSWORD);
        openAppointmentsTab(dashboard);
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the dashboard started before
        }
        dashboard.findViewById(R.id.rippleMenu).performClick();
        assertEquals(dashboard.getString(R.string.appointment_service_enable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }
}
