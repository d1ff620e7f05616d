/*
 * Screen for entering or editing a thyroid lab tracker entry with eight numeric readings, a note,
 * a date-time and file attachments. onCreate reads the launching Intent's extras, binds the views,
 * wires the date picker and the optional-section toggle, and, when a MODEL entry was passed,
 * prefills the form and switches to update mode. The save button runs validate, which checks the
 * date and that at least one reading is present, then valueValidation, which checks each reading
 * against absMin/absMax limits looked up by FIELD_TYPE. Valid readings are written into a JSON
 * template and posted either as a new entry (sendData) or as an update (updateTrackerData).
 * canSubmit is cleared while a request is in flight and restored on failure or a false status,
 * while a successful save sets RESULT_OK and closes the screen.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.text.TextUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;


import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddThyroidTrackerAdd extends BaseActivity {

    /**
     * Entry being edited, set from the MODEL extra; when non-null, onCreate prefills the form from
     * it, and updateTrackerData reads its item entry id.
     */
    public Entry entry;
    /**
     * Key taken from the TYPE extra. It selects the object in the JSON template that sendData and
     * updateTrackerData fill, the range set valueValidation queries, and the action bar title; it
     * stays empty unless the extra is present.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only by setModelData; once validation passes it routes the save to updateTrackerData
     * instead of sendData.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    /**
     * Sent as the trackableId parameter and attached to every analytics event this screen records.
     */
    public String TRACKABLEID = "";
    /**
     * Gate for the save button: valueValidation clears it just before sending so repeated taps are
     * ignored while a request is pending, and the listeners set it back when the request fails or
     * returns a false status. A successful save finishes the activity instead.
     */
    public boolean canSubmit = true;
    public View progressViewLayout;
    public CentralFileUploadView fileUploadView;
    /**
     * Eight reading boxes whose order matches indices 0 to 7 of the template's fields array and of
     * a saved entry's fields list.
     */
    public FloatingEditTextExt editTextDate, editTextTSH, editTextTotalT4,
            editTextFieldFreeT4, editTextTotalT3, editTextFreeT3,
            editTextThyroglobulin, editTextAntiThyroglobulinAntibody,
            editTextTPOAb_Anti_TPO_Antibody;
    public FloatingMultiLineEditTextExt editTextNote;

    /**
     * relativeLayout266 to 268 are hidden and shown together as the collapsible section;
     * relativeLayout271 is the tap target that toggles it.
     */
    public RelativeLayout relDateTop, relativeLayout266,
            relativeLayout267, relativeLayout268,
            relativeLayout271;

    public ScrollView scrolViewBase;

    public ImageView imageViewArrow;

    /**
     * True while the collapsible section is visible. It starts true so that the toggle called in
     * init flips it to collapsed on first layout.
     */
    public boolean optionalFielaIsShow = true;
    private TextViewBase lblTimeZone;
    /**
     * Loaded in init and shown as a toast when save is pressed while uploads are still pending.
     */
    private String ERR_UPLOAD_INCOMPLETE;

    /**
     * Created in init and filled by setModelData with existing attachments, so it must exist
     * before setModelData runs.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private ImageView btnAttachFile;

    /**
     * Null until getExtras reads HAS_ATTACHMENT; init shows the upload view only when it is true.
     */
    private Boolean hasAttachment;

    /**
     * Prefills the form from a saved entry and marks the screen as an update. Each reading is
     * placed only if the fields list is long enough and the label at that exact index matches, so
     * the stored order must be TSH, TotalT4, FreeT4, TotalT3, FreeT3, Thyroglobulin,
     * AntiThyroglobulinantibody, ThyroidPeroxidaseAntibodies. A list of 3 fills only the first
     * three boxes, and a mismatched label leaves its box empty without shifting the others.
     */
    private void setModelData(Entry entry) {
        PersonalHealthRecordItemEntry itemEntry = entry.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;
        boolean showOptionalStuff = false;
        // Readings and note come only from data; the date and attachments below are applied even
        // when data is null.
        if (itemEntry.getData() != null) {
            if (itemEntry.getData().getFields().size() > 0 && itemEntry.getData().getFields().get(0).getLabel().equalsIgnoreCase("TSH")) {
                editTextTSH.setText(itemEntry.getData().getFields().get(0).getValue());
            }
            if (itemEntry.getData().getFields().size() > 1 && itemEntry.getData().getFields().get(1).getLabel().equalsIgnoreCase("TotalT4")) {
                editTextTotalT4.setText(itemEntry.getData().getFields().get(1).getValue());
            }
            if (itemEntry.getData().getFields().size() > 2 && itemEntry.getData().getFields().get(2).getLabel().equalsIgnoreCase("FreeT4")) {
                editTextFieldFreeT4.setText(itemEntry.getData().getFields().get(2).getValue());
            }
            if (itemEntry.getData().getFields().size() > 3 && itemEntry.getData().getFields().get(3).getLabel().equalsIgnoreCase("TotalT3")) {
                editTextTotalT3.setText(itemEntry.getData().getFields().get(3).getValue());
            }
            if (itemEntry.getData().getFields().size() > 4 && itemEntry.getData().getFields().get(4).getLabel().equalsIgnoreCase("FreeT3")) {
                editTextFreeT3.setText(itemEntry.getData().getFields().get(4).getValue());
            }
            // Positions 5 to 7 decide whether the collapsed section must be reopened; a non-empty
            // value in any of them sets showOptionalStuff.
            if (itemEntry.getData().getFields().size() > 5 && itemEntry.getData().getFields().get(5).getLabel().equalsIgnoreCase("Thyroglobulin")) {
                editTextThyroglobulin.setText(itemEntry.getData().getFields().get(5).getValue());
                if (itemEntry.getData().getFields().get(5).getValue().length() > 0) {
                    showOptionalStuff = true;
                }
            }
            if (itemEntry.getData().getFields().size() > 6 && itemEntry.getData().getFields().get(6).getLabel().equalsIgnoreCase("AntiThyroglobulinantibody")) {
                editTextAntiThyroglobulinAntibody.setText(itemEntry.getData().getFields().get(6).getValue());
                if (itemEntry.getData().getFields().get(6).getValue().length() > 0) {
                    showOptionalStuff = true;
                }
            }
            if (itemEntry.getData().getFields().size() > 7 && itemEntry.getData().getFields().get(7).getLabel().equalsIgnoreCase("ThyroidPeroxidaseAntibodies")) {
                editTextTPOAb_Anti_TPO_Antibody.setText(itemEntry.getData().getFields().get(7).getValue());
                if (itemEntry.getData().getFields().get(7).getValue().length() > 0) {
                    showOptionalStuff = true;
                }
            }
            // init has already collapsed the section, so this single toggle expands it; a second
            // toggle would collapse it again.
            if (showOptionalStuff)
                hideAndShowOptionalFields();
            editTextNote.setText(itemEntry.getData().getNote());

        }
        // Shows the recorded date plus the stored time-with-timezone text; validate and the send
        // methods later parse this box with the pattern dd/MMM/yyyy hh:mm a.
        editTextDate.setText(AppUtils.formatDate(itemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + itemEntry.getRecordedTimeTimezone());
        // Base download URL carrying the auth token and this entry's id, ending in an empty
        // attachmentId parameter so each attachment's id can be appended inside the loop.
        String attachmentUrl = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + itemEntry.getId() + "&attachmentId=";
        if (itemEntry.getAttachments() != null && !itemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel m : itemEntry.getAttachments()) {
                AttachImageModel cloud = new AttachImageModel();
                // The value returned by mapAttachment is extended with the base URL and the
                // attachment id, so an attachment with id 42 yields a URL ending in
                // attachmentId=42.
                cloud.setUrl(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachmentMapper.mapAttachment(m, cloud, "ON_ATTACHMENTS", false, itemEntry).append(attachmentUrl).append(m.getId()).toString());
                attachImageModels.add(cloud);
            }
            // Passes the collected attachments to the upload view only when at least one exists.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * Binds views and sets defaults. It must run after getExtras, because hasAttachment decides
     * the upload view's visibility, and before setAction and setModelData, which use the views and
     * the attachment list created here.
     */
    public void init() {

        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);

        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);

        relativeLayout266 = (RelativeLayout) findViewById(R.id.relativeLayout266);
        relativeLayout267 = (RelativeLayout) findViewById(R.id.relativeLayout267);
        relativeLayout268 = (RelativeLayout) findViewById(R.id.relativeLayout268);


        relativeLayout271 = (RelativeLayout) findViewById(R.id.relativeLayout271);

        imageViewArrow = (ImageView) findViewById(R.id.imageViewArrow);
        // The section layouts and arrow are bound just above; with optionalFielaIsShow still true
        // this call collapses the section and flips the flag to false.
        hideAndShowOptionalFields();

        editTextTSH = (FloatingEditTextExt) findViewById(R.id.editTextTSH);
        editTextTotalT4 = (FloatingEditTextExt) findViewById(R.id.editTextTotalT4);
        editTextFieldFreeT4 = (FloatingEditTextExt) findViewById(R.id.editTextFieldFreeT4);
        editTextTotalT3 = (FloatingEditTextExt) findViewById(R.id.editTextFieldTotalT3);
        editTextFreeT3 = (FloatingEditTextExt) findViewById(R.id.editTextFreeT3);
        editTextThyroglobulin = (FloatingEditTextExt) findViewById(R.id.editTextThyroglobulin);
        editTextAntiThyroglobulinAntibody = (FloatingEditTextExt) findViewById(R.id.editTextAntiThyroglobulinAntibody);
        editTextTPOAb_Anti_TPO_Antibody = (FloatingEditTextExt) findViewById(R.id.editTextTPOAb_Anti_TPO_Antibody);

        editTextTSH.requestFocus();
        // Defaults the date to now in the same pattern that validate and the send methods parse,
        // so a new entry can be saved without opening the picker.
        editTextDate.setText(AppUtils.formatDate(AppUtils.getCurrentDate(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);

        lblTimeZone = findViewById( R.id.lblTimeZone );
        attachImageModels = new ArrayList<>();
        // hasAttachment is a Boolean object, so the null check guards the unboxing when getExtras
        // found no extras.
        if (hasAttachment != null && hasAttachment) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }

        lblTimeZone.setText( AppUtils.getTimeZoneLabel() );

        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Creates a new entry. The JSON template is parsed fresh on each call, then the object under
     * FIELD_TYPE gets each box's text written into fields 0 to 7 in the order setModelData reads
     * them, plus the note. This relies on the template holding an object under FIELD_TYPE with at
     * least eight entries in its fields array.
     */
    public void sendData() {

        JSONObject personalHealthRecordDataJsonObject = null;
        try {
            personalHealthRecordDataJsonObject = new JSONObject(JsonString.sendJson);
            personalHealthRecordDataJsonObject
                    .optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields")
                    .getJSONObject(0).put("value", editTextTSH.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextTotalT4.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldFreeT4.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTotalT3.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextFreeT3.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextThyroglobulin.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextAntiThyroglobulinAntibody.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextTPOAb_Anti_TPO_Antibody.getText().toString());


            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parameter names pair by index with paramsArray below; both arrays must keep the same
        // length and order.
        String[] names = {
                "patientUserId",
                "trackerEntryId",
                "trackableId",
                "data",
                "attachmentId",
                "hasMedicalReport",
                "date",
                "token",
                "timezoneOffset",
                "tz"
        };

        // trackerEntryId is -1 to mark a new entry, attachmentId is empty when the upload view
        // holds no attachments and the joined ids otherwise, hasMedicalReport is always 1, and the
        // displayed date is converted to a millisecond string from its dd/MMM/yyyy hh:mm a text.
        String[] paramsArray = {patientUserIdId, "-1", TRACKABLEID, personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        // Sends the ten parameters to the addTrackerEntry endpoint; the listener decides whether
        // the screen closes or save is re-enabled.
        TrackerService.getInstance().addTrackerEntry(this, names, paramsArray, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String message) {
                // A failure is recorded as an analytics event carrying the trackableId and the
                // service's message as the reason.
                Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                event.params.put("from", "Patient Detials");
                event.params.put("trackableId", TRACKABLEID);
                event.params.put("reason", message);
                int level = Analytics.level;
                // A failed request lets the user press save again, since valueValidation cleared
                // canSubmit before sending.
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry t) {
                Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                event.params.put("from", "Patient Detials");
                event.params.put("trackableId", TRACKABLEID);
                int level = Analytics.level;
                // A response with a false status is handled like a failure: the screen stays open
                // and save is re-enabled.
                if (t.getStatus()) {
                    Intent intent = new Intent();
                    // RESULT_OK with an empty Intent tells the caller a new entry was saved;
                    // unlike the update path, no entry data is returned.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ApiEndpoints.addTrackerEntry);

    }

    /**
     * Same JSON building as sendData, but for an existing entry: it adds patientId, sends the
     * saved entry's id as trackerEntryId and names the attachment parameter updateAttachmentid. It
     * needs entry to be set, which holds whenever isUpdateProcess is true, because setModelData is
     * only called from onCreate with a non-null entry.
     */
    public void updateTrackerData() {

        JSONObject personalHealthRecordDataJsonObject = null;
        try {
            personalHealthRecordDataJsonObject = new JSONObject(JsonString.sendJson);
            personalHealthRecordDataJsonObject
                    .optJSONObject(FIELD_TYPE)
                    .optJSONArray("fields")
                    .getJSONObject(0).put("value", editTextTSH.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextTotalT4.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldFreeT4.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTotalT3.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextFreeT3.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextThyroglobulin.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextAntiThyroglobulinAntibody.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextTPOAb_Anti_TPO_Antibody.getText().toString());
            personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] names = {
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
                "tz"
        };

        // updateAttachmentid falls back to 0 rather than an empty string when the upload view
        // holds no attachments; the remaining values are built as in sendData.
        String[] paramsArray = {patientId, patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, personalHealthRecordDataJsonObject.optJSONObject(FIELD_TYPE).toString()
                , fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        // Uses the same service method as sendData; only the endpoint passed as the last argument
        // differs.
        TrackerService.getInstance().addTrackerEntry(this, names, paramsArray, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String message) {
                Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                event.params.put("from", "Patient Detials");
                event.params.put("trackableId", TRACKABLEID);
                event.params.put("reason", message);
                int level = Analytics.level;
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry t) {
                Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                event.params.put("from", "Patient Detials");
                event.params.put("trackableId", TRACKABLEID);
                int level = Analytics.level;
                if (t.getStatus()) {
                    Intent intent = new Intent();
                    // Returns the server's saved entry to the caller under the
                    // PersonalHealthRecordItemEntry key.
                    intent.putExtra("PersonalHealthRecordItemEntry", t.getEntry());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ApiEndpoints.updateTrackerEntry);

    }

    /**
     * Runs the simple checks in order and stops at the first failure: missing date, future date,
     * then all eight readings empty, which gets a toast because no single box is at fault. Only
     * when all pass does valueValidation parse and range-check the numbers.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);

        if (DialogHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (TextUtils.isEmpty(editTextTSH.getText())
                && TextUtils.isEmpty(editTextTotalT4.getText())
                && TextUtils.isEmpty(editTextFieldFreeT4.getText())
                && TextUtils.isEmpty(editTextTotalT3.getText())
                && TextUtils.isEmpty(editTextFreeT3.getText())
                && TextUtils.isEmpty(editTextThyroglobulin.getText())
                && TextUtils.isEmpty(editTextAntiThyroglobulinAntibody.getText())
                && TextUtils.isEmpty(editTextTPOAb_Anti_TPO_Antibody.getText())) {
            AppUtils.showToast(this, getString(R.string.err_thyroid_tracker_enter_atleast_one_field), Toast.LENGTH_SHORT);
        } else {
            valueValidation();
        }
    }

    /**
     * Parses each reading and checks it against limits from AppUtils.getRangeValue keyed by
     * FIELD_TYPE and label; the limits must be numeric strings, since Double.parseDouble is not
     * guarded here. A box left empty takes its own absMin, so it cannot fail the lower check; for
     * example an empty TSH with absMin 0.01 becomes 0.01, which is not below 0.01.
     */
    public void valueValidation() {

        double editTextTSHMaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "TSH", "absMax"));
        double editTextTSHMinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "TSH", "absMin"));

        double editTextTotalT4MaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "TotalT4", "absMax"));
        double editTextTotalT4MinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "TotalT4", "absMin"));

        double editTextFieldFreeT4MaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "FreeT4", "absMax"));
        double editTextFieldFreeT4MinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "FreeT4", "absMin"));

        double editTextTotalT3MaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "TotalT3", "absMax"));
        double editTextTotalT3MinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "TotalT3", "absMin"));

        double editTextFreeT3MaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "FreeT3", "absMax"));
        double editTextFreeT3MinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "FreeT3", "absMin"));

        double editTextThyroglobulinMaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "Thyroglobulin", "absMax"));
        double editTextThyroglobulinMinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "Thyroglobulin", "absMin"));

        double editTextAntiThyroglobulinAntibodyMaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "AntiThyroglobulinantibody", "absMax"));
        double editTextAntiThyroglobulinAntibodyMinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "AntiThyroglobulinantibody", "absMin"));

        double editTextTPOAb_Anti_TPO_AntibodyMaxRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMax"));
        double editTextTPOAb_Anti_TPO_AntibodyMinRange = Double.parseDouble(AppUtils.getRangeValue(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMin"));

        double TSH;
        double TotalT4;
        double FreeT4;
        double TotalT3;
        double FreeT3;
        double Thyroglobulin;
        double AntiThyroglobulinAntibody;
        double TPOAb_Anti_TPO_Antibody;

        if (TextUtils.isEmpty(editTextTSH.getText())) {
            TSH = editTextTSHMinRange;
        } else {
            try {
                // Text that is not a number marks this box and stops validation at once; the same
                // pattern repeats for every reading, so later boxes are not examined.
                TSH = parseTextToDouble(editTextTSH.getText());
            } catch (NumberFormatException e) {
                editTextTSH.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        if (TextUtils.isEmpty(editTextTotalT4.getText())) {
            TotalT4 = editTextTotalT4MinRange;
        } else {
            try {
                TotalT4 = parseTextToDouble(editTextTotalT4.getText());
            } catch (NumberFormatException e) {
                editTextTotalT4.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }
        if (TextUtils.isEmpty(editTextFieldFreeT4.getText())) {
            FreeT4 = editTextFieldFreeT4MinRange;
        } else {
            try {
                FreeT4 = parseTextToDouble(editTextFieldFreeT4.getText());
            } catch (NumberFormatException e) {
                editTextFieldFreeT4.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        if (TextUtils.isEmpty(editTextTotalT3.getText())) {
            TotalT3 = editTextTotalT3MinRange;
        } else {
            try {
                TotalT3 = parseTextToDouble(editTextTotalT3.getText());
            } catch (NumberFormatException e) {
                editTextTotalT3.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }
        if (TextUtils.isEmpty(editTextFreeT3.getText())) {
            FreeT3 = editTextFreeT3MinRange;
        } else {
            try {
                FreeT3 = parseTextToDouble(editTextFreeT3.getText());
            } catch (NumberFormatException e) {
                editTextFreeT3.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        if (TextUtils.isEmpty(editTextThyroglobulin.getText())) {
            Thyroglobulin = editTextThyroglobulinMinRange;
        } else {
            try {
                Thyroglobulin = parseTextToDouble(editTextThyroglobulin.getText());
            } catch (NumberFormatException e) {
                editTextThyroglobulin.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        if (TextUtils.isEmpty(editTextAntiThyroglobulinAntibody.getText())) {
            AntiThyroglobulinAntibody = editTextAntiThyroglobulinAntibodyMinRange;
        } else {
            try {
                AntiThyroglobulinAntibody = parseTextToDouble(editTextAntiThyroglobulinAntibody.getText());
            } catch (NumberFormatException e) {
                editTextAntiThyroglobulinAntibody.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        if (TextUtils.isEmpty(editTextTPOAb_Anti_TPO_Antibody.getText())) {
            TPOAb_Anti_TPO_Antibody = editTextTPOAb_Anti_TPO_AntibodyMinRange;
        } else {
            try {
                TPOAb_Anti_TPO_Antibody = parseTextToDouble(editTextTPOAb_Anti_TPO_Antibody.getText());
            } catch (NumberFormatException e) {
                editTextTPOAb_Anti_TPO_Antibody.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        // Range checks run in field order and report only the first out-of-range box. The
        // comparisons are strict, so a value equal to absMin or absMax is accepted.
        if (TSH > editTextTSHMaxRange) {
            editTextTSH.setError(getString(R.string.error_value_greater));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (TSH < editTextTSHMinRange) {
            editTextTSH.setError(getString(R.string.error_value_less));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (TotalT4 > editTextTotalT4MaxRange) {
            editTextTotalT4.setError(getString(R.string.error_value_greater));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (TotalT4 < editTextTotalT4MinRange) {
            editTextTotalT4.setError(getString(R.string.error_value_less));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (FreeT4 > editTextFieldFreeT4MaxRange) {
            editTextFieldFreeT4.setError(getString(R.string.error_value_greater));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (FreeT4 < editTextFieldFreeT4MinRange) {
            editTextFieldFreeT4.setError(getString(R.string.error_value_less));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (TotalT3 > editTextTotalT3MaxRange) {
            editTextTotalT3.setError(getString(R.string.error_value_greater));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (TotalT3 < editTextTotalT3MinRange) {
            editTextTotalT3.setError(getString(R.string.error_value_less));
            // Scroll to top
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (FreeT3 > editTextFreeT3MaxRange) {
            editTextFreeT3.setError(getString(R.string.error_value_greater));
        } else if (FreeT3 < editTextFreeT3MinRange) {
            editTextFreeT3.setError(getString(R.string.error_value_less));
        } else if (Thyroglobulin > editTextThyroglobulinMaxRange) {
            editTextThyroglobulin.setError(getString(R.string.error_value_greater));
        } else if (Thyroglobulin < editTextThyroglobulinMinRange) {
            editTextThyroglobulin.setError(getString(R.string.error_value_less));
        } else if (AntiThyroglobulinAntibody > editTextAntiThyroglobulinAntibodyMaxRange) {
            editTextAntiThyroglobulinAntibody.setError(getString(R.string.error_value_greater));
        } else if (AntiThyroglobulinAntibody < editTextAntiThyroglobulinAntibodyMinRange) {
            editTextAntiThyroglobulinAntibody.setError(getString(R.string.error_value_less));
        } else if (TPOAb_Anti_TPO_Antibody > editTextTPOAb_Anti_TPO_AntibodyMaxRange) {
            editTextTPOAb_Anti_TPO_Antibody.setError(getString(R.string.error_value_greater));
        } else if (TPOAb_Anti_TPO_Antibody < editTextTPOAb_Anti_TPO_AntibodyMinRange) {
            editTextTPOAb_Anti_TPO_Antibody.setError(getString(R.string.error_value_less));
        } else {
            // All readings are valid, but saving waits until every file upload has finished;
            // canSubmit stays true so the user can press save again later.
            if (fileUploadView.hasPendingUploads()) {
                AppUtils.showToast( this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT );
                return;
            }

            // Cleared before the request so further save taps are ignored; the listeners re-enable
            // it on failure or a false status.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }
        }
    }

    /**
     * Trims before parsing, so " 5.2 " gives 5.2. Whitespace-only text, which TextUtils.isEmpty
     * does not treat as empty, returns 0 here and is then range-checked like a typed 0, failing as
     * too low when absMin is 0.1.
     */
    private double parseTextToDouble(String text) {
        return (text != null && !(text.trim().isEmpty()))
                ? Double.parseDouble(text.trim()) : 0;
    }

    @Override
    public String getActivityId() {
        return "AddThyroidTrackerAdd";
    }

    /**
     * Copies launch parameters into fields before init runs. TYPE also sets the title; patientId
     * and PATIENTUSER_ID are read without a null check and stay null when absent, while
     * HAS_ATTACHMENT defaults to false. When the Intent has no extras nothing is read and
     * hasAttachment stays null.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                // MODEL must be a serialized Entry; its presence is what puts the screen into edit
                // mode in onCreate.
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }

            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_thyroid_tracker_entry_ui;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    /**
     * Flips the collapsible section: when shown it hides the three layouts and switches to the
     * down arrow, otherwise it reveals them with the up arrow. The flag is toggled in both
     * branches, so each call inverts the state; the relativeLayout271 tap and setModelData both
     * rely on this.
     */
    public void hideAndShowOptionalFields() {

        if (optionalFielaIsShow) {
            imageViewArrow.setImageResource(R.drawable.down_arrow2);
            optionalFielaIsShow = !optionalFielaIsShow;
            relativeLayout266.setVisibility(View.GONE);
            relativeLayout267.setVisibility(View.GONE);
            relativeLayout268.setVisibility(View.GONE);
        } else {
            imageViewArrow.setImageResource(R.drawable.up_arrow);
            optionalFielaIsShow = !optionalFielaIsShow;
            relativeLayout266.setVisibility(View.VISIBLE);
            relativeLayout267.setVisibility(View.VISIBLE);
            relativeLayout268.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        // Ignored while a request is pending, since canSubmit stays false from dispatch until a
        // failure or false-status response.
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before init, init must bind views before setAction
        // attaches listeners, and setModelData needs both the views and the attachment list that
        // init creates.
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        if (entry != null) {
            setModelData(entry);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the upload view before the base class handles it.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddThyroidTrackerAdd.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        // The picker's dd-MM-yyyy HH:mm text is reformatted into the dd/MMM/yyyy
                        // hh:mm a display pattern that the validators and send methods parse.
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });
        // Tapping this layout expands or collapses the optional section through the same toggle
        // used by init and setModelData.
        relativeLayout271.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAndShowOptionalFields();
            }
        });

    }
}
