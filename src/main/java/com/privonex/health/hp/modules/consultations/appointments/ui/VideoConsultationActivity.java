/*
 * Runs the video consultation screen for one appointment. onCreate reads the appointment and
 * session values from the launching Intent, records an analytics event and places a
 * VideoConsultationFragment that receives a DTO built from those extras. While the screen is
 * paused, it binds to VideoCallService and posts an ongoing notification that reopens this screen;
 * onResume, onStop and onDestroy undo the binding and cancel that notification. The back key opens
 * a hold dialog instead of closing the screen. When a session ends, fetched appointment details
 * drive a dialog that can open AddLogConsultationActivity, whose result closes this activity with
 * RESULT_OK.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import androidx.core.app.NotificationCompat;
import com.fasterxml.jackson.databind.ObjectMapper;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.graphics.Color;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import api.ContinuousCareController;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationFragmentDTO;
import com.privonex.health.hp.modules.consultations.appointments.ui.chatwindowui.fragments.VideoConsultationFragment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;

import com.privonex.health.hp.managers.utils.DTOConverter;

import service.VideoCallService;

import app.session.AppPrefs;

import app.util.AppUtils;

/**
 * Most of the toolbar and search callbacks required by BaseActivity are left empty here; back
 * navigation is handled in onKeyDown instead.
 */
public class VideoConsultationActivity extends BaseActivity {

    private static final String TAG = "VideoConsultationActivity";
    private static final String CALL_CHANNEL_ID = "video_consultation_call";

    private ContinuousCareController fetchCachedResponse;
    private ObjectMapper objectMapper;
    private VideoConsultationFragment fragment;
    /**
     * Built by getExtra before init runs, because init hands this object to the fragment; onCreate
     * calls them in that order.
     */
    private VideoConsultationFragmentDTO fragmentDTO;
    /**
     * Taken from the APPOINTMENT extra. onCreate reads its id straight away, so the launching
     * Intent must carry this extra; it also supplies the id for the hold event and the user name
     * for the dialogs.
     */
    private SingleAppointment appointment;
    /**
     * Set after bindService and cleared after unbindService, so the three lifecycle callbacks that
     * unbind only do so for a live binding; Android throws IllegalArgumentException when an
     * unregistered connection is unbound.
     */
    private boolean mIsBound = false;
    /**
     * Replaced on every onPause and read later inside onServiceConnected, which can run after
     * onPause has returned.
     */
    private NotificationCompat.Builder mNotifyBuilder;
    /**
     * Created lazily once and reused across pauses; onServiceDisconnected sets it to null so the
     * next onPause builds a new one.
     */
    private ServiceConnection mConnection;
    private NotificationManager mNotificationManager;
    /**
     * Optional "state" extra, used only as a property of the start analytics event.
     */
    private String state;
    private final int REQUEST_CODE_ADD_LOG_CONSULTATION = 1801;
    /**
     * Holds the appointment returned by getSingleAppointmentDetail, which is a different object
     * from the one taken from the Intent.
     */
    private SingleAppointment singleAppointment;
    private OrganizationInfoController organizationInfoController;


    /**
     * Builds the fragment with the DTO under the "model" key and puts it in fragmentContainer.
     * Using replace rather than add means any fragment already in the container is swapped out
     * instead of stacked.
     */
    private void init() {

        organizationInfoController = new OrganizationInfoController(this);

        fragment = new VideoConsultationFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", fragmentDTO);
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment);
        ft.commit();
    }

    /**
     * Confirms that the user wants to put the call on hold. On the positive choice it records the
     * hold event with the appointment id, marks the fragment's session as on hold, stops its timer
     * and finishes with RESULT_OK. The negative choice runs no code.
     */
    private void showDialogToDisconnectSession() {

        // Holds the title, the description and the cancel and OK labels, in the same order as the
        // four colors below.
        String[] dialogText = {getString(R.string.video_consultation_hold_dialog_title)
                , getString(R.string.video_consultation_hold_dialog_desc)
                , getString(R.string.logout_dialog_cancel)
                , getString(R.string.logout_dialog_ok)};

        int[] dialogTextColors = {
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_label_color),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_label_color_secondary),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_dialog_label_color),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_dialog_label_color),
        };

        FourViewDialog dialog = new FourViewDialog(VideoConsultationActivity.this, dialogText, dialogTextColors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                Analytics.AnalyticsEvent event1 = trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_ON_HOLD);
                // The property is added to the event object returned by trackWithProperties after
                // that call has returned.
                event1.properties.put("appointment_Id", appointment.getId());

                fragment.setSessionOnHold();
                // close the video consultation
                fragment.removeTimer();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void negativeClicked() {

            }
        });

        // Shown through the shared popup helper instead of calling dialog.show() directly.
        WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
    }

    @Override
    public String getActivityId() {
        return TAG;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_consultation;
    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is showing, so the call is not
        // interrupted by screen timeout.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the analytics lines below, which read appointment and state, and before
        // init, which needs fragmentDTO.
        getExtra(getIntent());
        Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STARTED);
        event.properties.put("appointment_Id", appointment.getId());
        event.properties.put("state", state);

        startTimer(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED);
        setIgnoreSession(true);
        init();
        objectMapper = new ObjectMapper();
        // Kept for later use: onPause creates the channel through it, and the other lifecycle
        // callbacks cancel the call notification with it.
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Copies the three string extras and the appointment into a new DTO. Bundle.getString returns
     * null for a missing key, so absent values reach the fragment as nulls. The caller has already
     * checked that getExtras() is not null.
     */
    private VideoConsultationFragmentDTO getDTOFromExtra(Intent intent) {

        String sessionId = intent.getExtras().getString("APPOINTMENTID");
        String sessionDuration = intent.getExtras().getString("SESSIONDURATION");
        String sessionSeconds = intent.getExtras().getString("SESSIONSECONDS");
        SingleAppointment appointment = (SingleAppointment) intent.getSerializableExtra("APPOINTMENT");

        VideoConsultationFragmentDTO dto = new VideoConsultationFragmentDTO();
        dto.setSessionSeconds(sessionSeconds);
        dto.setSessionDuration(sessionDuration);
        dto.setSessionId(sessionId);
        dto.setAppointment(appointment);

        return dto;
    }

    /**
     * Without extras, appointment, state and fragmentDTO all stay null. The state value is read
     * from getIntent(), which is the same Intent passed in from onCreate.
     */
    private void getExtra(Intent intent) {
        if (intent.getExtras() != null) {
            this.appointment = (SingleAppointment) intent.getSerializableExtra("APPOINTMENT");
            this.state = getIntent().getStringExtra("state");
            fragmentDTO = getDTOFromExtra(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so repeating this on every pause is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CALL_CHANNEL_ID,
                    getResources().getString(R.string.notification), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CALL_CHANNEL_ID);
        builder.setContentTitle(getTitle());
        builder.setContentText(getResources().getString(R.string.notification));
        builder.setSmallIcon(R.drawable.vp__trans);
        // ongoing notification while the call runs in the background
        builder.setOngoing(true);
        mNotifyBuilder = builder;

        // bring the current video consultation screen back to the front
        Intent resultIntent = new Intent(this, VideoConsultationActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP together with SINGLE_TOP brings back the running instance of this activity
        // rather than creating a new one. FLAG_IMMUTABLE is mandatory for PendingIntents on API 31
        // and later.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        mNotifyBuilder.setContentIntent(resultPendingIntent);


        // The notification is not posted here. It is posted only once the binding to
        // VideoCallService completes.
        if (mConnection == null) {
            mConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    VideoCallService.ServiceBinder vService = (VideoCallService.ServiceBinder) service;
                    Intent intent = new Intent(VideoConsultationActivity.this, VideoCallService.class);
                    // Starting the service, and not only binding to it, keeps it running after
                    // onResume or onStop unbinds.
                    vService.service.startService(intent);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);

                    // Posted under VideoCallService.notificationId, which is the same id that
                    // onResume, onStop and onDestroy cancel.
                    notificationManager.notify(VideoCallService.notificationId,
                            mNotifyBuilder.build());

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mConnection = null;
                }
            };
        }

        // Binds only once per pause cycle. mIsBound stays true until one of the later lifecycle
        // callbacks unbinds.
        if (!mIsBound) {
            bindService(new Intent(VideoConsultationActivity.this, VideoCallService.class),
                    mConnection, Context.BIND_AUTO_CREATE);
            mIsBound = true;

            startService(resultIntent);
        }
    }

    /**
     * Opens the consultation log form, filled in from the appointment. The requested date must be
     * a numeric epoch-millis string, or Long.parseLong throws NumberFormatException. The same raw
     * string is sent as both the prescribed date and the associated appointment date. The form is
     * launched with request code 1991, which onActivityResult looks for.
     */
    private void openAddLogConsultationForTheAppointment(Patient patient, SingleAppointment singleAppointment) {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        String appointmentTime = singleAppointment.getRequestedDate();
        AppUtils.formatEpochMillis(Long.parseLong(appointmentTime), "dd-MM-yy");

        intent.putExtra("patient", patient);
        intent.putExtra("consultationType", 2);
        intent.putExtra("doctor", singleAppointment.getRequestedForEmployee());

        intent.putExtra("employeeId", singleAppointment.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", singleAppointment.getId());
        intent.putExtra("appointment", singleAppointment);
        intent.putExtra("appointmentReviewNote", singleAppointment.getReviewNote());

        intent.putExtra("prescribedDate", appointmentTime);
        intent.putExtra("associatedAppointmentDate", appointmentTime);
        intent.putExtra("from", "video_appointment_detail_screen");

        // Requires the appointment to have a branch. The branch's id and name become the practice
        // location.
        intent.putExtra("practiceLocationId", singleAppointment.getBranch().getId());
        intent.putExtra("practiceLocationName", singleAppointment.getBranch().getName());

        startActivityForResult(intent, 1991);

        fragment.sessionState = -3;

    }

    /**
     * Builds the Patient from the appointment with DTOConverter, then opens the log form with
     * both.
     */
    private void openLogConsultationForTheConsultation(SingleAppointment appointment) {
        openAddLogConsultationForTheAppointment(DTOConverter.getPatientProfileInfo(appointment), appointment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any result from the log form, including a cancel, finishes this screen with RESULT_OK.
        // Results for other request codes are ignored.
        if (requestCode == 1991) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Requests the appointment details, with the appointment id, the UTC offset and the user's
     * auth token appended as query parameters. On success it stores the appointment and shows the
     * session-ended dialog. On failure nothing happens, so no dialog appears.
     */
    public void getSingleAppointmentDetail(String appointmentId) {

        String appointmentDetailsBookNew = ApiEndpoints.getAppointmentDetails + "appointmentId=" + appointmentId + "&timezoneOffset="
                + AppUtils.getUtcOffset() + "&token=" + AppPrefs.getUserAuthToken(this);

        AppointmentService.getInstance().getAppointmentDetails(false,
                this, new AppointmentService.ServiceListener<AppointmentDetails>() {
                    @Override
                    public void serviceSuccess(AppointmentDetails object) {
                        singleAppointment = object.getAppointment();
                        showDialogToLogConsultation(singleAppointment);
                    }

                    @Override
                    public void serviceFailed(String errorMessage) {

                    }
                }, appointmentDetailsBookNew);
    }

    private void showDialogToConfirmAction() {
        showDialogToDisconnectSession();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.home_Clinic_add_Appointments;
    }

    /**
     * Unbinds when the screen is no longer visible. The notification is cancelled only when the
     * activity is finishing, so it stays in place while the app is merely in the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        if (this.isFinishing()) {
            mNotificationManager.cancel(VideoCallService.notificationId);
        }
    }

    /**
     * Returning to the foreground removes the binding and the notification that onPause set up.
     * The next onPause creates them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        mNotificationManager.cancel(VideoCallService.notificationId);
    }

    @Override
    public void onDestroy() {
        // Cancels the notification and unbinds before super.onDestroy, while the manager and the
        // connection are still usable.
        mNotificationManager.cancel(VideoCallService.notificationId);
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        super.onDestroy();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity does not close by default; the
        // hold dialog decides whether the screen closes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showDialogToConfirmAction();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shown after a session ends. Users with the consultation-note permission can choose between
     * close and log consultation. Other users see a message that names the patient's user, and the
     * fourth label is an empty string. The positive choice opens the log form and the negative
     * choice finishes with RESULT_OK. The dialog is not cancelable, so one of the two must be
     * chosen.
     */
    public void showDialogToLogConsultation(SingleAppointment appointment) {

        String array[] = new String[4];
        array[0] = getResources().getString(R.string.video_consultation_session_ended);

        if (AppUtils.hasPermission("emp.services.consultation_note.add")) {
            array[1] = getResources().getString(R.string.video_consultation_session_ended_desc);
            array[2] = getResources().getString(R.string.video_consultation_session_ended_button_close);
            array[3] = getResources().getString(R.string.video_consultation_session_ended_button_consult);
        } else {
            // The user's name is trimmed and inserted into the formatted string, so the
            // appointment must have a user with a non-null name.
            array[1] = getResources().getString(R.string.video_session_ended_admin_only, appointment.getUser().getName().trim());

            array[2] = getResources().getString(R.string.video_consultation_session_ended_button_close);
            array[3] = "";
        }

        int[] dialogTextColors = {
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_label_color),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_label_color_secondary),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_dialog_label_color),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_dialog_label_color),
        };

        Dialog dialog = new FourViewDialog(VideoConsultationActivity.this, array, dialogTextColors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                openLogConsultationForTheConsultation(appointment);
            }

            @Override
            public void negativeClicked() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The transparent window background lets the dialog's own layout supply the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);

    }

    /**
     * Uses the same hold title and a permission-dependent description like
     * showDialogToLogConsultation. Here the positive choice finishes the activity without setting
     * a result, and the negative choice runs no code.
     */
    private void showDialogToReturnBack() {

        String[] array = {getString(R.string.video_consultation_hold_dialog_title)
                , AppUtils.hasPermission("emp.services.consultation_note.add") ? getString(R.string.video_consultation_session_ended_desc)
                : getString(R.string.video_session_ended_admin_only, appointment.getUser().getName().trim())
                , getString(R.string.logout_dialog_ok)
                , getString(R.string.logout_dialog_cancel)};


        int[] dialogTextColors = {
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_label_color),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_label_color_secondary),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_dialog_label_color),
                AppUtils.getColor2(VideoConsultationActivity.this, R.color.app_dialog_label_color),
        };

        Dialog dialog = new FourViewDialog(VideoConsultationActivity.this, array, dialogTextColors, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                VideoConsultationActivity.this.finish();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);
    }
}
