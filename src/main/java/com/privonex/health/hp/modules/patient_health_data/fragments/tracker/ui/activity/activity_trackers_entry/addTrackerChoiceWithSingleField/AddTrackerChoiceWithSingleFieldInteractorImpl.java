/*
 * Turns a filled data set into the parallel key and value arrays that the tracker service posts,
 * for adding an entry, editing one or saving unit settings. Both entry calls take the same steps:
 * join the attachment ids, build the data JSON from a template, convert the reading time to
 * milliseconds, and add the stored auth token and time zone details. Results come back only
 * through the listener passed in; nothing is returned.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import app.base.BaseActivity;

import app.config.ApiEndpoints;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import java.util.Iterator;

import app.util.AppUtils;

import app.session.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerChoiceWithSingleFieldInteractorImpl implements AddTrackerChoiceWithSingleFieldInteractor {
    /**
     * Context for the service calls and source of the stored auth token.
     */
    private BaseActivity activity;

    public AddTrackerChoiceWithSingleFieldInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds a new entry, sending tracker id -1 and medical report flag 1 along with the entry's own
     * values.
     */
    public void saveData(AddTrackerChoiceWithSingleFieldDataSet dataSet, TrackerService.ServiceListener serviceListener) {
        // Attachment ids are sent as a comma-separated list
        String attachmentId = "";
        if (!(dataSet.getAttachmentIds() == null || dataSet.getAttachmentIds().isEmpty())) {
            Iterator<AttachImageModel> it = dataSet.getAttachmentIds().iterator();
            while (it.hasNext()) {
                AttachImageModel attachModel = it.next();
                StringBuilder sb = new StringBuilder();
                sb.append(attachmentId);
                // A comma goes in only once something has been appended, so ids a and b give
                // "a,b", while a null or empty list leaves an empty string.
                sb.append(attachmentId.trim().isEmpty() ? "" : ",");
                sb.append(attachModel.getAttachmentId());
                attachmentId = sb.toString();
            }
        }
        // Keys and values are written in matching order, so any added parameter needs its value at
        // the same index in the second array.
        TrackerService.getInstance().addTrackerEntry(
                this.activity,
                new String[]{
                        "patientUserId",
                        "trackerId",
                        "trackableId",
                        "data",
                        "attachmentId",
                        "hasMedicalReport",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz",
                        "ts"
                },
                new String[]{
                        dataSet.getPatientUserId(),
                        "-1",
                        dataSet.getTrackableId(),
                        getSendDataJson(dataSet),
                        attachmentId,
                        "1",
                        AppUtils.toMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                        AppPrefs.getUserAuthToken(this.activity),
                        AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId(),
                        "123456789"
                },
                serviceListener,
                ApiEndpoints.addTrackerEntry);
    }

    /**
     * Works like saveData but posts to the update endpoint. It names the entry by patient id and
     * tracker entry id instead of a tracker id.
     */
    public void updateData(AddTrackerChoiceWithSingleFieldDataSet dataSet, TrackerService.ServiceListener serviceListener) {
        // With no attachments the update sends "0" as the attachment value rather than an empty
        // string.
        String attachmentId = "";
        if (!(dataSet.getAttachmentIds() == null || dataSet.getAttachmentIds().isEmpty())) {
            Iterator<AttachImageModel> it = dataSet.getAttachmentIds().iterator();
            while (it.hasNext()) {
                AttachImageModel attachModel = it.next();
                StringBuilder sb = new StringBuilder();
                sb.append(attachmentId);
                sb.append(attachmentId.trim().isEmpty() ? "" : ",");
                sb.append(attachModel.getAttachmentId());
                attachmentId = sb.toString();
            }
        }
        TrackerService.getInstance().addTrackerEntry(
                this.activity,
                new String[]{
                        "patientId",
                        "patientUserId",
                        "trackerEntryId",
                        "trackableId",
                        "data",
                        "updateAttachmentid",
                        "hasMedicalReport",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz",
                        "ts"
                },
                new String[]{
                        dataSet.getPatientId(),
                        dataSet.getPatientUserId(),
                        dataSet.getTrackerEntryId(),
                        dataSet.getTrackableId(),
                        getSendDataJson(dataSet),
                        attachmentId.trim().isEmpty() ? "0" : attachmentId,
                        "1",
                        AppUtils.toMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                        AppPrefs.getUserAuthToken(this.activity),
                        AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId(),
                        "123456789"
                },
                serviceListener,
                ApiEndpoints.updateTrackerEntry);
    }

    /**
     * Builds the entry's data JSON from the object stored under the data set's type in the
     * JsonString.sendJson template. It fills the first field's value with the chosen option's
     * value, fills the second field's value with the typed value, and adds the trimmed note. The
     * template must hold that type with at least two fields, and the note must be non-null. On a
     * JSONException the stack trace is printed, and the object reached so far is still returned as
     * text; an empty string is returned only if none was reached.
     */
    private String getSendDataJson(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        String json = "";
        String type = dataSet.getType();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
            jsonObject.optJSONArray("fields").getJSONObject(0)
                    .put("value", dataSet.getTestResult() != null ? dataSet.getTestResult().getValue() : "");
            // The typed value is sent only for trackable 54 or when the chosen option shows a
            // secondary field. For example, trackable 51 with a non-secondary option sends an
            // empty second value even if text was typed.
            String value = ("54".equalsIgnoreCase(dataSet.getTrackableId()) ||
                    (dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary())) ?
                    dataSet.getValue() : "";
            jsonObject.optJSONArray("fields").getJSONObject(1).put("value", value);
            jsonObject.put("note", dataSet.getNote().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : json;
    }

    /**
     * Sends all eight unit settings, each int turned into text by string concatenation, together
     * with the UTC offset, device type 1 and the auth token. So the unchanged units travel with
     * the changed one.
     */
    public void updateUnitSettings(UserUnitSettingsModel unitSettings, TrackerService.ServiceListener serviceListener) {
        TrackerService.getInstance().setUnitSettingsUsingToken(this.activity, new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"}, new String[]{unitSettings.getHeight()+"", unitSettings.getWeight()+"", unitSettings.getWaist()+"", unitSettings.getTemperature()+"", unitSettings.getBloodsugar()+"", unitSettings.getCholesterol()+"", unitSettings.getBloodKetone()+"", unitSettings.getUrineGlucose()+"", AppUtils.getUtcOffset(), "1", AppPrefs.getUserAuthToken(this.activity)}, serviceListener, ApiEndpoints.setUnitSettingsUsingToken);
    }
}
