/*
 * Keeps the user's default trackers as a JSON array in shared preferences and lets the user change
 * them. enableDefaultTracker reads the stored array and, unless an entry has trackableId "0",
 * opens a selection dialog. The OK result of that dialog goes to setDefaultTrackers, which sends
 * the chosen ids to the server together with the auth token and UTC offset. setDefaultTracker
 * rewrites the stored entries locally from a JSON array, and isDefaultTracker checks an id against
 * them. All methods work through the activity given to the constructor.
 */
package com.privonex.health.hp.modules.mytrackers.doaction;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import app.base.BaseActivity;

import app.dialog.TrackerSelectionDialog;

import api.ContinuousCareController;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** This class has functions for controlling Default Trackers. Various functions
 *  Called in this screen controls showing dialog for setting default trackers.
 *  This also controls API calls for setting as well as preferences for storing
 *  default trackers.
 */

public class DefaultTrackersManagement {

    /**
     * Source of preferences, dialogs and the progress view for every method; set by the
     * constructor.
     */
    public BaseActivity baseActivity;

    public DefaultTrackersManagement(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Builds the tracker selection dialog: OK hands the selected list to setDefaultTrackers so the
     * choice goes to the server, and cancel does nothing. The parameter shadows the field, so the
     * activity passed in is the one used.
     */
    private void showImageChooseDialog(final BaseActivity baseActivity, String title, String subtitle) {



        final Dialog dialog = new TrackerSelectionDialog(baseActivity, title, subtitle, new TrackerSelectionDialog.TrackerSelectionListener() {
            @Override
            public void okClicked(ArrayList<String> arrayList) {
                setDefaultTrackers(arrayList);
            }

            @Override
            public void cancelClicked() {

            }
        });


        // A transparent window background leaves only the dialog's own layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }



    /**
     * Opens the selection dialog only when no stored entry has trackableId "0".
     * showSelectionDialog becomes true once such an entry is found, and that suppresses the
     * dialog. For example, stored ids "12" and "0" set the flag and nothing opens, while "12" and
     * "7" open it. A stored value that is not a JSON array is caught and printed, and no dialog
     * appears.
     */
    public void enableDefaultTracker(String title, String subtitle) {
        try {
            JSONArray jsonArray1 = new JSONArray(AppPrefs.getDefaultTrackers(baseActivity));
            boolean showSelectionDialog = false;
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject = jsonArray1.optJSONObject(i);
                String trackableId = jsonObject.optString("trackableId");
                if (trackableId.equalsIgnoreCase("0")) {
                    showSelectionDialog = true;
                }
            }
            if (!showSelectionDialog) {
                showImageChooseDialog(baseActivity, title, subtitle);
            }




        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true as soon as any stored entry's trackableId equals currentTrackerId, ignoring
     * case. An empty array, or preferences that do not parse, give false.
     */
    public boolean isDefaultTracker(String currentTrackerId) {
        try {
            String defaultTrackers = AppPrefs.getDefaultTrackers(baseActivity);
            JSONArray jsonArray = new JSONArray(defaultTrackers);
            defaultTrackers = jsonArray.toString();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String trackableId = jsonObject.optString("trackableId");
                if (trackableId.equalsIgnoreCase(currentTrackerId)) {
                    return true;
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies only trackableId and name from the incoming array into the first one or two stored
     * entries, keeps any other fields those entries hold, then writes the whole array back. For
     * example, a one-entry incoming array replaces slot 0 and leaves slot 1 as it was. Any other
     * incoming length leaves the entries unchanged but still rewrites them.
     */
    public void setDefaultTracker(String trackerJson) {

        try {
            JSONArray incomingTrackersJson = new JSONArray(trackerJson);
            JSONArray allTrackers;
            allTrackers = new JSONArray(AppPrefs.getDefaultTrackers(baseActivity));
            if (incomingTrackersJson.length() == 2) {
                // Failures while updating the two slots are caught here, so whatever was set
                // before the failure is still written below.
                try {
                    allTrackers.optJSONObject(0).put("trackableId", incomingTrackersJson.optJSONObject(0).optString("trackableId"));
                    allTrackers.optJSONObject(0).put("name", incomingTrackersJson.optJSONObject(0).optString("name"));
                    allTrackers.optJSONObject(1).put("trackableId", incomingTrackersJson.optJSONObject(1).optString("trackableId"));
                    allTrackers.optJSONObject(1).put("name", incomingTrackersJson.optJSONObject(1).optString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (incomingTrackersJson.length() == 1) {
                allTrackers.optJSONObject(0).put("trackableId", incomingTrackersJson.optJSONObject(0).optString("trackableId"));
                allTrackers.optJSONObject(0).put("name", incomingTrackersJson.optJSONObject(0).optString("name"));
            }


            String newString = allTrackers.toString();

            SharedPreferences prefs;
            // Writes straight to the CONTINUOUSCARE preferences under DEFAULTTRACKERS rather than
            // through AppPrefs; commit saves synchronously before returning.
            prefs = baseActivity.getSharedPreferences("CONTINUOUSCARE", android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("DEFAULTTRACKERS", newString);
            editor.commit();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen tracker ids to the setDefaultTrackers endpoint; the stored preferences are
     * not changed here.
     */
    public void setDefaultTrackers(ArrayList<String> arrayList) {
        String defCannedString = "";

        // Each id is passed to DialogHelper.concatStrings with the "##" separator, building one
        // string from the whole list.
        for (int i = 0; i < arrayList.size(); i++) {
            defCannedString = DialogHelper.concatStrings(new StringBuilder(defCannedString), arrayList.get(i), "##");
        }

        try {
            // Drops the last two characters, the length of the "##" separator. With an empty list
            // the string is empty and substring(0, -2) throws; the catch leaves the empty string
            // in place, and that empty value is what gets sent.
            defCannedString = defCannedString.substring(0, defCannedString.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ContinuousCareController controller;
        controller = new ContinuousCareController(baseActivity,
                ApiEndpoints.setDefaultTrackers, baseActivity.getProgressViewLayout());
        ContinuousCareController.LiveResponseCallback callback = null;
        String[] tags = null;
        String[] values = null;
        // tags and values are parallel arrays: the name at each index is sent with the value at
        // the same index.
        tags = new String[3];
        values = new String[3];
        tags[0] = "defaultTrackers";
        values[0] = defCannedString;

        tags[1] = "token";
        values[1] = AppPrefs.getUserAuthToken(baseActivity);

        tags[2] = "timezoneOffset";
        values[2] = AppUtils.getUtcOffset();

        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            String value = values[i];
        }

        // Only live responses are parsed; cache and error replies are ignored, and nothing here
        // changes the stored trackers or the screen.
        callback = new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {


            }

            @Override
            public void responseFromLive(String response) {

                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // CHECK STATUS
                    boolean status = false;
                    if (jsonObject.has("status")) {
                        status = jsonObject.optBoolean("status");
                    }
                } catch (Exception e) {
                }
            }
        };
        controller.fetchWithParams(tags, values, 1, callback);
    }


}
