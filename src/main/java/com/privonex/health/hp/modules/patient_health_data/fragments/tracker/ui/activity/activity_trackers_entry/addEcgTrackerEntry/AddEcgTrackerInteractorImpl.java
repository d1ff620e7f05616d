/*
 * Turns an AddEcgTrackerDataSet into matching arrays of parameter names and values and sends them
 * through TrackerService, for both a new entry and an edit. Both paths join the attachment ids
 * with commas, build the entry's JSON from a template keyed by type, convert the display date to
 * milliseconds, and add the auth token and time zone fields.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEcgTrackerInteractorImpl implements AddEcgTrackerInteractor {
    private BaseActivity activity;

    public AddEcgTrackerInteractorImpl(BaseActivity activity) {this.activity = activity;}


    @Override
    public void saveData(AddEcgTrackerDataSet saveDataSet, TrackerService.ServiceListener listener) {
        String attachmentIds = "";

        if (saveDataSet.getAttachmentIds() != null && !saveDataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel implantAttachmentID : saveDataSet.getAttachmentIds()) {
                // A comma goes before every id but the first, so ids 7 and 9 give "7,9".
                attachmentIds += (attachmentIds.trim().isEmpty() ? "" : ",") + implantAttachmentID.getAttachmentId();
            }
        }

        String url = ApiEndpoints.addTrackerEntry;//add entry web service
        // Names and values match by index, so a new field must go at the same position in both
        // arrays; trackerId is always sent as "-1".
        String[] params = {"patientUserId", "trackerId", "trackableId",
                "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};

        String[] values = new String[]{saveDataSet.getPatientUserId(), "-1", saveDataSet.getTrackableId(),
                getSendJson(saveDataSet), attachmentIds, "1", AppUtils.toMillisString(saveDataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(activity), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"};

        TrackerService.getInstance().addTrackerEntry(activity, params, values, listener, ApiEndpoints.addTrackerEntry);
    }

    @Override
    public void updateData(AddEcgTrackerDataSet saveDataSet, TrackerService.ServiceListener listener) {
        String attachmentIds = "";
        if (saveDataSet.getAttachmentIds() != null && !saveDataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel implantAttachmentID : saveDataSet.getAttachmentIds()) {
                attachmentIds += (attachmentIds.trim().isEmpty() ? "" : ",") + implantAttachmentID.getAttachmentId();
            }
        }
        String url = ApiEndpoints.updateTrackerEntry;//update entry web service
        String[] params = new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId",
                "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};

        String[] values = new String[]{saveDataSet.getPatientId(), saveDataSet.getPatientUserId(),
                saveDataSet.getTrackerEntryId(), saveDataSet.getTrackableId(),
                getSendJson(saveDataSet), attachmentIds.trim().isEmpty() ? "0" : attachmentIds, "1", AppUtils.toMillisString(saveDataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(activity), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(), "123456789"};
        // Updates go through the same addTrackerEntry call, separated only by the endpoint and the
        // parameter set.
        TrackerService.getInstance().addTrackerEntry(activity, params, values, listener, ApiEndpoints.updateTrackerEntry);
    }

    private String getSendJson(AddEcgTrackerDataSet saveDataSet) {
        saveDataSet.getType();
        JSONObject json = null;
        try {
            // Takes the section named by type from the shared template and adds the trimmed note;
            // if parsing the template throws, json stays null and an empty string is returned.
            JSONObject jsonObject = new JSONObject(JsonString.sendJson);
            json = jsonObject.optJSONObject(saveDataSet.getType());
            json.put("note",saveDataSet.getNote().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json == null ? "" : json.toString();
    }
}
