/*
 * Runs the publisher's in-call controls and the session countdown for a video consultation hosted
 * by VideoChatWindowActivity, which must also implement PublisherCallbacks. Taps go through
 * onClick to the host callbacks for mute, end, pause and start. Pause and resume also call the
 * server: pausing sends the elapsed seconds and stops the countdown, and resuming requests a
 * session start, restarting the timer when the reply's status is "true". The countdown begins in
 * firstFrameReceived and runs on an AsyncTask that ticks once a second, updating a progress bar
 * and an m:ss label until time runs out or sessionRuning is cleared. The fields
 * remSessionSecondsInt, sessionRuning and isPlaying are shared by the timer, the dialogs and the
 * click handler.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui.chatwindowui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.dialog.FourViewCustomDialog;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.modules.consultations.appointments.interfacepack.VideoChatListiner;
import com.privonex.health.hp.modules.consultations.appointments.ui.VideoChatWindowActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls for the publisher during a video consultation: mute, pause/resume and end call,
 * plus the remaining session time display.
 */
public class PublisherControlFragment extends Fragment implements View.OnClickListener,
        VideoChatListiner {

    private static final String LOGTAG = "demo-UI-pub-control-f";

    // Delay (ms) before the publisher widget timer task runs
    private static final int PUBLISHER_CONTROLS_DURATION = 7000;

    private static final int ANIMATION_DURATION = 500;
    /**
     * Set in onAttach to the host activity; every control action is forwarded through it, so it
     * must be assigned before any click or timer tick reaches it.
     */
    private PublisherCallbacks mCallbacks = null;
    private static PublisherCallbacks sOpenTokCallbacks = new PublisherCallbacks() {
        @Override
        public void onMutePublisher() {
        }

        @Override
        public void onSwapCamera() {
        }

        @Override
        public void onEndCall(String sessionId) {
        }

        @Override
        public void onCallTimeOut() {
        }

        @Override
        public void pauseCall() {
        }

        @Override
        public void startCall() {
        }
    };
    private ImageView mSwapCamera;
    private ImageView mPublisherMute;
    private ImageView mEndCall;
    private RelativeLayout mPublisherContainer;
    /**
     * The same host as mCallbacks, cast to its concrete type for the publisher container, handler,
     * publisher, subscriber and connection state.
     */
    private VideoChatWindowActivity openTokActivity;
    private boolean mPublisherWidgetVisible = true;
    /**
     * True while the call runs; it decides whether the pause/resume button pauses or resumes, and
     * is flipped by pause confirmation, resume, back-button pause and reSetPlayButton.
     */
    boolean isPlaying = true;
    String sessionId = "";

    ProgressBar progressBar;
    TextView textViewTime;

    /**
     * Session length in minutes and elapsed seconds as received, kept as strings; the integer
     * counters below are derived from them.
     */
    String sessionDuration = "";
    String sessionSeconds = "";

    /**
     * Loop condition of the background countdown; cleared on timeout, pause and detach, and set
     * again in onPreExecute so a stopped loop can run again.
     */
    boolean sessionRuning = true;

    /**
     * Total session length in seconds and the divisor for the progress percentage.
     */
    int sessionDurationInt = 0;
    /**
     * Remaining seconds, decremented on the timer thread and read on the UI thread.
     */
    int remSessionSecondsInt = 0;

    /**
     * Stays false until the first frame arrives; until then the pause/resume button does nothing.
     */
    boolean firstFrameReceived = false;

    public PublisherControlFragment() {
        // Required empty public constructor
    }

    /**
     * Duration is in minutes and sessionSeconds is time already used; for "30" and "120" the total
     * is 1800 seconds and 1680 remain. Non-numeric input makes parseInt throw
     * NumberFormatException.
     */
    public PublisherControlFragment(String sessionId, String sessionDuration, String sessionSeconds) {
        this.sessionId = sessionId;
        this.sessionDuration = sessionDuration;
        this.sessionSeconds = sessionSeconds;
        sessionDurationInt = Integer.parseInt(sessionDuration) * 60;
        remSessionSecondsInt = sessionDurationInt - Integer.parseInt(sessionSeconds);
        com.privonex.health.hp.managers.utils.Log.v("LOG", "29Apr2015 3 appId " + sessionId);
        com.privonex.health.hp.managers.utils.Log.v("LOG", "29Apr2015 3 sessionDuration " + sessionDuration);
        com.privonex.health.hp.managers.utils.Log.v("LOG", "29Apr2015 3 sessionSeconds " + sessionSeconds);
    }

    /**
     * Same arithmetic as the constructor; it replaces the remaining count even while a countdown
     * is running, so the next tick continues from the new value.
     */
    public void setTimerDetails(String sessionDuration, String sessionSeconds) {
        this.sessionDuration = sessionDuration;
        this.sessionSeconds = sessionSeconds;
        sessionDurationInt = Integer.parseInt(sessionDuration) * 60;
        remSessionSecondsInt = sessionDurationInt - Integer.parseInt(sessionSeconds);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        com.privonex.health.hp.managers.utils.Log.i(LOGTAG, "On attach Publisher control fragment");
        // The host must be a VideoChatWindowActivity that also implements PublisherCallbacks, or
        // attaching throws.
        openTokActivity = (VideoChatWindowActivity) activity;
        if (!(activity instanceof PublisherCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callback");
        }
        mCallbacks = (PublisherCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_pub_control, container, false);
        // The container is looked up in the activity's layout, not in the inflated view, so it
        // must already exist there when this view is created.
        mPublisherContainer = (RelativeLayout) openTokActivity.findViewById(R.id.fragment_pub_container);
        mPublisherMute = (ImageView) view.findViewById(R.id.mutePublisher);
        mPublisherMute.setOnClickListener(this);
        mSwapCamera = (ImageView) view.findViewById(R.id.swapCamera);
        mSwapCamera.setOnClickListener(this);
        mEndCall = (ImageView) view.findViewById(R.id.endCall);
        mEndCall.setOnClickListener(this);

        textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        progressBar = (ProgressBar) view.findViewById(R.id.seekBar);
        // Progress is the percentage of the session already used, from 0 to 100.
        progressBar.setMax(100);

        return view;
    }

    /**
     * Each call starts a new AsyncTask; it is reached from firstFrameReceived and again after a
     * successful resume.
     */
    private void startTimer() {
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the background loop, so a loop
                // previously stopped by pause is re-armed here.
                isVideoDisabled = false;
                sessionRuning = true;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Each pass sleeps one second, then decrements only if the fragment is attached,
                // the host is connected and it has audio or video; a detached fragment ends the
                // loop, and exceptions are swallowed so one bad tick does not stop it.
                while (sessionRuning) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if (((VideoChatWindowActivity) PublisherControlFragment.this.getActivity()) != null) {

                            // Count down only while connected and a stream is running
                            if (((VideoChatWindowActivity) PublisherControlFragment.this.getActivity()).isConnected()) {
                                if (((VideoChatWindowActivity) PublisherControlFragment.this.getActivity()).isHasAudio() || ((VideoChatWindowActivity) PublisherControlFragment.this.getActivity()).isHasVideo()) {
                                    if (((VideoChatWindowActivity) PublisherControlFragment.this.getActivity()).isHasVideo()) {
                                    }
                                    remSessionSecondsInt = remSessionSecondsInt - 1;
                                    // Delivers the remaining seconds to onProgressUpdate on the UI
                                    // thread.
                                    publishProgress(remSessionSecondsInt);
                                }
                            }

                        } else {
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Example: total 1800 and 1680 remaining gives 100 - 168000/1800 = 100 - 93 = 7
                // percent used, with integer division. A duration of zero minutes makes this
                // divide by zero.
                int secondsValue = 100 - (values[0] * 100) / sessionDurationInt;
                // Checks the field rather than values[0]; once fewer than one second remains, the
                // loop is told to stop and the host receives onCallTimeOut.
                if (remSessionSecondsInt < 1) {
                    sessionRuning = false;
                    onCallTimeOut();
                }

                // Example: 125 remaining seconds shows as "2:05 min"; a single-digit second value
                // gets a leading zero.
                int minValue = values[0] / 60;
                int secValue = values[0] % 60;
                progressBar.setProgress(secondsValue);

                String secondsVal = secValue + "";
                if (secondsVal.length() < 2) {
                    secondsVal = "0" + secondsVal;
                }

                textViewTime.setText(minValue + ":" + secondsVal + " min");
            }
        }.execute();
    }

    /**
     * Recorded by onVideoDisabled and onVideoEnabled; onPreExecute clears the flag whenever a
     * countdown starts.
     */
    boolean isVideoDisabled = false;
    String reason = "";

    public void onVideoDisabled(String reason) {
        isVideoDisabled = true;
        this.reason = reason;
    }

    public void onVideoEnabled(String reason) {
        isVideoDisabled = false;
        this.reason = reason;
    }

    /**
     * Tells the host to pause, stops the countdown, then sends the session id, elapsed seconds and
     * auth token to the server. Replies and errors are only logged, so the countdown stays stopped
     * whatever the outcome.
     */
    private void callVideoConsultationPause(String sessionId, String sessionSeconds) {
        pauseCall();
        sessionRuning = false;
        String urlString = ApiConstant.VIDEO_LIVE_VIDEO_SESSION + sessionId
                + "&sessionSeconds=" + sessionSeconds
                + "&token=" + AppPreference.getAuthToken(getActivity());
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), urlString, false, null);
        com.privonex.health.hp.managers.utils.Log.v("LOG", "01Oct2016 " + ApiConstant.VIDEO_LIVE_VIDEO_SESSION + sessionId
                + "&sessionSeconds=" + sessionSeconds);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String successResponse) {
                com.privonex.health.hp.managers.utils.Log.v("LOG", "23Jan2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                com.privonex.health.hp.managers.utils.Log.v("LOG", "23Jan2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                com.privonex.health.hp.managers.utils.Log.v("LOG", "23Jan2015 responseFromLive " + errorResponse);
            }
        });
    }

    private void pauseCall() {
        mCallbacks.pauseCall();
    }

    private void onCallTimeOut() {
        mCallbacks.onCallTimeOut();
    }

    /**
     * Requests a session start with the auth token; only a live response is parsed, while a cached
     * reply or an error is just logged.
     */
    private void callVideoConsultationPlay(String sessionId) {

        com.privonex.health.hp.managers.utils.Log.v("LOG", "12Dec2016 " +
                ApiConstant.VIDEO_STARTVIDEOSESSION + sessionId);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(),
                ApiConstant.VIDEO_STARTVIDEOSESSION + sessionId
                        + "&token=" + AppPreference.getAuthToken(getActivity()), false, null);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                com.privonex.health.hp.managers.utils.Log.v("LOG", "12Dec2016 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                com.privonex.health.hp.managers.utils.Log.v("LOG", "12Dec2016 successResponse " + successResponse);
                parseStartResp(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                com.privonex.health.hp.managers.utils.Log.v("LOG", "12Dec2016 responseFromLive " + errorResponse);

            }

            private void parseStartResp(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Restarts the timer only when "status" is the string "true", compared
                    // case-insensitively. A missing "appointment" object throws a JSONException,
                    // which is caught, and the timer then stays stopped.
                    if (jsonObject.has("status") && (jsonObject.optString("status").equalsIgnoreCase("true"))){
                        JSONObject appointmentJSON = jsonObject.getJSONObject("appointment");
                        sessionDuration = appointmentJSON.optString("sessionDuration");
                        // Only the string fields are updated; sessionDurationInt and
                        // remSessionSecondsInt keep their values, so the restarted countdown
                        // continues from the current remaining count.
                        sessionSeconds = appointmentJSON.optString("sessionSeconds");
                        startTimer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        com.privonex.health.hp.managers.utils.Log.i(LOGTAG, "On detach Publisher control fragment");
        // The background loop sees this at its next check and exits; it would also exit once
        // getActivity returns null.
        sessionRuning = false;
    }

    /**
     * Flips the playing flag and shows the pause icon on the pause/resume button.
     */
    public void reSetPlayButton() {
        isPlaying = !isPlaying;
        mSwapCamera.setImageResource(R.drawable.pause);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mutePublisher:
                mutePublisher();
                break;
            case R.id.swapCamera:
                // This button acts as the pause/resume toggle; taps are ignored before the first
                // frame and while the host is disconnected.
                final ImageView imageButton = (ImageView) v;
                if (!firstFrameReceived) {
                    return;
                }
                if (((VideoChatWindowActivity) getActivity()).isConnected()) {
                    if (isPlaying) {
                        // The icon switches to play before confirmation; cancelling the dialog
                        // puts the pause icon back, and confirming pauses the call.
                        imageButton.setImageResource(R.drawable.play);
                        showPauseDialog(imageButton);

                    } else {
                        // Resume order: flip the flag, show pause, ask the server to start, then
                        // tell the host. The countdown restarts only when the server's reply
                        // arrives.
                        isPlaying = !isPlaying;
                        imageButton.setImageResource(R.drawable.pause);
                        //resume the call  here
                        callVideoConsultationPlay(sessionId);
                        mCallbacks.startCall();
                    }
                }
                break;
            case R.id.endCall:
                endCall(sessionId);
                break;
        }
    }

    public void showPauseDialog(final ImageView imageButton) {
        // The dialog takes four texts with an empty first entry, plus four matching colours.
        // imageButton is null when the dialog is opened from a back press.
        String[] textArr = new String[]{"", getResources().getString(R.string.pause_session),
                getResources().getString(R.string.logout_dialog_cancel), getResources().getString(R.string.logout_dialog_ok)};
        int[] colorArr = new int[]{getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_dialog_label_color), getResources().getColor(R.color.app_dialog_label_color)};
        final FourViewCustomDialog aboutDialog = new FourViewCustomDialog(getActivity(),
                textArr, colorArr, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Elapsed seconds are total minus remaining, for example 1800 - 1680 = 120.
                callVideoConsultationPause(sessionId, (sessionDurationInt - remSessionSecondsInt) + "");
                isPlaying = !isPlaying;

            }

            @Override
            public void negativeClicked() {
                if (imageButton != null) {
                    imageButton.setImageResource(R.drawable.pause);
                }
            }
        });

        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        aboutDialog.show();
        // Not cancelable, so the user must choose one of the two buttons.
        aboutDialog.setCancelable(false);


    }

    public void mutePublisher() {
        // Muting needs both publisher and subscriber; with no video stream the audio toggle is
        // refused with a toast.
        if (openTokActivity.getmPublisher() == null || openTokActivity.getmSubscriber() == null) {
            return;
        }
        if (!((VideoChatWindowActivity) getActivity()).isHasVideo()) {
            Utils.showToast(getActivity(), getString(R.string.Audio_cannot_be_disabled));
            return;
        }

        mCallbacks.onMutePublisher();

        try {
            // After the host toggles audio, the icon is set from the publisher's current
            // getPublishAudio state.
            if (openTokActivity.getmPublisher() != null)
                mPublisherMute.setImageResource(openTokActivity.getmPublisher().getPublishAudio() ?
                        R.drawable.unmute_pub : R.drawable.mute_pub);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void swapCamera() {
        mCallbacks.onSwapCamera();
    }

    public void endCall(String endSessionId) {
        mCallbacks.onEndCall(sessionId);
    }

    public void initPublisherUI() {
        // Removing the pending task first means repeated calls leave one task, scheduled 7000 ms
        // after the latest call.
        openTokActivity.getmHandler().removeCallbacks(mPublisherWidgetTimerTask);
        openTokActivity.getmHandler().postDelayed(mPublisherWidgetTimerTask, PUBLISHER_CONTROLS_DURATION);

        // Unlike mutePublisher, this reads the publisher without a null check, so a publisher must
        // exist before this runs.
        mPublisherMute.setImageResource(openTokActivity.getmPublisher().getPublishAudio() ?
                R.drawable.unmute_pub : R.drawable.mute_pub);
    }

    // Convenient functions for managing hiding/showing UI
    public void publisherClick() {

        if (!mPublisherWidgetVisible) {
            showPublisherWidget(true);
        } else {
            showPublisherWidget(true);
        }
        // Each tap on the publisher reschedules the delayed widget task.
        initPublisherUI();
    }

    /**
     * Runs from the host's handler after the delay; it shows the widget and asks the host to reset
     * the publisher view margins.
     */
    private Runnable mPublisherWidgetTimerTask = new Runnable() {
        @Override
        public void run() {
            showPublisherWidget(true);
            openTokActivity.setPubViewMargins();
        }
    };

    public void showPublisherWidget(boolean show) {
        showPublisherWidget(show, true);
    }

    private void showPublisherWidget(boolean show, boolean animate) {
        // Calls made before onCreateView sets the container do nothing.
        if (mPublisherContainer == null) {
            return;
        }
        mPublisherContainer.clearAnimation();
        mPublisherWidgetVisible = show;
        if (show) {
            // Visibility and clickability of all three buttons change together, so hidden buttons
            // cannot receive taps.
            mEndCall.setClickable(true);
            mSwapCamera.setClickable(true);
            mPublisherMute.setClickable(true);
            mPublisherContainer.setVisibility(View.VISIBLE);
        } else {
            mEndCall.setClickable(false);
            mSwapCamera.setClickable(false);
            mPublisherMute.setClickable(false);
            mPublisherContainer.setVisibility(View.GONE);
        }
    }

    public boolean isMPublisherWidgetVisible() {
        return mPublisherWidgetVisible;
    }

    public RelativeLayout getMPublisherContainer() {
        return mPublisherContainer;
    }

    @Override
    public void firstFrameReceived() {
        // The countdown starts before the flag is set, and the flag then enables the pause/resume
        // button.
        startTimer();
        firstFrameReceived = true;
    }

    @Override
    public void pauseOnBackPress() {
        // Back press uses the same confirmation dialog with no button icon to update.
        showPauseDialog(null);
    }

    @Override
    public void callBackButtonClick() {
        // Pauses without a dialog, using the same elapsed-seconds value as the dialog's confirm
        // path.
        callVideoConsultationPause(sessionId, (sessionDurationInt-remSessionSecondsInt)+"");
        isPlaying = !isPlaying;
    }

    /**
     * Implemented by the host activity; onCallTimeOut is invoked from onProgressUpdate on the UI
     * thread, and the others from click or dialog handlers.
     */
    public interface PublisherCallbacks {
        void onMutePublisher();

        void onEndCall(String sessionId);

        void onSwapCamera();

        void onCallTimeOut();

        void pauseCall();

        void startCall();
    }
}
