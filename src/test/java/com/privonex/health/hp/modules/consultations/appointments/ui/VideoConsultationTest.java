/*
 * These tests play both sides of a video consultation. The doctor's side runs through the app's
 * detail and call screens. The patient's side is an OpenTok Session built in the test from the
 * session and token that AppointmentRoutes.videoCall reports for the appointment. Listeners on
 * that session record the signal types it hears and the doctor streams it receives. The waits
 * check the server's appointment state together with those records. Permissions are granted before
 * any activity is built so the call screen can publish.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.PASSWORD;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.USER;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.awaitRows;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.openAppointmentsTab;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.privonex.health.hp.R;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListFragment;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import app.dialog.FourViewDialog;
import stubs.server.AppointmentRoutes;

/**
 * Job 19: a confirmed video appointment's Start asks the server for the call, the call screen connects; the patient
 * (a second session with the patient's token) joins, the screen subscribes and tells the server the call started,
 * and the app's signals reach the patient and come back; Pause, confirmed, shows the call paused and Resume brings it
 * back; ending the call tells the server, and the appointment shows as completed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    private final AppointmentsListTest seeded = new AppointmentsListTest();

    @Before
    public void startServer() throws Exception {
        seeded.startServer();
        // Camera, microphone and Bluetooth-connect permissions are granted to the application
        // before the call screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void stopServer() {
        seeded.stopServer();
    }

    @Test
    public void startsTheCallThePatientJoinsAndTheDoctorEndsIt() {
        AppointmentRoutes appointments = seeded.server.appointments();
        // A video appointment for alan five minutes ahead; it is then set to state "2" and marked
        // paid before the list is opened.
        String call = appointments.add(seeded.alan, USER, "video", LocalDateTime.now().plusMinutes(5));
        appointments.setState(call, "2");
        appointments.setPaid(call);
        AppointmentsListFragment tab = openAppointmentsTab(new SignInTest().signIn(PASSWORD));
        awaitRows(tab, 1, R.id.textViewTitle);
        row(tab, 0).findViewById(R.id.appointmentBaseList).performClick();
        AppointmentVideoDetailView details = Robolectric.buildActivity(AppointmentVideoDetailView.class,
                SignInTest.await(tab.getActivity(), AppointmentVideoDetailView.class)).setup().get();
        // The Start action's label is looked up on the video detail screen's own action strip.
        AppointmentActionsTest.action(details.menuAppointmentBase, details.getString(R.string.appointment_Start));
        VideoConsultationActivity callScreen = Robolectric.buildActivity(VideoConsultationActivity.class,
                SignInTest.await(details, VideoConsultationActivity.class)).setup().get();

        // The patient joins with the session and token the server issued for this appointment.
        String[] issued = appointments.videoCall(call);
        Context context = RuntimeEnvironment.getApplication();
        Session patient = new Session.Builder(context, AppointmentRoutes.VIDEO_KEY, issued[0]).build();
        List<String> heard = new ArrayList<>();
        List<Stream> doctorStreams = new ArrayList<>();
        // Only the type of each signal is kept, which is all the assertions check.
        patient.setSignalListener((session, type, data, from) -> heard.add(type));
        patient.setSessionListener(new Session.SessionListener() {
            public void onConnected(Session session) {
                // Publishes once connected under the name "patient-" plus alan's id, the same
                // userId the newParticipant signal sends.
                session.publish(new Publisher.Builder(context).name("patient-" + seeded.alan).build());
            }

            public void onDisconnected(Session session) {
            }

            // Streams received here are the doctor's; dropped ones are removed, so an empty list
            // means the doctor stopped publishing.
            public void onStreamReceived(Session session, Stream stream) {
                doctorStreams.add(stream);
            }

            public void onStreamDropped(Session session, Stream stream) {
                doctorStreams.remove(stream);
            }

            public void onError(Session session, OpentokError error) {
            }
        });
        // The call's controls show once the patient has joined.
        assertFalse(callScreen.findViewById(R.id.btnPause).isShown());
        // Connecting publishes the patient, which lets the call screen subscribe and report to the
        // server.
        patient.connect(issued[1]);
        // Waits for the server state "7" and exactly one doctor stream.
        until(() -> "7".equals(appointments.stateOf(call)) && doctorStreams.size() == 1);

        // The patient announces itself; the doctor's app answers through its SignalHandler.
        patient.sendSignal("newParticipant", "{\"participants\":[{\"userId\":\"patient-" + seeded.alan
                + "\",\"userType\":\"2\",\"isAudioEnabled\":true,\"isVideoEnabled\":true,\"isPause\":false,\"isStopped\":false}],\"timeInSeconds\":\"-1\"}");
        until(() -> heard.contains("updateDetails"));

        // Pause, once confirmed, shows the call paused; Resume (the same button) brings it back.
        TextView warning = callScreen.findViewById(R.id.lblWarning);
        String paused = callScreen.getString(R.string.video_consultation_session_paused);
        SignInTest.click(callScreen.findViewById(R.id.btnPause));
        // Pause only takes effect after the FourViewDialog's OK.
        SignInTest.click(((FourViewDialog) ShadowDialog.getLatestDialog()).okButton);
        until(() -> paused.contentEquals(warning.getText()) && warning.isShown());
        SignInTest.click(callScreen.findViewById(R.id.btnPause));
        until(() -> !paused.contentEquals(warning.getText()));
        // Cleared so that the signal checked after stopping must have been sent by the stop.
        heard.clear();

        SignInTest.click(callScreen.findViewById(R.id.btnStop));
        SignInTest.click(((FourViewDialog) ShadowDialog.getLatestDialog()).okButton);
        // Waits for the server state "8" and for the doctor's stream to drop.
        until(() -> "8".equals(appointments.stateOf(call)) && doctorStreams.isEmpty());
        assertTrue(heard.contains("sessionStateChanged"));
        // The patient's session is disconnected by the test itself once the checks are done.
        patient.disconnect();
    }
}
