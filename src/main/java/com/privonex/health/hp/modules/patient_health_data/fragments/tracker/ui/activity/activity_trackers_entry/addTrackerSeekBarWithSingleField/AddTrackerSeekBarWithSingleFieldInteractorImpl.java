/*
 * Turns a filled data set into parallel name and value arrays and hands them to the shared tracker
 * service, using the add or the update endpoint. Both paths join the attachment ids and fill a
 * copy of the JSON template with the reading. If the template cannot be filled, nothing is sent
 * and the listener's failure callback runs at once, before the method returns.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import java.util.List;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerSeekBarWithSingleFieldInteractorImpl implements AddTrackerSeekBarWithSingleFieldInteractor {

    /**
     * Source of the stored auth token, and passed on to the tracker service with each request.
     */
    private BaseActivity activity;


    public AddTrackerSeekBarWithSingleFieldInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void saveData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, TrackerService.ServiceListener listener) {
        // Builds a comma-separated id list; a comma goes in only once something non-blank is
        // already collected, so ids 7 and 9 give "7,9".
        String attachmentIds = "";
        List<AttachImageModel> attachedIdModelList = dataSet.getAttachmentIds();
        if (attachedIdModelList != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                attachmentIds += attachmentIds.trim().isEmpty() ? "" : ",";
                attachmentIds += model.getAttachmentId();
            }
        }
        String serviceName = ApiEndpoints.addTrackerEntry;
        String data = getSendDataJson(dataSet);
        // A reading that could not be filled into its template is not sent; the caller is told.
        if (data.isEmpty()) {
            listener.serviceFailed(null);
            return;
        }

        // This array and the values array are matched by position, so a name added or moved here
        // needs its value at the same place below.
        String[] params = {"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date",
                "token", "timezoneOffset", "tz", "ts"};
        String[] values = {

                //patientUserId
                dataSet.getPatientUserId(),
                //trackerId
                "-1",

                dataSet.getTrackableId(),
                //data
                data,
                //medicalReport
                attachmentIds,
                //hasMedicalReport
                "1",
                //date
                AppUtils.toMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                //token
                AppPrefs.getUserAuthToken(activity),

                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(),
                "123456789",

        };

        // The endpoint picks between add and update, since both methods call the same service
        // method.
        TrackerService.getInstance().addTrackerEntry(activity, params, values, listener, ApiEndpoints.addTrackerEntry);
    }

    @Override
    public void updateData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, TrackerService.ServiceListener listener) {

        String attachmentIds = "";
        List<AttachImageModel> attachedIdModelList = dataSet.getAttachmentIds();
        if (attachedIdModelList != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                attachmentIds += attachmentIds.trim().isEmpty() ? "" : ",";
                attachmentIds += model.getAttachmentId();
            }
        }
        String serviceName = ApiEndpoints.updateTrackerEntry;
        String data = getSendDataJson(dataSet);
        if (data.isEmpty()) {
            listener.serviceFailed(null);
            return;
        }

        // Unlike saveData, this sends the patient id and the tracker entry id, and it sends
        // attachments under a different name.
        String[] params = {"patientId", "patientUserId", "trackerEntryId", "trackableId","data", "updateAttachmentid","hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};
        String[] values = {

                //patientId
                dataSet.getPatientId(),
                //patientUserId
                dataSet.getPatientUserId(),
                dataSet.getTrackerEntryId(),
                //trackableId
                dataSet.getTrackableId(),
                //data
                data,
                //medicalReport
                attachmentIds.trim().isEmpty() ? "0" : attachmentIds,
                //hasMedicalReport
                "1",
                //date
                AppUtils.toMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                //token
                AppPrefs.getUserAuthToken(activity),

                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId(),
                "123456789",

        };

        TrackerService.getInstance().addTrackerEntry(activity, params, values, listener, ApiEndpoints.updateTrackerEntry);
    }

    /**
     * The trackable id picks which fields of the template get values. Any exception, including a
     * null id in the switch, a missing template, a missing field or no status chosen for a status
     * field, makes this return "", and the request is then not sent.
     */
    private String getSendDataJson(AddTrackerSeekBarWithSingleFieldDataSet dataSet) {
        String sendDataJson = "";
        JSONObject sendJsonObject = null;
        String trackableID = dataSet.getTrackableId();
        try {
            // Switching on a null id throws, which the catch below turns into an empty result.
            switch (trackableID) {
                case "56":
                    // status radio at index 0, scale at index 1
                    sendJsonObject = getSendDataJsonForRadioButtonAndSeekBar(dataSet);
                    break;
                case "57":
                case "58":
                case "60":
                case "61":
                case "62":
                case "63":
                case "65":
                case "66":
                case "67":
                case "68":
                case "69":
                case "71":
                    // single scale field
                    sendJsonObject = getSendDataJsonForSingleSeekBar(dataSet);
                    break;
                default:
                    // single status radio field
                    sendJsonObject = getSendDataJsonForSingleRadioButton(dataSet);
                    break;
            }
            // With org.json, putting a null note removes the key rather than storing null.
            sendJsonObject.put("note", dataSet.getNote());


        } catch (Exception e) {
            sendJsonObject = null;
            sendDataJson = "";
            return sendDataJson;
        }
        sendDataJson = sendJsonObject.toString();
        return sendDataJson;
    }

    private JSONObject getSendDataJsonForRadioButtonAndSeekBar(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        // Parses the whole shared template on every call, so the copy it fills never changes the
        // template text; optJSONObject gives null when the type is not a key in it.
        JSONObject sendJsonObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        // The combined case tolerates a missing status by sending an empty string, so only the
        // scale is required.
        sendJsonObject = setValueAtIndex(sendJsonObject, dataSet.getStatus() == null ? "" : dataSet.getStatus().getValue(), 0);
        sendJsonObject = setValueAtIndex(sendJsonObject, dataSet.getScaleValue() + "", 1);
        return sendJsonObject;
    }

    private JSONObject getSendDataJsonForSingleRadioButton(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject sendJsonObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        // Unlike the combined case, a null status here throws, and the entry is then not sent.
        return setValueAtIndex(sendJsonObject, dataSet.getStatus().getValue(), 0);
    }

    private JSONObject getSendDataJsonForSingleSeekBar(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject sendJsonObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        return setValueAtIndex(sendJsonObject, dataSet.getScaleValue() + "", 0);
    }

    /**
     * Changes the given object in place and returns it. A null template is passed through
     * untouched and fails later, at the note put. A template without "fields", or with too few
     * entries for the index, throws here.
     */
    private JSONObject setValueAtIndex(JSONObject sendJsonObject, String value, int index) throws JSONException {

        if (sendJsonObject != null) {
            sendJsonObject.optJSONArray("fields").getJSONObject(index).put("value", value);
        }
        return sendJsonObject;
    }
}
