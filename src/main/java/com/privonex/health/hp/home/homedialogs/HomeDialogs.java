/*
 * Shows three confirmation dialogs on the held BaseActivity: logout, exit and account
 * verification. Each builds a four-entry string array and an index-aligned four-entry color array
 * from resources and hands both to FourViewCustomDialog along with a button listener. The logout
 * OK button signs the user out, and the exit OK button finishes the activity. In the verification
 * dialog, OK posts a merge request and cancel posts a fresh-start request. Both replies go through
 * one parser that stores the returned token or user id and finishes the activity when the reply's
 * status is true.
 */
package com.privonex.health.hp.home.homedialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.appconstant.AppConstant;
import com.privonex.health.hp.appconstant.JSONConstant;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.dialog.FourViewCustomDialog;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDialogs implements JSONConstant, AppConstant {
    /**
     * Set once by the constructor and used for every dialog: it is the resource source, the dialog
     * context and the target of signout or finish.
     */
    BaseActivity baseActivity;

    public HomeDialogs(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Only the OK button acts. Cancel has an empty handler, so the user stays signed in.
     */
    public void showDialogLogout(){
        String[] str={baseActivity.getString(R.string.logout_dialog_title),baseActivity.getString(R.string.logout_dialog_sub)
                ,baseActivity.getString(R.string.logout_dialog_cancel)
                ,baseActivity.getString(R.string.logout_dialog_ok)};

        // The last two entries share one color; each entry colors the string at the same index in
        // str.
        int[] colorint = {Utils.getColor(baseActivity,R.color.app_label_color),Utils.getColor(baseActivity,R.color.app_label_color_secondary),
                Utils.getColor(baseActivity,R.color.app_dialog_label_color),Utils.getColor(baseActivity,R.color.app_dialog_label_color)
        };

        FourViewCustomDialog dialog = new FourViewCustomDialog(baseActivity, str, colorint,
                new FourViewCustomDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                        // The click can arrive after the activity is gone, so signout runs only
                        // while the activity is still alive.
                        if(baseActivity != null && !baseActivity.isDestroyed()){
                            baseActivity.signout(1899);
                        }
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
        // Swapping in a transparent window background before show leaves only the dialog's own
        // layout visible, not the platform's default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Same pattern as the logout dialog. Its colors come from getResources().getColor rather than
     * Utils.getColor, and OK calls finish without a destroyed-activity check.
     */
    public void showDialogExit() {
        String[] str = {baseActivity.getResources().getString(R.string.exit_dialog_title),baseActivity.getResources()
                .getString(R.string.exit_dialog_sub),baseActivity.getResources().getString(R.string.exit_dialog_cancel), baseActivity.getResources().getString(R.string.exit_dialog_ok)};

        // Every entry except the second uses app_label_color.
        int[] colorint = { baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color) };

        FourViewCustomDialog dialog = new FourViewCustomDialog(baseActivity, str, colorint,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        baseActivity.finish();
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
    }


    /**
     * mobileNumber is used only in the message text. sourceUserId and destUserId feed the merge
     * request, while userid and otp feed the fresh-start request. The message is firstName + " " +
     * text1 + mobileNumber + "?", with no space added before the number. For example, firstName
     * "A" and mobileNumber "5550100" give "A <text1>5550100?", and a null firstName shows as
     * "null".
     */
    public void showAccountVerificationDialog(final String firstName, final String mobileNumber, final String otp, final String sourceUserId, final String destUserId, final String userid) {

        String[] str = {baseActivity.getResources().getString(R.string.signup_account_verification), firstName+" "+baseActivity.getResources()
                .getString(R.string.signup_account_verification_text1)+mobileNumber+"?", baseActivity.getResources()
                .getString(R.string.exit_dialog_cancel), baseActivity.getResources().getString(R.string.exit_dialog_ok) };

        int[] colorint = { baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color) };

        FourViewCustomDialog accountVerificationDialog = new FourViewCustomDialog(
                baseActivity, str, colorint,
                new FourViewCustomDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                    mergeWithExistingUser();
                    }

                    @Override
                    public void negativeClicked() {
                       // Cancel is not a plain dismissal here: it sends a fresh-start request to
                       // the server.
                       startAsFreshUser();
                    }


                    // Posts the index-aligned key and value arrays to MERGE_WITH_EXISTING_USER. A
                    // cached reply is only logged, and a live error is ignored, so on error the
                    // user gets no feedback and the activity stays open.
                    private void mergeWithExistingUser() {
                        new FetchCachedResponse(baseActivity, ApiConstant.MERGE_WITH_EXISTING_USER, false, null)
                                .postResponse(new String[]{"sourceUserId", "destUserId"},
                                        new String[]{sourceUserId, destUserId}, new FetchCachedResponse.FindCachedResponse() {


                                    @Override
                                    public void responseFromCache(String responseFromCache) {
                                        Log.v("LOG", "23Jan2015 successResponse " + responseFromCache);
                                    }

                                    @Override
                                    public void responseFromLive(String responseFromLive) {
                                        Log.v("LOG", "04Aug2015 successResponse " + responseFromLive);
                                        parseApiResponse(responseFromLive);
                                    }

                                    @Override
                                    public void responseFromLiveError(String responseFromLiveOrCache) {
                                    }
                                });

                    }

                    // Shared by both requests. Nothing happens unless "status" is present and
                    // true. For example, {"status":true,"authToken":"abc"} stores "abc" and
                    // finishes. {"status":true,"authToken":{"user":{"id":"42"}}} skips the token
                    // store, saves user id "42" and finishes.
                    private void parseApiResponse(String responseFromLive) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(responseFromLive);
                            if (responseJsonObject.has("status") && responseJsonObject.optBoolean("status")) {
                                // authToken is either the plain token string, which is stored, or
                                // an object holding the user, which the next block reads.
                                if(Utils.checkHasOrNull(responseJsonObject,"authToken") && responseJsonObject.optJSONObject("authToken") == null){
                                    AppPreference.setAuthToken(responseJsonObject.optString("authToken"),baseActivity);
                                }
                                if(Utils.checkHasOrNull(responseJsonObject,"authToken")){
                                    // A plain string authToken holds no user.
                                    JSONObject authTokenObject = responseJsonObject.optJSONObject("authToken");
                                    if(Utils.checkHasOrNull(authTokenObject,"user")){
                                        // getJSONObject throws if "user" is not an object. The
                                        // catch below swallows that, which skips finish even
                                        // though a token may already have been stored.
                                        JSONObject userObject = authTokenObject.getJSONObject("user");
                                        if(Utils.checkHasOrNull(userObject,"id")){
                                            AppPreference.setUserId(userObject.optString("id"),baseActivity);
                                        }
                                    }
                                }
                                // Runs for any true status, whether or not anything was stored.
                                baseActivity.finish();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and the activity stays open.
                            e.printStackTrace();
                        }

                    }

                    // Posts userId, this device's id and the otp, in that paired order, to
                    // START_AS_FRESH_USER. The reply goes through the same parseApiResponse as the
                    // merge request.
                    private void startAsFreshUser() {
                        new FetchCachedResponse(baseActivity, ApiConstant.START_AS_FRESH_USER, false, null)
                                .postResponse(new String[]{"userId", "deviceId", "otp"},
                                        new String[]{userid, Utils.getDeviceID(baseActivity), otp},
                                        new FetchCachedResponse.FindCachedResponse() {
                                            @Override
                                            public void responseFromCache(String responseFromCache) {
                                                Log.v("LOG", "23Jan2015 successResponse " + responseFromCache);
                                            }

                                            @Override
                                            public void responseFromLive(String responseFromLive) {
                                                Log.v("LOG", "04Aug2015 successResponse " + responseFromLive);
                                                parseApiResponse(responseFromLive);
                                            }

                                            @Override
                                            public void responseFromLiveError(String responseFromLiveOrCache) {
                                            }
                                        });

                    }
                });
        accountVerificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accountVerificationDialog.show();
    }


}
