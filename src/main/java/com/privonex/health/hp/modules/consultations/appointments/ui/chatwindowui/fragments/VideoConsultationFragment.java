/*
 * Runs the provider's side of a two-party video consultation over an OpenTok session, with the
 * local user as publisher and the first named remote stream as the only subscriber. Camera and
 * microphone permissions come first. A connected session then builds the publisher and the local
 * participant and announces it by signal. Mute, camera, pause and stop taps never touch the
 * publisher directly: they change the local participant's flags and emit the shared participant
 * list through SocketManager, and the signal listeners apply the merged state in updatePublisher.
 * The sessionState field is shared by UI callbacks and a background ticking task, and any negative
 * value ends the ticking and blocks most taps. Backend endpoints receive start, alert, pause
 * (elapsed seconds) and stop calls along the way.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui.chatwindowui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.BaseActivity;

import app.dialog.FourViewDialog;

import api.ContinuousCareController;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.internet.NetworkChangedBroadcastReceiver;
import com.privonex.health.hp.modules.consultations.appointments.config.OpenTokConfig;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.MessageStack;
import com.privonex.health.hp.modules.consultations.appointments.models.Participant;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationFragmentDTO;
import com.privonex.health.hp.modules.consultations.appointments.ui.AdvancedAudioDevice;
import com.privonex.health.hp.modules.consultations.appointments.ui.VideoConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.fasterxml.jackson.core.JsonProcessingException;

import app.events.SocketConnection;
import app.events.SocketManager;
import app.events.SocketMessage;

import signaling.SignalHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment registers itself as the session, reconnection, archive, stream-property, publisher,
 * subscriber, click, network-change and permission callback, so all event handling lands on this
 * one object and its shared fields.
 */
public class VideoConsultationFragment extends Fragment implements Session.SessionListener,
        Session.StreamPropertiesListener, Session.ReconnectionListener, PublisherKit.PublisherListener,
        SubscriberKit.VideoListener, SubscriberKit.SubscriberListener, View.OnClickListener, Session.ArchiveListener,
        NetworkChangedBroadcastReceiver.NetworkChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Fade length in milliseconds for the bottom bar; a non-animated change uses 1 ms instead.
     */
    private static final int ANIMATION_DURATION = 500;
    private static final String TAG = "VideoConsultationFragment";
    /**
     * Shown while the session reports an archive in progress and hidden when it stops.
     */
    public LinearLayout relArchive;

    //------------------------------------------------------------------------------Member Variables
    private RelativeLayout bottomTaskBar, extendedTimelayout;
    /**
     * extendedTimer shows the overrun once the remaining time turns negative, inside
     * extendedTimelayout, which init hides until then.
     */
    private TextViewBase extendedTimeLabel, extendedTimer;

    /**
     * Values recorded under "by" in the stop analytics event; EVENT_STOPPED_BY starts as
     * BY_PATIENT and becomes BY_DOCTOR when the local stop dialog is confirmed.
     */
    public final static String BY_DOCTOR = "doctor", BY_PATIENT = "patient", BY_TIMEOUT = "timeout";
    /**
     * Registered in onResume and unregistered in onPause; isReceiverRegister ensures unregister
     * only follows a register.
     */
    private NetworkChangedBroadcastReceiver networkChangedBroadcastReceiver;

    // Local preview
    private boolean isReceiverRegister;
    /**
     * publisherView below holds the publisher renderer; imgPublisherDP shows a placeholder picture
     * whenever local video is off or the session is paused.
     */
    private RelativeLayout publisherContainer;
    private CachedImageView imgPublisherDP;
    private RelativeLayout publisherView;

    /**
     * Holds the two video-related warning strings so that both can be popped together when the
     * remote video comes back; refilled by setValues.
     */
    private List<String> videoRelatedWarnings;

    // Subscriber to another client
    private RelativeLayout subscriberView;
    /**
     * Only one subscriber exists at a time; onStreamReceived subscribes only while this is null,
     * and unSubscribeFromStream and onDisconnected reset it.
     */
    private Subscriber mSubscriber;
    private CachedCircularImageView imgSubscriberDP;

    // OpenTok Helper Variables
    private Session mSession;
    /**
     * Built once per connection in onConnected and set back to null in onDisconnected, so a
     * reconnect builds a fresh publisher.
     */
    private Publisher mPublisher;
    /**
     * Stream names already seen, including this user's own publisher name; onStreamReceived skips
     * names found here, and dropped streams remove their name.
     */
    private List<String> participantsUserIds;
    /**
     * Shared participant state sent with every signal; after a common signal it holds the local
     * doctor entry first, followed by the other parties.
     */
    private List<Participant> participants;
    /**
     * Set on the first subscription; gates the stop button in onClick and the hold report in
     * setSessionOnHold.
     */
    private boolean sessionStarted;
    /**
     * Set by the sessionOnHold signal and cleared by any newParticipant, updateDetails or
     * sessionStateChanged signal; picks the hold message over the connection-lost message.
     */
    private boolean sessionOnHold;

    //Handlers
    private Handler mHandler;

    //Widgets
    private TextViewBase lblWarning, lblSubscribersName, lblTimer;
    private ImageView btnMic, btnCamera, btnPause, btnStop;
    /**
     * loadingSpinner shows while waiting for the first remote video frame; progressBar shows the
     * percentage of the booked duration used.
     */
    private ProgressBar loadingSpinner, progressBar;

    /**
     * A message stack whose top entry is mirrored into lblWarning by the listener set in init; an
     * empty stack hides the label and the remote picture.
     */
    private MessageStack<String> warnings;

    //Activity
    public SingleAppointment singleAppointment;
    /**
     * Created in onCreateView and used to read the appointment out of the stop response.
     */
    public ObjectMapper objectMapper;
    private BaseActivity activity;

    //Model
    private VideoConsultationFragmentDTO model;

    //Participants
    private Participant doctor;

    //SocketManager
    private SocketManager socketManager;

    /**
     * True until the remaining time first goes negative, so the extension toast in updateTimer
     * appears once.
     */
    public boolean flag = true;

    //----------------------------------------------------------------------------------Constants
    private static final int PERMISSIONS_REQUEST_CODE = 124;

    /**
     * Negative states mean no live call: the background timer loop runs only while sessionState >=
     * 0, and onClick ignores every tap except stop while it is below zero. PAUSED (1) and
     * RECONNECTING (2) keep the loop running but add no seconds.
     */
    public final int SESSION_STATE_STOPPED = -3;
    /**
     * Connection errors map to -4, -5 and -6, other errors to -99, a dropped stream to -2, and a
     * freshly subscribed stream to -1 until startTimer sets the real state.
     */
    private final int SESSION_STATE_ACTIVE = 0, SESSION_STATE_CONNECTION_OTHERS = -99, SESSION_STATE_CONNECTION_FAILED = -6,
            SESSION_STATE_CONNECTION_DROPPED = -5, SESSION_STATE_CONNECTION_REFUSED = -4,
            SESSION_STATE_STREAM_DROPPED = -2, SESSION_STATE_INITIATED = -1, SESSION_STATE_PAUSED = 1,
            SESSION_STATE_RECONNECTING = 2;

    private int extendedSeconds = 0;

    /**
     * Signal type names that both parties must use; updateDetails and sessionStateChanged share
     * one listener in registerListenersForSocketCommunications.
     */
    private final String SIGNAL_TYPE_NEW_PARTICIPANT = "newParticipant";
    private final String SIGNAL_TYPE_UPDATE_DETAILS = "updateDetails";
    private final String SIGNAL_TYPE_SESSION_STATE_CHANGED = "sessionStateChanged";

    /**
     * Sent when this side puts the session on hold; receiving it only sets sessionOnHold.
     */
    private final String SIGNAL_TYPE_SESSION_ON_HOLD = "sessionOnHold";

    //-----------------------------------------------------Member Functions and Inbuilt Overriders
    public int sessionState;
    /**
     * Written into the stop analytics event by onDisconnected.
     */
    private String EVENT_STOPPED_BY = BY_PATIENT;
    /**
     * All empty until setValues; the hold, connection-lost, video-disabled and reconnecting
     * strings are filled only when the patient's name is present, so otherwise they stay empty.
     */
    private String  STRING_SESSION_PAUSED = "",
                    STRING_VIDEO_DISABLED_QUALITY = "",
                    STRING_SESSION_PUT_ON_HOLD = "",
                    STRING_CONNECTION_LOST_WITH_SUBSCRIBER = "",
                    STRING_DISABLE_VIDEO = "",
                    STRING_RECONNECTING = "";

    /**
     * Calls the video consultation stop api
     *
     * @param sessionId video session id pass for stop consultation
     */
    private void callVideoConsultationStop(String sessionId) {
        // Only "&token=" is appended after the session id, so the endpoint constant is expected to
        // already carry the start of the query.
        String api = ApiEndpoints.endVideoSession + sessionId + "&token=" + AppPrefs.getUserAuthToken(activity);
        ContinuousCareController continuousCareController = new ContinuousCareController(activity, api, null);
        continuousCareController.ignoreResponses = true;
        // Only a live response is acted on; cached and error responses are dropped.
        continuousCareController.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String responseAsString) {
                parseVideoConsultationStopResponse(responseAsString);
            }

            @Override
            public void responseFromCache(String responseAsString) {
            }

            @Override
            public void responseFromLiveError(String errorAsString) {
            }

            // Acts only when "status" is true and an "appointment" object exists: it deserializes
            // the appointment into the public field and asks the activity to reload it by uuid.
            // JSON and mapping errors are printed and otherwise ignored.
            private void parseVideoConsultationStopResponse(String responseAsString) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseAsString);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            if (jsonObject.has("appointment")) {
                                try {
                                    // The cast on the following line needs the host to be a
                                    // VideoConsultationActivity, unlike onDisconnected, which
                                    // checks first.
                                    singleAppointment = objectMapper.readValue(jsonObject.getJSONObject("appointment").toString(), SingleAppointment.class);
                                    ((VideoConsultationActivity) activity).getSingleAppointmentDetail(singleAppointment.getUuid());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void connectSession() {
        // Does nothing while a session exists, so repeated network-up events do not open a second
        // connection. It also waits until camera and microphone permissions are held.
        if (mSession == null && EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            // The session uses the configured API key and session id; the token is only given at
            // connect time.
            mSession = new Session.Builder(activity, OpenTokConfig.API_KEY, OpenTokConfig.SESSION_ID).build();
            mSession.setSessionListener(this);
            mSession.setStreamPropertiesListener(this);
            mSession.setArchiveListener(this);
            // The SignalHandler is both the session's signal listener and the socket behind
            // SocketManager, so emit and subscribe travel as session signals.
            final SignalHandler signalHandler = new SignalHandler(mSession);
            mSession.setSignalListener(signalHandler);
            final SocketManager.Builder builder = new SocketManager.Builder();
            builder.socket = signalHandler;
            socketManager = new SocketManager(builder);
            // Listeners are registered before connect so that signals arriving right after the
            // connection are not missed.
            registerListenersForSocketCommunications();
            // onConnected follows on success and onError(Session, ...) on failure.
            mSession.connect(OpenTokConfig.TOKEN);
        }
    }

    /**
     * Set values in views
     *
     * @param singleAppointment Appointment Details pass here
     * @desc Set the data coming from intent in respective views in layout file
     */
    private void setValues(SingleAppointment singleAppointment) {
        //Set details on header
        if (singleAppointment == null) return;

        // Everything below needs the patient user; with no user, no strings, pictures or timer
        // label are set.
        if (singleAppointment.getUser() != null) {
            // A non-blank name fills the header, the welcome text and the name-based messages, all
            // using the trimmed name.
            if (singleAppointment.getUser().getName() != null && !singleAppointment.getUser().getName().trim().isEmpty()) {
                lblSubscribersName.setText(getResources().getString(R.string.video_consultations_session) + " " + singleAppointment.getUser().getName().trim());
                lblSubscribersName.setVisibility(View.VISIBLE);
                imgSubscriberDP.setVisibility(View.VISIBLE);
                lblWarning.setText(getString(R.string.video_consultation_welcome_message, singleAppointment.getUser().getName().trim()));
                lblWarning.setVisibility(View.VISIBLE);
                //Set Strings
                STRING_SESSION_PUT_ON_HOLD = getString(R.string.video_consultation_session_on_hold);
                STRING_CONNECTION_LOST_WITH_SUBSCRIBER = getString(R.string.video_consultation_stream_dropped,
                        singleAppointment.getUser().getName().trim());
                STRING_DISABLE_VIDEO = getString(R.string.video_consultation_video_disabled,
                        singleAppointment.getUser().getName().trim());
                STRING_RECONNECTING = getString(R.string.video_consultation_reconnecting);
            } else {
                // Without a name, the remote picture keeps its space but is hidden and the name
                // label takes none.
                imgSubscriberDP.setVisibility(View.INVISIBLE);
                lblSubscribersName.setVisibility(View.GONE);
            }

            //Show DP if avaiable
            int errorDrawableId = R.drawable.app_user_neutral;
            // The gender of the PHR picks the placeholder shown while loading and on error;
            // without it the neutral picture is kept.
            if (singleAppointment.getUser().getPhr() != null && singleAppointment.getUser().getPhr().getGender() != null)
                errorDrawableId = AppUtils.getGenderDrawable(singleAppointment.getUser().getPhr().getGender());
            imgSubscriberDP.imageOnLoadingError = errorDrawableId;
            imgSubscriberDP.loadingImage = errorDrawableId;
            imgSubscriberDP.loadImage(singleAppointment.getUser().getProfileIcon(), 2);

            //Set publisher dp
            int publisherDrawableId = R.drawable.app_provider_neutral;
            // Provider gender 1 gives the male picture, 2 the female one, and any other value or a
            // null gender keeps the neutral provider picture.
            if (singleAppointment.getRequestedForEmployee() != null && singleAppointment.getRequestedForEmployee().getGender() != null)
                switch (singleAppointment.getRequestedForEmployee().getGender()) {
                    case 1:
                        publisherDrawableId = R.drawable.app_provider_male;
                        break;
                    case 2:
                        publisherDrawableId = R.drawable.app_provider_female;
                }
            imgPublisherDP.imageOnLoadingError = publisherDrawableId;
            imgPublisherDP.loadingImage = publisherDrawableId;
            // Without an employee the placeholder set above stays in place.
            if (singleAppointment.getRequestedForEmployee() != null)
                imgPublisherDP.loadImage(singleAppointment.getRequestedForEmployee().getProfileIcon(), 2);

            // Relies on model being set; onActivityCreated calls setValues only when it is.
            updateTimer(model.getRemainingTime());

            //Set Strings
            STRING_SESSION_PAUSED = getString(R.string.video_consultation_session_paused);
            STRING_VIDEO_DISABLED_QUALITY = getString(R.string.video_consultation_video_disabled_quality);

            // Cleared first so repeated calls do not stack duplicates; when the name was missing,
            // the first entry is the empty string.
            videoRelatedWarnings.clear();
            videoRelatedWarnings.add(STRING_DISABLE_VIDEO);
            videoRelatedWarnings.add(STRING_VIDEO_DISABLED_QUALITY);
        }
    }

    /**
     * Asks for confirmation before stopping the consultation
     */
    private void showDialogToStopConsultation(String sessionId) {
        // The dialog reads titles and colors by index: heading, description, cancel label, confirm
        // label.
        String[] titles = {
                getString(R.string.video_consultation_stop_dialog_title),
                getString(R.string.video_consultation_stop_dialog_desc),
                getString(R.string.logout_dialog_cancel),
                getString(R.string.logout_dialog_ok)
        };
        int[] colors = {
                AppUtils.getColor(activity, R.color.app_label_color),
                AppUtils.getColor(activity, R.color.app_label_color_secondary),
                AppUtils.getColor(activity, R.color.app_dialog_label_color),
                AppUtils.getColor(activity, R.color.app_dialog_label_color),
        };

        // On confirm, the local entry is marked stopped and the state set to STOPPED, so the timer
        // loop ends and network changes no longer reconnect. The change is emitted before
        // disconnecting so the signal still goes out, then the backend stop is requested.
        FourViewDialog dialog = new FourViewDialog(activity, titles, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                doctor.setIsStopped(true);
                sessionState = SESSION_STATE_STOPPED;
                final SocketMessage socketMessage = new SocketMessage();
                socketMessage.type = SIGNAL_TYPE_SESSION_STATE_CHANGED;

                socketMessage.payload = getJSONMessage(participants, doctor);
                socketManager.emit(socketMessage);
                EVENT_STOPPED_BY = BY_DOCTOR;
                if (mSession != null) {
                    mSession.disconnect();
                }

                callVideoConsultationStop(sessionId);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // The shared helper both styles the window and shows the dialog.
        WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
    }

    /**
     * Applies the merged participant state to the local publisher, the timer and the controls; p
     * is the local participant.
     */
    private void updatePublisher(List<Participant> participants, Participant p) {
        try {
            // An empty or null list changes nothing, not even the warning label.
            if (participants == null || participants.isEmpty()) return;
            lblWarning.setVisibility(View.VISIBLE);
            // One participant's flag decides the whole session: a paused patient with an active
            // doctor still yields the paused branch.
            boolean isSessionStopped = isSessionStopped(participants);
            boolean isSessionPaused = isSessionPaused(participants);

            // The tag holds the local pause flag, which onClick reads to choose between pause and
            // resume.
            btnPause.setTag(p.getIsPause());
            // Stopping clears the messages, stops the handler runnable and disconnects;
            // onDisconnected then shows the stopped message and resets the fields.
            if (isSessionStopped) {
                warnings.clear();
                sessionState = SESSION_STATE_STOPPED;
                timerHandler.removeCallbacks(timerRunnable);
                mSession.disconnect();
                return;
            } else if (isSessionPaused) {
                sessionState = SESSION_STATE_PAUSED;
                mPublisher.setPublishAudio(false);
                mPublisher.setPublishVideo(false);
                timerHandler.removeCallbacks(timerRunnable);
            } else if (sessionState != SESSION_STATE_RECONNECTING) {
                sessionState = SESSION_STATE_ACTIVE;
                mPublisher.setPublishAudio(p.getIsAudioEnabled());
                // Video goes out only when both the participant flag and
                // AppController.isVideoAllowed are true.
                mPublisher.setPublishVideo(p.getIsVideoEnabled() ? AppController.isVideoAllowed : false);
                timerHandler.postDelayed(timerRunnable, 0);
            }
            // Any exception, such as one from a publisher not yet built, is swallowed and leaves
            // the rest of the views as they were.
            setPublishersControls(p, isSessionPaused);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onClick(View v) {
        // Stop is allowed once a stream has been subscribed, even in a negative state; every other
        // tap is ignored while the state is negative.
        if (sessionStarted && v.getId() == R.id.btnStop) {
            showDialogToStopConsultation(model.getSessionId());
            return;
        } else if (sessionState < 0) {
            return;
        }

        if (v.getId() == R.id.btnPause) {
            // The tag must already be set by updatePublisher; false asks for pause confirmation,
            // true resumes straight away.
            if (!(Boolean) btnPause.getTag()) {
                showDialogToPauseConsultation(model.getSessionId());
            } else {
                activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_RESUMED).values.put("appointment_Id", model.getSessionId());
                int analyticsState = Analytics.state;
                // Resuming only clears the local flag and sends updateDetails; updatePublisher
                // applies it when the signal listener runs.
                doctor.setIsPause(false);
                final SocketMessage socketMessage = new SocketMessage();
                socketMessage.type = SIGNAL_TYPE_UPDATE_DETAILS;
                socketMessage.payload = getJSONMessage(participants, doctor);
                socketManager.emit(socketMessage);
            }
        } else {
            // Mic and camera taps flip the local flag and send sessionStateChanged; the publisher
            // itself changes only in updatePublisher.
            final SocketMessage socketMessage = new SocketMessage();
            socketMessage.type = SIGNAL_TYPE_SESSION_STATE_CHANGED;

            if (v.getId() == R.id.btnMic) {
                doctor.setIsAudioEnabled(!doctor.getIsAudioEnabled());
                activity.trackWithProperties(doctor.getIsAudioEnabled() ? AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_ON : AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_OFF).values.put("appointment_Id", model.getSessionId());
                int analyticsState = Analytics.state;
            } else if (v.getId() == R.id.btnCamera) {
                doctor.setIsVideoEnabled(!doctor.getIsVideoEnabled());
                activity.trackWithProperties(doctor.getIsVideoEnabled() ? AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_ON : AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_OFF).values.put("appointment_Id", model.getSessionId());
                int analyticsState = Analytics.state;
            }
            // getJSONMessage also upserts the local participant into the shared list before
            // serializing it.
            socketMessage.payload = getJSONMessage(participants, doctor);
            socketManager.emit(socketMessage);
        }
    }

    @Override
    public void onConnected(Session session) {
        // Runs once per connection because onDisconnected nulls the publisher; a later session
        // built by connectSession takes this path again.
        if (mPublisher == null) {
            // High capture resolution at 7 frames per second; the stream name is the local user
            // id.
            mPublisher = new Publisher.Builder(activity)
                    .name(getPublisherName(model.getAppointment()))
                    .resolution(Publisher.CameraCaptureResolution.HIGH)
                    .frameRate(Publisher.CameraCaptureFrameRate.FPS_7)
                    .subscriberAudioFallbackEnabled(true)
                    .subscriberAudioFallbackEnabled(true)
                    .build();

            // A fresh local participant replaces the placeholder from init: user type "1", audio
            // and video on, not paused or stopped, JSON version 1, error code 0.
            doctor = new Participant();
            doctor.setUserId(AppPrefs.getUserId(activity));
            doctor.setUserType("1");
            doctor.setConnectionId(mSession.getConnection().getConnectionId());
            doctor.setIsAudioEnabled(true);
            doctor.setIsVideoEnabled(true);
            doctor.setIsPause(false);
            doctor.setIsStopped(false);
            doctor.setJsonVersion(1f);
            doctor.setErrorCode(0);

            // The own stream name goes into the seen list so onStreamReceived never subscribes to
            // a stream carrying it.
            participantsUserIds.add(getPublisherName(model.getAppointment()));

            // Announces this participant; the other side answers with updateDetails carrying the
            // full list.
            final SocketMessage socketMessage = new SocketMessage();
            socketMessage.type = SIGNAL_TYPE_NEW_PARTICIPANT;
            socketMessage.payload = getJSONMessage(participants, doctor);
            socketManager.emit(socketMessage);

            // The listener is set before publishing so onStreamCreated, which alerts the remote
            // party, is received.
            mPublisher.setPublisherListener(this);

            attachPublisherView(mPublisher);
            mSession.publish(mPublisher);

            // Enables the SDK's diagnostic logging after publishing starts.
            setOpentokError();
        }
    }
    /**
     * Any exception while enabling the logs is ignored.
     */
    public void setOpentokError(){

        try {
            // Enable OpenTok WebRTC, OTKit and JNI logs
            com.opentok.android.OpenTokConfig.setWebRTCLogs(true);
            com.opentok.android.OpenTokConfig.setOTKitLogs(true);
            com.opentok.android.OpenTokConfig.setJNILogs(true);
        }catch (Exception e){}
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run here because onActivityCreated and every callback use the views and
        // collections it creates.
        View view = inflater.inflate(R.layout.vp_fragment_video_consultation, container, false);
        objectMapper = new ObjectMapper();
        init(view);
        return view;
    }

    @Override
    public void onDisconnected(Session session) {
        // Detaches both renderer views and shows the remote picture and label before choosing the
        // message.
        try {
            if (mPublisher != null) {
                publisherView.removeView(mPublisher.getRenderer().getView());
            }
            if (mSubscriber != null) {
                subscriberView.removeView(mSubscriber.getRenderer().getView());
            }
            imgSubscriberDP.setVisibility(View.VISIBLE);
            lblWarning.setVisibility(View.VISIBLE);

            // A stop flag in the list means a deliberate stop: the stop event is sent with who
            // stopped it, and the appointment is reloaded when the host is a
            // VideoConsultationActivity.
            if (isSessionStopped(participants)) {
                Analytics.AnalyticsEvent properties = activity.stopTimerWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED);
                properties.values.put("by", EVENT_STOPPED_BY);
                properties.values.put("appointment_Id", model.getAppointment().getId());
                int analyticsState = Analytics.state;
                lblWarning.setText(R.string.video_consultation_session_stopped_message);

                if (activity instanceof VideoConsultationActivity) {
                    ((VideoConsultationActivity) activity).getSingleAppointmentDetail(model.getAppointment().getUuid());
                }

            } else if (sessionOnHold) {
                lblWarning.setText(STRING_SESSION_PUT_ON_HOLD);
            } else {
                lblWarning.setText(STRING_CONNECTION_LOST_WITH_SUBSCRIBER);
                // Error callbacks already logged an interruption and set a non-zero code, so the
                // event is sent here only when no error was recorded.
                if (doctor.getErrorCode() == 0) {
                    activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED).values.put("appointment_Id", model.getAppointment().getId());
                    int analyticsState = Analytics.state;
                }
            }
            // Nulling these lets connectSession and onConnected build a new session and publisher
            // later.
            mPublisher = null;
            mSubscriber = null;
            mSession = null;

            // With the list cleared, isSessionStopped turns false, so only sessionState == STOPPED
            // keeps onNetworkChanged from reconnecting.
            participantsUserIds.clear();
            participants.clear();
            warnings.clear();
            // Camera and mic are disabled; stop stays enabled.
            setControlsEnabled(false);
        } catch (Exception ex) {

        }
    }

    /**
     * Logs an interruption with message and code, then stores the numeric code on the local
     * participant so onDisconnected skips a second interruption event.
     */
    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        opentokError.getMessage();
        Objects.toString(opentokError.getErrorCode());
        Analytics.AnalyticsEvent properties = activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED);
        properties.values.put("appointment_Id", model.getSessionId());
        properties.values.put("reason", opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")");
        int analyticsState = Analytics.state;
        doctor.setErrorCode(opentokError.getErrorCode().getErrorCode());
    }

    /**
     * Once a stream has been subscribed, it reports elapsed seconds and sends sessionOnHold; the
     * speakerphone output is restored in every case.
     */
    public void setSessionOnHold() {
        if (isSessionStarted()) {
            callVideoConsultationPause(model.getSessionId());
            final SocketMessage socketMessage = new SocketMessage();
            socketMessage.type = SIGNAL_TYPE_SESSION_ON_HOLD;
            socketMessage.payload = getJSONMessage(participants, doctor);
            socketManager.emit(socketMessage);
        }
        restartAudioMode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied, and reruns the
        // method annotated with the matching request code once all are granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to PermissionHelper
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Rerun by EasyPermissions after a grant, which is how the connection starts when permissions
     * were missing at first.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermissions() {
        try {

            // All four must be held before the audio device is installed and the session
            // connected.
            String[] perms = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH
            };
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                // initialize the audio device before the video routines start
                if (AudioDeviceManager.getAudioDevice() == null) {
                    AudioDeviceManager.setAudioDevice(new AdvancedAudioDevice(activity));
                }
                connectSession();
            } else {
                // Shows the rationale text and requests with PERMISSIONS_REQUEST_CODE, linking the
                // result back to this method.
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_video_app), PERMISSIONS_REQUEST_CODE, perms);
            }
        } catch (Exception exception) { }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a long toast listing the request code and the denied permissions.
        finishWithMessage("onPermissionsDenied: " + requestCode + ": " + perms);
    }

    // -----------------------------------------------------Custom Functions and InBuilt Overriders

    private void alertRemoteParty(String sessionId) {
        // Posted 3 seconds after the local stream is created, with actor=doctor; the response body
        // is ignored.
        String api = ApiEndpoints.alertRemoteParty + sessionId + "&token=" + AppPrefs.getUserAuthToken(activity) + "&actor=doctor";
        new ContinuousCareController(activity, api, null).fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String responseAsString) {
                parseStartResp(responseAsString);
            }

            @Override
            public void responseFromCache(String responseAsString) {
            }

            @Override
            public void responseFromLiveError(String errorAsString) {
            }

            private void parseStartResp(String responseAsString) {
            }
        });
    }

    /**
     * A null publisher does nothing, which is the case when onActivityCreated calls this before
     * any connection.
     */
    private void attachPublisherView(Publisher mPublisher) {
        if (mPublisher == null) return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The renderer fills publisherView, and the scale style below fills it without
        // letterboxing.
        publisherView.addView(mPublisher.getView(), params);
        publisherView.setDrawingCacheEnabled(true);

        mPublisher.setStyle("STYLE_VIDEO_SCALE",
                "STYLE_VIDEO_FILL");
        // A GL surface is put on top so the local preview draws over the remote video surface.
        if (mPublisher.getView() instanceof GLSurfaceView) {
            ((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
        }
    }

    /**
     * The warning and remote picture are hidden only when no participant is paused, so the paused
     * message stays visible.
     */
    private void attachSubscriberView(Subscriber mSubscriber) {
        if (!isSessionPaused(participants)) {
            lblWarning.setText("");
            lblWarning.setVisibility(View.GONE);
            imgSubscriberDP.setVisibility(View.INVISIBLE);
        }
        loadingSpinner.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The current subscriber's view is removed before adding, so attaching twice (from
        // initSubscriberView and the first frame) does not add a view that already has a parent,
        // which addView would reject.
        subscriberView.removeView(this.mSubscriber.getView());
        subscriberView.addView(mSubscriber.getView(), params);
        mSubscriber.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");
    }

    /**
     * Queries the ended-session endpoint and, on a true status with an appointment, deserializes
     * it; any parse error is printed and dropped.
     */
    private void callIsVideoSessionEnded() {
        String api = ApiEndpoints.isVideoSessionEnded + model.getSessionId() + "&token=" + AppPrefs.getUserAuthToken(activity);
        new ContinuousCareController(activity, api, null).fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String responseAsString) {
                parseResponse(responseAsString);
            }

            @Override
            public void responseFromCache(String responseAsString) {
            }

            @Override
            public void responseFromLiveError(String errorAsString) {
            }

            private void parseResponse(String responseAsString) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseAsString);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {

                            if (jsonObject.has("appointment")) {
                                try {
                                    final SingleAppointment obtainedAppointment = objectMapper.readValue(jsonObject.getJSONObject("appointment").toString(), SingleAppointment.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Overrun seconds worked out by updateTimer and sent as videoExtendedTime with each pause
     * report.
     */
    public long total_time_extabi;

    /**
     * Reports the elapsed session seconds and total_time_extabi; all responses are ignored. Called
     * on pause, on hold, on a dropped stream and from the timer on whole minutes of remaining
     * time.
     */
    private void callVideoConsultationPause(String sessionId) {
        String api = ApiEndpoints.liveVideoSession + sessionId + "&sessionSeconds=" + model.getSessionSeconds() + "&videoExtendedTime=" + total_time_extabi
                + "&token=" + AppPrefs.getUserAuthToken(getActivity());
        new ContinuousCareController(getActivity(), api, null).fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String responseAsString) {
            }

            @Override
            public void responseFromCache(String responseAsString) {
            }

            @Override
            public void responseFromLiveError(String errorAsString) {
            }
        });
    }

    /**
     * Called once a remote stream has been subscribed; the response is ignored.
     */
    private void callVideoConsultationPlay(String sessionId) {
        String api = ApiEndpoints.startVideoSession + sessionId + "&token=" + AppPrefs.getUserAuthToken(activity);
        new ContinuousCareController(activity, api, null).fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String responseAsString) {
                parseStartResp(responseAsString);
            }

            @Override
            public void responseFromCache(String responseAsString) {
            }

            @Override
            public void responseFromLiveError(String errorAsString) {
            }

            private void parseStartResp(String responseAsString) {
            }
        });
    }

    /**
     * Shows only a long toast; nothing is closed.
     */
    private void finishWithMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called on the first video data and at once when the remote stream carries no video.
     */
    private void firstFrameReceived() {
        attachSubscriberView(mSubscriber);
    }

    /**
     * Upserts p by equals: if the list already holds an equal participant at index 0 it is
     * replaced there, otherwise p is appended. The caller's list is changed in place.
     */
    private String getJSONMessage(List<Participant> participants, Participant p) {
        if (p != null) {
            int index = participants.indexOf(p);
            if (index == -1) {
                participants.add(p);
            } else {
                participants.set(index, p);
            }
        }
        // The message carries the whole list, the appointment id, the local session seconds and
        // this user as sender.
        ConsultationDetails consultationDetails = new ConsultationDetails();
        consultationDetails.setParticipants(participants);
        consultationDetails.setAppointmentId(model.getAppointment().getId());
        consultationDetails.setTimeInSeconds(model.getSessionSeconds());
        consultationDetails.setSender(AppPrefs.getUserId(activity));
        try {
            return AppController.getJsonMapper().writeValueAsString(consultationDetails);
        } catch (JsonProcessingException e) {
            // A serialization failure sends an empty JSON object instead of throwing.
            return "{}";
        }
    }

    /**
     * The appointment is not used; the name is always the local user id, which onConnected also
     * adds to the seen list.
     */
    private String getPublisherName(SingleAppointment appointment) {
        return AppPrefs.getUserId(activity);
    }

    private void init(View view) {
        // Collections and the handler are built here so every callback after view creation finds
        // them.
        videoRelatedWarnings = new ArrayList<>();
        participantsUserIds = new ArrayList<>();
        participants = new ArrayList<>();
        mHandler = new Handler();
        warnings = new MessageStack<>();
        // The host activity must extend BaseActivity.
        activity = (BaseActivity) getActivity();
        // A placeholder local participant until onConnected builds the real one.
        doctor = new Participant();
        subscriberView = view.findViewById(R.id.subscriberView);
        publisherView = view.findViewById(R.id.publisherView);
        publisherContainer = view.findViewById(R.id.publisherContainer);
        bottomTaskBar = view.findViewById(R.id.bottomTaskBar);
        extendedTimelayout = view.findViewById(R.id.extendedTimelayout);
        relArchive = view.findViewById(R.id.relArchive);

        extendedTimelayout.setVisibility(View.GONE);

        imgSubscriberDP = view.findViewById(R.id.imgSubscriberDP);
        imgPublisherDP = view.findViewById(R.id.imgPublisherDP);

        lblWarning = view.findViewById(R.id.lblWarning);
        lblSubscribersName = view.findViewById(R.id.lblSubscribersName);
        lblTimer = view.findViewById(R.id.lblTimer);
        extendedTimeLabel = view.findViewById(R.id.extendedTimeLabel);
        extendedTimer = view.findViewById(R.id.extendedTimer);
        btnMic = view.findViewById(R.id.btnMic);
        btnCamera = view.findViewById(R.id.btnCamera);
        btnPause = view.findViewById(R.id.btnPause);
        btnStop = view.findViewById(R.id.btnStop);
        loadingSpinner = view.findViewById(R.id.loadingSpinner);
        progressBar = view.findViewById(R.id.progressBar);

        // Only pause gets a listener here; mic, camera and stop receive theirs through
        // setControlsEnabled.
        btnPause.setOnClickListener(this);

        // The stack's top entry decides the label; pushes and pops anywhere in the class update
        // the view through this listener.
        warnings.setStackListener(new MessageStack.StackListener() {
            @Override
            public void onStackUpdated() {
                if (warnings.isEmpty()) {
                    imgSubscriberDP.setVisibility(View.INVISIBLE);
                    lblWarning.setText("");
                    lblWarning.setVisibility(View.GONE);
                } else {
                    imgSubscriberDP.setVisibility(View.VISIBLE);
                    lblWarning.setText(warnings.peek());
                    lblWarning.setVisibility(View.VISIBLE);
                }
            }
        });

        // The fragment is the receiver's listener, so connectivity changes reach onNetworkChanged.
        networkChangedBroadcastReceiver = new NetworkChangedBroadcastReceiver();
        networkChangedBroadcastReceiver.networkListener = this;
    }

    /**
     * True when any participant has a non-null true pause flag; an empty list gives false.
     */
    private boolean isSessionPaused(List<Participant> participants) {
        for (Participant participant : participants) {
            if (participant.getIsPause() != null && participant.getIsPause()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule for the stop flag: one stopped participant ends the session for everyone.
     */
    private boolean isSessionStopped(List<Participant> participants) {
        for (Participant participant : participants) {
            if (participant.getIsStopped() != null && participant.getIsStopped()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the four signal types; all listeners expect args[0] to be the JSON built by
     * getJSONMessage.
     */
    private void registerListenersForSocketCommunications() {
        //On new Participant
        socketManager.subscribe(SIGNAL_TYPE_NEW_PARTICIPANT, new SocketConnection.SocketListener() {
            @Override
            public void call(Object... args) {

                // Any newcomer ends the hold state.
                sessionOnHold = false;

                if (args.length > 0) {
                    try {
                        final ConsultationDetails consultationDetails = AppController.getJsonMapper().readValue(((String) args[0]), ConsultationDetails.class);
                        if (consultationDetails.getParticipants() != null && !consultationDetails.getParticipants().isEmpty()) {
                            // Only the first entry of the sender's list is taken as the newcomer.
                            final Participant patient = consultationDetails.getParticipants().get(0);

                            // "-1" marks a sender with no elapsed time, so the local count is
                            // kept.
                            if (!"-1".equalsIgnoreCase(consultationDetails.getTimeInSeconds())) {
                                model.setSessionSeconds(consultationDetails.getTimeInSeconds());
                            }

                            // A different participant is upserted and answered with updateDetails
                            // so it receives the full list; the local user's own announcement only
                            // reapplies the current state.
                            if (!doctor.equals(patient)) {
                                final SocketMessage socketMessage = new SocketMessage();
                                socketMessage.type = SIGNAL_TYPE_UPDATE_DETAILS;
                                socketMessage.payload = getJSONMessage(participants, patient);
                                socketManager.emit(socketMessage);
                            } else {
                                updatePublisher(participants, doctor);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //On session on hold
        socketManager.subscribe(SIGNAL_TYPE_SESSION_ON_HOLD, new SocketConnection.SocketListener() {
            @Override
            public void call(Object... args) {
                sessionOnHold = true;
            }
        });

        // Handles updateDetails and sessionStateChanged alike: the list is rebuilt with the local
        // entry first, then every received entry not equal to it. The received copy of the local
        // entry is discarded, so local flags always win.
        SocketConnection.SocketListener commonSocketListener = new SocketConnection.SocketListener() {
            @Override
            public void call(Object... args) {

                sessionOnHold = false;

                if (args.length > 0) {
                    try {
                        final ConsultationDetails consultationDetails = AppController.getJsonMapper().readValue(((String) args[0]), ConsultationDetails.class);

                        participants.clear();
                        participants.add(doctor);
                        for (Participant patient : consultationDetails.getParticipants()) {
                            if (!doctor.equals(patient)) {
                                participants.add(patient);
                            }
                        }

                        // State is applied before the time update, so a stop in the message
                        // disconnects even when the time is "-1".
                        updatePublisher(participants, doctor);

                        if (!"-1".equalsIgnoreCase(consultationDetails.getTimeInSeconds())) {
                            model.setSessionSeconds(consultationDetails.getTimeInSeconds());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        //On Update Details
        socketManager.subscribe(SIGNAL_TYPE_UPDATE_DETAILS, commonSocketListener);

        //On session state change
        socketManager.subscribe(SIGNAL_TYPE_SESSION_STATE_CHANGED, commonSocketListener);
    }

    /**
     * Enabled controls lose the grey tint and get this click listener; disabled ones are tinted
     * and lose their listener, so taps do nothing.
     */
    private void setControlEnabled(ImageView view, boolean enable) {
        if (enable) {
            view.clearColorFilter();
            view.setOnClickListener(this);
        } else {
            view.setColorFilter(AppUtils.getColor(activity, R.color.disabled_icons));
            view.setOnClickListener(null);
        }
    }

    private void setControlsEnabled(boolean enable) {
        setControlEnabled(btnCamera, enable);
        setControlEnabled(btnMic, enable);
        // Stop stays enabled whatever the argument.
        setControlEnabled(btnStop, true);
    }

    /**
     * A null participant leaves every control untouched.
     */
    private void setPublishersControls(Participant p, boolean isSessionPaused) {

        if (p == null) {
            return;
        }

        btnMic.setImageResource(p.getIsAudioEnabled() ? R.drawable.unmute_pub : R.drawable.mute_pub);

        btnCamera.setImageResource(p.getIsVideoEnabled() ? R.drawable.video_on : R.drawable.video_off);

        // While paused the button shows the play icon, since the next tap resumes.
        btnPause.setImageResource(isSessionPaused ? R.drawable.play : R.drawable.pause);

        // The paused message is pushed or popped so the stack shows it exactly while paused.
        if (isSessionPaused) {
            warnings.push(STRING_SESSION_PAUSED);
        } else {
            warnings.pop(STRING_SESSION_PAUSED);
        }

        // The placeholder covers the preview when local video is off or the session is paused.
        imgPublisherDP.setVisibility(p.getIsVideoEnabled() && !isSessionPaused ? View.GONE : View.VISIBLE);

        publisherView.setVisibility(p.getIsVideoEnabled() ? View.VISIBLE : View.GONE);

        if (mPublisher != null) {
            mPublisher.getView().setVisibility(p.getIsVideoEnabled() ? View.VISIBLE : View.GONE);
        }

        // A remote stream without video while not paused shows the remote picture and the
        // video-disabled message.
        if (!isSessionPaused && mSubscriber != null && !mSubscriber.getStream().hasVideo()) {
            imgSubscriberDP.setVisibility(View.VISIBLE);
            warnings.push(STRING_DISABLE_VIDEO);
        }

        // Mic and camera work only while not paused.
        setControlsEnabled(!isSessionPaused);
    }

    /**
     * Unlike the stop dialog, this one is shown directly with a transparent window and cannot be
     * cancelled by back or outside taps.
     */
    private void showDialogToPauseConsultation(String sessionId) {
        String[] titles = {
                getString(R.string.video_consultation_pause_dialog_title),
                getString(R.string.video_consultation_pause_dialog_desc),
                getString(R.string.logout_dialog_cancel),
                getString(R.string.logout_dialog_ok)
        };
        int[] colors = {
                AppUtils.getColor(activity, R.color.app_label_color),
                AppUtils.getColor(activity, R.color.app_label_color_secondary),
                AppUtils.getColor(activity, R.color.app_dialog_label_color),
                AppUtils.getColor(activity, R.color.app_dialog_label_color),
        };

        Dialog dialog = new FourViewDialog(activity, titles, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // The state switches to PAUSED at once and elapsed time is reported before the
                // pause flag is sent; updatePublisher then mutes the publisher when the signal is
                // handled.
                sessionState = SESSION_STATE_PAUSED;
                callVideoConsultationPause(sessionId);
                doctor.setIsPause(true);
                final SocketMessage socketMessage = new SocketMessage();
                socketMessage.type = SIGNAL_TYPE_SESSION_STATE_CHANGED;

                socketMessage.payload = getJSONMessage(participants, doctor);
                socketManager.emit(socketMessage);
                activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_PAUSED).values.put("appointment_Id", model.getSessionId());
                int analyticsState = Analytics.state;

            }

            @Override
            public void negativeClicked() {

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns at once while the bar is visible, so the call after the first subscription does not
     * restart the fade.
     */
    private void showPublishersControls(boolean show, boolean animate) {
        if (bottomTaskBar.getVisibility() == View.VISIBLE) {
            return;
        }
        bottomTaskBar.clearAnimation();

        float from = show ? 0f : 1f;
        float to = show ? 1f : 0f;

        Animation animation = new AlphaAnimation(from, to);
        // Without animation the fade lasts 1 ms, effectively an instant change.
        animation.setDuration(animate ? ANIMATION_DURATION : 1);
        // fillAfter keeps the final alpha after the animation ends.
        animation.setFillAfter(true);
        bottomTaskBar.startAnimation(animation);
        bottomTaskBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new pool on each call: 10 × 6 = 60 core threads, 10 × 8 = 80 maximum, an 80-slot
     * queue and a 10-second keep-alive, to run one ticking task.
     */
    private void startTimer(int initialSessionState) {

        int NUMBER_OF_CORES = 10;
        int KEEP_ALIVE_TIME = 10;
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(80);
        ExecutorService executorService = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 6, // initial pool size
                NUMBER_OF_CORES * 8, // max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                taskQueue);

        // This local task is separate from the timerRunnable field, so removeCallbacks on the
        // field does not stop it; it ends only on a negative state or a detached fragment.
        AsyncTask<Void, Integer, Void> timerRunnable = new AsyncTask<Void, Integer, Void>() {
            private int timer = 0;

            @Override
            public void onPreExecute() {
                // Runs on the calling thread before the loop starts, moving the state out of
                // INITIATED into active or paused.
                sessionState = initialSessionState;
                timer = (int) Calendar.getInstance().getTimeInMillis() / 1000;
            }

            @Override
            public Void doInBackground(Void... params) {
                // Paused and reconnecting states keep the loop alive without adding seconds; any
                // negative state ends it.
                while (sessionState >= 0) {
                    try { // Tick once per second
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A fragment without an activity stops the loop.
                        if (getActivity() != null) {
                            int time = (int) Calendar.getInstance().getTimeInMillis() / 1000;
                            if (sessionState == SESSION_STATE_ACTIVE) {
                                // The measured gap, not a fixed 1, is added, so a late wake-up
                                // still counts the real elapsed seconds.
                                int delta = time - timer;
                                model.setSessionSeconds(model.getSessionSecondsAsInt() + delta);
                                publishProgress(model.getRemainingTime());
                            }
                            // The reading is stored on every pass, so after a 30-second pause the
                            // first active tick adds about one second, not 31.
                            timer = time;
                        } else {
                            break;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onProgressUpdate(Integer... progress) {
                //Sync elapsed time with the server every full minute
                if (progress[0] >= 1 && (progress[0] % 60 == 0)) {
                    callVideoConsultationPause(model.getSessionId());
                }
                updateTimer(progress[0]);
            }
        };
        // Runs on the new pool rather than the shared AsyncTask executor.
        timerRunnable.executeOnExecutor(executorService);
    }

    /**
     * Marks the session started and subscribes; INITIATED holds only until startTimer sets the
     * real state.
     */
    private void subscribeToStream(Stream stream) {
        sessionStarted = true;
        mSubscriber = new Subscriber.Builder(activity, stream).build();
        mSubscriber.setSubscriberListener(this);
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        sessionState = SESSION_STATE_INITIATED;
        boolean isSessionPaused = isSessionPaused(participants);
        // A stream with video waits for its first frame behind the spinner, or shows the paused
        // message; one without video is attached at once with the paused or video-disabled
        // message.
        if (mSubscriber.getStream().hasVideo()) {
            if (!isSessionPaused) {
                loadingSpinner.setVisibility(View.VISIBLE);
            } else {
                warnings.push(STRING_SESSION_PAUSED);
            }
        } else {
            firstFrameReceived();
            warnings.push(isSessionPaused ? STRING_SESSION_PAUSED : STRING_DISABLE_VIDEO);
        }

        startTimer(isSessionPaused ? SESSION_STATE_PAUSED : SESSION_STATE_ACTIVE);

        // Shows the bottom bar, enables pause and applies the local flags to the controls.
        showPublishersControls(true, true);
        setControlEnabled(btnPause, true);
        setPublishersControls(doctor, isSessionPaused(participants));
    }

    private void subscribersAudioHasChanged(boolean isAudioEnabled) {
        if (isSessionPaused(participants)) {
            return;
        }
    }

    /**
     * While paused nothing changes, so the paused message stays on top.
     */
    private void subscribersVideoHasChanged(boolean isVideoEnabled, String reason) {
        if (isSessionPaused(participants)) {
            return;
        } else if (isVideoEnabled) {
            imgSubscriberDP.setVisibility(View.INVISIBLE);
            lblWarning.setVisibility(View.GONE);
            // Both video warnings are popped together, so a quality warning clears when video
            // returns for any reason.
            warnings.pop(videoRelatedWarnings);
        } else {
            imgSubscriberDP.setVisibility(View.VISIBLE);
            // On hold the hold message replaces the label text and mic and camera are disabled.
            if (sessionOnHold) {
                lblWarning.setText(STRING_SESSION_PUT_ON_HOLD);
                setControlsEnabled(false);
            } else {
                // publishVideo and subscribeToVideo both push the video-disabled message and
                // quality pushes the quality one; any other reason pushes nothing.
                switch (reason) {
                    case "publishVideo":
                        warnings.push(STRING_DISABLE_VIDEO);
                        break;
                    case "subscribeToVideo":
                        warnings.push(STRING_DISABLE_VIDEO);
                        break;
                    case "quality":
                        warnings.push(STRING_VIDEO_DISABLED_QUALITY);
                        break;
                }
            }
        }
    }

    private void unSubscribeFromStream(Stream stream) {
        if (mSubscriber == null) return;
        // The state becomes STREAM_DROPPED even when the stream does not match, which ends the
        // timer loop.
        sessionState = SESSION_STATE_STREAM_DROPPED;
        // For the current stream, its name and view are removed, controls disabled, the subscriber
        // cleared so a later stream can be subscribed, and elapsed time reported.
        if (mSubscriber.getStream().equals(stream)) {
            participantsUserIds.remove(stream.getName().trim());
            subscriberView.removeView(mSubscriber.getView());
            setControlsEnabled(false);
            mSubscriber = null;
            try {
                callVideoConsultationPause(model.getSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // -----------------------------------------------------OpenTok Session and participant Delegates
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Unnamed streams and names already seen are ignored; a name removed on drop is accepted
        // again when that party rejoins.
        String name = stream.getName();
        if (name != null && !participantsUserIds.contains(stream.getName())) {
            participantsUserIds.add(stream.getName());
            // Only the first stream is subscribed, and the start is reported only then.
            if (mSubscriber == null) {
                subscribeToStream(stream);
                callVideoConsultationPlay(model.getSessionId());
            }
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Only the current subscriber's stream counts; its drop resets the messages to hold or
        // connection-lost before unsubscribing.
        if (mSubscriber != null && stream.equals(mSubscriber.getStream())) {
            warnings.clear();
            imgSubscriberDP.setVisibility(View.VISIBLE);
            lblWarning.setText(sessionOnHold ? STRING_SESSION_PUT_ON_HOLD : STRING_CONNECTION_LOST_WITH_SUBSCRIBER);
            lblWarning.setVisibility(View.VISIBLE);
            // Also removed in unSubscribeFromStream; removing a missing name has no effect.
            participantsUserIds.remove(stream.getName().trim());
            sessionState = SESSION_STATE_STREAM_DROPPED;
            unSubscribeFromStream(stream);
        }
    }

    @Override
    public void onReconnecting(Session session) {
        // The positive state 2 keeps the timer loop alive without counting, and makes
        // updatePublisher leave the state alone.
        warnings.push(STRING_RECONNECTING);
        sessionState = SESSION_STATE_RECONNECTING;
    }

    @Override
    public void onReconnected(Session session) {
        // Returns to paused or active from the shared pause flags, since updatePublisher left the
        // state alone while reconnecting.
        warnings.pop(STRING_RECONNECTING);
        sessionState = isSessionPaused(participants) ? SESSION_STATE_PAUSED : SESSION_STATE_ACTIVE;
    }

    // -------------------------------------------------------------OpenTok Stream and Publisher Delegates
    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean isVideoEnabled) {

    }

    public void onStreamHasCaptionsChanged(Session session, Stream stream, boolean isCaptionsEnabled) {

    }

    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean isAudioEnabled) {
        // Only the current subscriber's stream is passed on, and the handler acts only outside the
        // paused state.
        if (mSubscriber != null && stream.equals(mSubscriber.getStream())) {
            subscribersAudioHasChanged(isAudioEnabled);
        }
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int w, int h) {
    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType) {
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

        // The remote party is alerted 3 seconds after the local stream exists; exceptions are
        // printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    alertRemoteParty(model.getSessionId());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, 3000);
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
    }

    // ---------------------------------------------------------OpenTok Subscriber Delegates
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        // The subscriber is connected, so the waiting spinner goes away.
        loadingSpinner.setVisibility(View.GONE);

    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        // attachSubscriberView removes the earlier view first, so repeated calls do not add it
        // twice.
        firstFrameReceived();
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
        // Only the current subscriber's event updates the messages, but the label is made visible
        // for any subscriber.
        if (mSubscriber == subscriberKit) {
            subscribersVideoHasChanged(false, reason);
        }
        lblWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        if (mSubscriber == subscriberKit) {
            // Passes the stream's current hasVideo, so an enable event for a stream without video
            // is handled as disabled.
            subscribersVideoHasChanged(subscriberKit.getStream().hasVideo(), reason);
        }
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        opentokError.getMessage();
        Objects.toString(opentokError.getErrorCode());
        Analytics.AnalyticsEvent properties = activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED);
        properties.values.put("appointment_Id", model.getSessionId());
        properties.values.put("reason", opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")");
        int analyticsState = Analytics.state;
        doctor.setErrorCode(opentokError.getErrorCode().getErrorCode());
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        opentokError.getMessage();
        Objects.toString(opentokError.getErrorCode());
        // The enum's string form is compared with "SessionDisconnected"; that branch shows the
        // stopped message and leaves sessionState unchanged.
        String errorCode = opentokError.getErrorCode() + "";

        imgSubscriberDP.setVisibility(View.VISIBLE);
        lblWarning.setVisibility(View.VISIBLE);

        // Each connection error sets its own negative state, for example ConnectionDropped gives
        // -5, which stops the timer loop and blocks taps.
        if (opentokError.getErrorCode().equals(OpentokError.ErrorCode.ConnectionRefused)) {
            sessionState = SESSION_STATE_CONNECTION_REFUSED;
            lblWarning.setText(R.string.err_opentok_session_connection_refused);
        } else if (opentokError.getErrorCode().equals(OpentokError.ErrorCode.ConnectionDropped)) {
            sessionState = SESSION_STATE_CONNECTION_DROPPED;
            lblWarning.setText(R.string.err_opentok_session_connection_dropped);
        } else if (opentokError.getErrorCode().equals(OpentokError.ErrorCode.ConnectionFailed)) {
            sessionState = SESSION_STATE_CONNECTION_FAILED;
            lblWarning.setText(R.string.err_opentok_session_connection_failed);
        } else if (errorCode.equalsIgnoreCase("SessionDisconnected")) {
            lblWarning.setText(R.string.video_consultation_session_stopped_message);
        } else {
            sessionState = SESSION_STATE_CONNECTION_OTHERS;
            lblWarning.setText(R.string.err_opentok_session_others);
        }
        // Every session error is tracked as an interruption, and its code on the local participant
        // stops onDisconnected from sending another.
        Analytics.AnalyticsEvent properties = activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED);
        properties.values.put("appointment_Id", model.getSessionId());
        properties.values.put("reason", opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")");
        int analyticsState = Analytics.state;
        doctor.setErrorCode(opentokError.getErrorCode().getErrorCode());
    }

    // ----------------------------------------------------------Activity lifecycle overriders

    /**
     * Attaches the subscriber view after the given delay
     */
    public void initSubscriberView(long delay) {
        // Runs on mHandler after the delay and does nothing if no subscriber exists by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) attachSubscriberView(mSubscriber);
            }
        }, delay);
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The model comes from the "model" argument; without it, setValues is skipped and later
        // model reads will fail.
        if (getArguments() != null) {
            model = (VideoConsultationFragmentDTO) getArguments().getSerializable("model");
        }


        if (model != null) {
            setValues(model.getAppointment());
        }

        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);

        try {
            // Connects at once when all four permissions are held, otherwise starts the request
            // flow.
            requestPermissions();
        } catch (Exception exception) {
        }

        // No-op before onConnected, since no publisher exists yet.
        attachPublisherView(mPublisher);
        initSubscriberView(0);

        try {

            // A second attempt that does nothing if requestPermissions already connected or camera
            // and mic are not granted.
            connectSession();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onArchiveStarted(Session session, String id, String name) {
        relArchive.setVisibility(View.VISIBLE);
    }

    @Override
    public void onArchiveStopped(Session session, String id) {
        relArchive.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Disconnects a live session and puts audio back on the speakerphone through the installed
        // audio device.
        super.onDestroy();
        if (mSession != null) {
            mSession.disconnect();
        }
        restartAudioMode();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // STOPPED ends the timer loop and blocks reconnection from network events.
        sessionState = SESSION_STATE_STOPPED;
    }

    @Override
    public void onNetworkChanged(boolean isConnectionAvailable) {
        // Reconnects only when no participant stopped, the local state is not STOPPED and a
        // connection exists; connectSession itself ignores the call while a session exists.
        if (!this.isSessionStopped(participants) && sessionState != SESSION_STATE_STOPPED && isConnectionAvailable) {
            connectSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSession != null) {
            // Pauses the session and removes the handler runnable; the background ticking task
            // keeps running.
            mSession.onPause();
            timerHandler.removeCallbacks(timerRunnable);
        }
        // The flag ensures the receiver is unregistered only if onResume registered it.
        if (isReceiverRegister) {
            activity.unregisterReceiver(networkChangedBroadcastReceiver);
            isReceiverRegister = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume for connectivity broadcasts, and the flag records it for
        // onPause.
        activity.registerReceiver(networkChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isReceiverRegister = true;

        if (mSession != null) {
            mSession.onResume();
        }
        // A non-negative state reapplies the current participant flags after returning to the
        // screen.
        if (sessionState >= 0) {
            updatePublisher(participants, doctor);
        }
    }

    //Timer related------------------------------------------------------------------Timer Methods
    public long millis = 0;
    /**
     * timerHandler uses the looper of the thread that builds the fragment.
     */
    public Handler timerHandler = new Handler();
    /**
     * Each run replaces millis with the gap between now and its previous value, then reposts
     * itself every 500 ms until removeCallbacks is called.
     */
    public Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            millis = System.currentTimeMillis() - millis;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            timerHandler.postDelayed(this, 500);
        }
    };

    public void restartAudioMode() {
        // Uses the audio device installed in requestPermissions.
        AudioDeviceManager.getAudioDevice().setOutputMode(BaseAudioDevice.OutputMode.SpeakerPhone);
    }

    /**
     * Stops only the handler runnable, not the background ticking task.
     */
    public void removeTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void updateTimer(Integer remainingSeconds) {
        // A null value changes no view.
        if (null == remainingSeconds) {
            lblTimer.getText().toString();
            extendedTimer.getText().toString();
        } else {
            extendedTimer.getText().toString();

            // The share of the booked duration used, in integer percent: 15 minutes and 300 s
            // remaining give 100 − 30000 / 900 = 100 − 33 = 67.
            int progress = 100 - ((remainingSeconds * 100) / (model.getSessionDurationAsInt() * 60));
            // Java division truncates toward zero: 125 gives 2 and 5, −30 gives 0 and −30, −75
            // gives −1 and −15.
            int min = remainingSeconds / 60;
            int sec = remainingSeconds % 60;

            progressBar.setProgress(progress);


            // Both parts non-negative means time is left, so 125 shows "02:05 min"; −30 fails the
            // second-part check and goes to overrun.
            if (min > -1 && sec > -1) {
                lblTimer.setText(String.format("%02d:%02d min", min, sec));
            } else {
                // The extension toast appears once, as flag is set to false below.
                if (flag) {
                    Toast.makeText(activity, R.string.Video_Extention_Message, Toast.LENGTH_LONG).show();
                }
                extendedTimelayout.setVisibility(View.VISIBLE);
                flag = false;
                // During overrun the main label shows the full booked duration as elapsed.
                lblTimer.setText(model.getSessionDuration() + " mins elapsed");
                String minute = String.format("%02d", min);
                String seco = String.format("%02d", sec);
                // Minus signs are stripped: −75 formats as "-01" and "-15", which become "01" and
                // "15".
                minute = minute.replace("-", "");
                seco = seco.replace("-", "");
                // For −75 this gives 1 × 60 + 15 = 75 overrun seconds, sent with later pause
                // reports.
                total_time_extabi = Integer.parseInt(minute) * 60 + Integer.parseInt(seco);
                extendedTimer.setText(minute + " m " + seco + " s");
                // Posts the handler runnable again on every overrun tick.
                timerHandler.postDelayed(timerRunnable, 500);
            }
            extendedTimer.getText().toString();
            lblTimer.getText().toString();
        }
    }
}
