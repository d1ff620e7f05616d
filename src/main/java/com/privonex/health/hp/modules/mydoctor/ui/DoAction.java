/*
 * Sends a doctor invite request and turns the server's JSON reply into listener callbacks.
 * callInviteDr stores the listener and posts the doctor's name, email, phone and token through
 * ContinuousCareController. An anonymous callback parses only live responses and ignores cached
 * ones. A true status with an errors object yields inviteValidationError, and a true status alone
 * shows a toast chosen by from and yields inviteSuccess. Every other outcome, including a network
 * error or malformed JSON, yields inviteFail.
 */
package com.privonex.health.hp.modules.mydoctor.ui;

import android.widget.Toast;

import app.base.BaseActivity;

import api.ContinuousCareController;

import app.config.ApiEndpoints;

import com.privonex.health.hp.R;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoAction {
    /**
     * The callback reads this field when the reply arrives, not when the request is made, so a
     * second callInviteDr before the first reply sends both results to the newer listener.
     */
    public InviteListener inviteListener;

    public interface InviteListener{
        void inviteSuccess();
        void inviteFail();
        void inviteValidationError(JSONArray errors);
    }

    public void callInviteDr(BaseActivity activity, String[] valueOfParams, String from, InviteListener listener) {
        this.inviteListener = listener;
        ContinuousCareController continuousCareController = new ContinuousCareController(activity, ApiEndpoints.employeeSearch, activity.getProgressViewLayout());
        // Keys pair by index with valueOfParams, so callers must pass values in this order: name,
        // email, phone, token.
        String[] params = {"doctorName", "doctorEmail", "doctorPhone", "token"};
        continuousCareController.fetchWithParams(params, valueOfParams, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String response){
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (AppUtils.hasValue(jObj, "status")) {
                        {
                            // The click is logged whenever the reply carries a status, before
                            // success or failure is known.
                            String[][] propArray = {{"type", activity.getResources().getString(R.string.Clicked_Send_Invite_from_Invite_Doctor)}};
                            activity.setMixPanelEntry(propArray);
                        }
                        boolean isSuccess = jObj.optBoolean("status");
                        if (isSuccess) {
                            if (AppUtils.hasValue(jObj, "errors")) {
                                JSONObject object = jObj.optJSONObject("errors");
                                // The array is read from an errors object nested under the
                                // top-level errors key; if that inner array is absent, the
                                // listener receives null.
                                JSONArray errorJsonArray = object.optJSONArray("errors");
                                inviteListener.inviteValidationError(errorJsonArray);
                                return;
                            } else {
                                // Matching ignores case; a from value other than DIALOG or LIST
                                // shows no toast but still reports success.
                                if(from.equalsIgnoreCase("DIALOG")){
                                    AppUtils.showToast(activity,activity.getResources().getString(R.string.my_doctor_invite_success),Toast.LENGTH_SHORT);
                                }else if(from.equalsIgnoreCase("LIST")){
                                    AppUtils.showToast(activity,activity.getResources().getString(R.string.my_doctor_invite_reminder_sent),Toast.LENGTH_SHORT);
                                }
                                inviteListener.inviteSuccess();
                                return;
                            }
                        } else {
                            inviteListener.inviteFail();
                            return;
                        }
                    }
                    // Reached only when hasValue finds no status, since every branch inside the
                    // status check returns.
                    inviteListener.inviteFail();
                } catch (JSONException e) {
                    inviteListener.inviteFail();
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
               parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                inviteListener.inviteFail();
            }
        });
    }
}
