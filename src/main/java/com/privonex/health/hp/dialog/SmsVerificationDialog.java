package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.appconstant.JSONConstant;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.progressview.LinearProgress;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.home.ContinuousCareSignUp;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that verifies the phone number with an OTP received by SMS, showing a countdown timer.
 */
public class SmsVerificationDialog extends Dialog implements JSONConstant {

    /**
     * Context which is used to open dialog.
     */
    Activity activity;
    /**
     * View object which is used to display title.
     */
    TextView viewTextTitle;
    /**
     * View object which is used to display subject.
     */
    FloatingEditText viewTextSubjt;
    /**
     * Button object which is used to cancel event.
     */
    DialogOkCancelTextView buttonCancel;
    /**
     * Button object which is used to okay event.
     */
    DialogOkCancelTextView buttonOk;
    /**
     * Text displayed is passed as argument.
     */
    String[] text;
    /**
     * Color of textview to be displayed is passed as argument.
     */
    int[] color;
    /**
     * Flag which decides whether to finish timer.
     */
    boolean finishTimer = false;
    /**
     * User id which has to be resend its verification code.
     */
    String userId;
    /**
     * Listener object which is used for click event.
     */
    OnBttonClickListener onBttonClickListener;
    /**
     * LinearProgress object which is used to update progress bar.
     */
    LinearProgress progressBar;
    /**
     * View object which is used to display timing of progress.
     */
    SmallTextView  viewTextTime;
    /**
     * View object which is used to display resend option.
     */
    MediumTextView viewTextResendCode;
    /**
     * View object which is used to display resend general information.
     */
    SmallTextView viewTextSub1;

    /**
     * This method is used to intialize dialog displayed on screen.
     *
     * @param userId             Used id which has to be passed as argument.
     * @param activity           The activity to be passed
     * @param text               Text of all the views of dialog displayed
     * @param color              Color of textview to be displayed
     * @param onBttonClickListener Click event listener of display buttons.
     */
    public SmsVerificationDialog(String userId, Activity activity, String[] text, int[] color, OnBttonClickListener onBttonClickListener) {
        // userId is the account that resend requests are sent for; verification itself sends the
        // device id and the OTP.
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
        this.text = text;
        this.color = color;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sms_verification_dialog_layout);
        // Not cancelable, so cancel is the only way out that also stops the timer thread through
        // finishTimer.
        this.setCancelable(false);

        init();
    }

    /**
     * Find the all views of layout.
     */
    private void init() {

        viewTextResendCode = (MediumTextView) findViewById(R.id.viewTextResendCode);
        viewTextSub1 = (SmallTextView) findViewById(R.id.viewTextSub1);
        viewTextTitle = (TextView) findViewById(R.id.viewTextTitle);
        viewTextSubjt = (FloatingEditText) findViewById(R.id.viewTextSubjt);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        viewTextTime = (SmallTextView) findViewById(R.id.viewTextTime);
        progressBar = (LinearProgress) findViewById(R.id.progressBar);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag that the timer loop checks before each tick, so the background
                // task stops after its current sleep.
                finishTimer = true;
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });

        viewTextResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResendVerificationNo();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateOtpText();
            }
        });

        setText();
        setColor();
        callThread();
    }

    /**
     * This method is used to call resend verification api.
     */
    private void callResendVerificationNo() {
        // The activity must be a ContinuousCareSignUp, since this cast throws ClassCastException
        // for any other activity.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.RESEND_VERIFICATION_NO, false, ((ContinuousCareSignUp) activity).getProgressViewLayout());
        fetchCachedResponse.postResponse(new String[]{"userId"}, new String[]{userId}, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "30Jun2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "30Jun2015 successResponse " + successResponse);
                parseApiResponseResendVerificationNo(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorRsponse) {
            }
        });
    }

    /**
     * This method is used to parse resend verification api response.
     *
     * @param response Response of resend verification api.
     */
    private void parseApiResponseResendVerificationNo(String response) {
        try {
            JSONObject json = new JSONObject(response);

            // A toast is shown only when "status" is true; a false status, an error or malformed
            // JSON gives the user no feedback.
            if (json.has("status") && json.optBoolean("status")) {
                Utils.showToast(activity, activity.getResources().getString(R.string.signup_verification_no_resend));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to check that an otp was entered and then verify it.
     */
    private void validateOtpText() {
        // Only emptiness is checked here; the server decides whether the OTP is correct.
        if (viewTextSubjt.getText().toString().length() != 0)
            callVerifyPhone(viewTextSubjt.getText().toString());
        else
            viewTextSubjt.setValidateResult(false, activity.getResources().getString(R.string.login_please_enter_otp));
    }

    /**
     * This method is used to call verify phone number api.
     *
     * @param otp Otp which is passed as argument to verify.
     */
    private void callVerifyPhone(String otp) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VERIFYPHONE, false, null);
        fetchCachedResponse.postResponse(new String[]{"deviceId", "otp"}, new String[]{Utils.getDeviceID(activity), otp}, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                // The response carries the auth token, so it is not logged.
                Log.v("LOG", "23Jan2015 successResponse received");
            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "25Jan2015 successResponse received");
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorRsponse) {
            }
        });
    }

    /**
     * This method is used to parse verify phone number api response.
     *
     * @param response Response of verify phone number api api.
     */
    private void parseApiResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.has("status") && json.optBoolean("status")) {

                // authToken is first stored as a string, then read again as an object to get
                // user.id; a plain string holds no user.
                if (json.has("authToken"))
                    AppPreference.setAuthToken(json.optString("authToken"), activity);
                if (json.has("authToken")) {
                    JSONObject jsonObjectUserAuthtoken = json.optJSONObject("authToken");

                    if (jsonObjectUserAuthtoken != null && jsonObjectUserAuthtoken.has("user")) {
                        JSONObject jsonObjectUser = jsonObjectUserAuthtoken.getJSONObject("user");
                        if (jsonObjectUser.has("id"))
                            AppPreference.setUserId(jsonObjectUser.optString("id"), activity);
                    }

                }
                // Runs only when status is true; a failed verification leaves the dialog open so
                // the user can enter the code again.
                onBttonClickListener.positiveClicked(viewTextSubjt.getText().toString());
                // Stops the timer loop before the dialog closes so it publishes no more ticks.
                finishTimer = true;
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to timer thread.
     */
    private void callThread() {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The inner loop counts 60 down to 0, so each minute has 61 ticks and the full run
                // is about 610 seconds. break only leaves the inner loop; the outer loop keeps
                // going but publishes nothing once finishTimer is set.
                for (int min = 9; min >= 0; min--)
                    for (int second = 60; second >= 0; second--) {
                        // finishTimer is a plain field written on the UI thread and read here,
                        // without volatile or locking.
                        if (!finishTimer) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            publishProgress(min, second);
                        } else {
                            break;
                        }
                    }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                viewTextTime.setText(values[0] + ":" + values[1]);

                // Remaining time as a percent of 600 seconds, e.g. 9:60 gives 600/600 = 100 and
                // 4:30 gives 270/600 = 45. So the bar drains as time runs out.
                float percentage = ((values[0] * 60) + values[1]) / 600f * 100f;
                Log.v("LOG", "25Jun2015 Get progress " + percentage);

                progressBar.setProgress((int) percentage);
            }

        }.execute();
    }

    /**
     * This method is used to set text in dialog objects.
     */
    public void setText() {

        // Here an empty entry hides the view with INVISIBLE, so it still takes up layout space.
        // text[1] fills viewTextSub1, not the OTP field.
        if (text[0].length() != 0)
            viewTextTitle.setText(text[0]);
        else
            viewTextTitle.setVisibility(View.INVISIBLE);

        if (text[1].length() != 0)
            viewTextSub1.setText(text[1]);
        else
            viewTextSub1.setVisibility(View.INVISIBLE);

        if (text[2].length() != 0)
            buttonCancel.setText(text[2]);
        else
            buttonCancel.setVisibility(View.INVISIBLE);

        if (text[3].length() != 0)
            buttonOk.setText(text[3]);
        else
            buttonOk.setVisibility(View.INVISIBLE);
    }

    /**
     * This method is used to set color in dialog objects.
     */
    public void setColor() {
        if (color[0] != 0)
            viewTextTitle.setTextColor(color[0]);
        // color[1] colors the text of the OTP input field, while text[1] goes to viewTextSub1.
        if (color[1] != 0)
            viewTextSubjt.setTextColor(color[1]);
        if (color[2] != 0)
            buttonOk.setTextColor(color[2]);
        if (color[3] != 0)
            buttonCancel.setTextColor(color[3]);
    }

    /**
     * Interface used to handle response of click event made.
     */
    public interface OnBttonClickListener {
        void positiveClicked(String entry);

        void negativeClicked();
    }

}
