/*
 * Shows a four-text dialog about account verification and sends one of two requests, chosen by the
 * button pressed. The negative button calls startAsFreshUser with the user id, the FCM id and the
 * OTP. The positive button calls mergeWithExistingUser with the source and destination user ids.
 * Both replies go through handleResponse. When the status is true, it stores the auth token and
 * user id in AppPrefs and closes the activity.
 */
package app.verify;

import android.view.Window;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountVerificationDialog implements AppCallback {
    public BaseActivity activity;

    public AccountVerificationDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public final void showVerificationDialog(String title, String from, String otp, String sourceUserId, String destUserId, String userId) {
        // The texts run in this order: heading, message, cancel label, OK label. The message joins
        // the title, a resource string and from, and ends in a question mark.
        String[] texts = {
                activity.getResources().getString(R.string.signup_account_verification), title + " " + activity.getResources().getString(R.string.signup_account_verification_text1) + from + "?",
                activity.getResources().getString(R.string.exit_dialog_cancel), activity.getResources().getString(R.string.exit_dialog_ok)};
        // One colour per text, in the same order; only the message uses the secondary label
        // colour.
        int[] textColor = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};
        // The listener takes the ids and the OTP now, so the button callbacks need no other input.
        FourViewDialog dialog = new FourViewDialog(activity, texts, textColor, new VerificationResultListener(this, sourceUserId, destUserId, userId, otp));
        Window window = dialog.getWindow();
        WindowDialogHelper.showColoredPopup(0,
                window, dialog);
    }

    public static final class VerificationResultListener implements FourViewDialog.FourViewListener {
        public final AccountVerificationDialog owner;
        public final String sourceUserId, otp, destUserId, userId;

        public VerificationResultListener(AccountVerificationDialog owner, String sourceUserId, String destUserId, String userId, String otp) {
            this.owner = owner;
            this.sourceUserId = sourceUserId;
            this.destUserId = destUserId;
            this.userId = userId;
            this.otp = otp;
        }

        /**
         * Only a reply whose status is true does anything; a false or missing status leaves the
         * activity open and stores nothing.
         */
        public static void handleResponse(VerificationResultListener listener, String res) {
            try {
                JSONObject object = new JSONObject(res);
                if (object.has("status") && object.optBoolean("status")) {
                    // A null from optJSONObject means authToken is not an object, so its string
                    // form is stored as the token.
                    if (AppUtils.hasValue(object, "authToken") && object.optJSONObject("authToken") == null)
                        AppPrefs.setUserAuthToken(object.optString("authToken"), listener.owner.activity);
                    if (AppUtils.hasValue(object, "authToken")) {
                        JSONObject authTokenObject = object.optJSONObject("authToken");
                        if (AppUtils.hasValue(authTokenObject, "user")) {
                            // getJSONObject throws if user is not an object. The catch below then
                            // skips finish, so the activity stays open.
                            JSONObject userObject = authTokenObject.getJSONObject("user");
                            if (AppUtils.hasValue(userObject, "id"))
                                AppPrefs.setUserId(userObject.optString("id"), listener.owner.activity);
                        }
                    }
                    listener.owner.activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void negativeClicked() {
            // Keys and values are parallel arrays: userId goes with the user id, deviceId with the
            // FCM id, and otp with the OTP.
            new ContinuousCareController(owner.activity, ApiEndpoints.startAsFreshUser, null).fetchWithParams(new String[]{"userId", "deviceId", "otp"},
                    new String[]{userId, AppUtils.getUserFcmId(owner.activity), otp},
                    0, new OtpResponseHandler(this));
        }

        @Override
        public final void positiveClicked() {
            // The merge request sends only the two user ids; the OTP is not part of it.
            new ContinuousCareController(owner.activity, ApiEndpoints.mergeWithExistingUser, null).fetchWithParams(new String[]{"sourceUserId", "destUserId"},
                    new String[]{sourceUserId, destUserId},
                    0, new ConfirmResponseHandler(this));
        }
    }
}
