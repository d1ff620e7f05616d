/*
 * Shows one logged tracker entry for a patient and lets the user edit, delete or review it.
 * onCreate reads the intent extras, binds the views, renders any Entry passed in, and shows the
 * patient header from the extras or from a profile request. It then requests the entry detail from
 * the server; that reply renders the entry again, rebuilds the change history and, for fields that
 * yield a non-zero heart rate, draws an ECG wave through setValue and LoadGraph. setValues fills
 * the shared parts of the screen and hands the fields to setValueText, which formats the main
 * reading by trackable id, and to setAPIValues, which adds sub-lines for a few trackers chosen by
 * name. Edit, delete and review report back through setResult, and isModified decides the result
 * returned when the user leaves.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.ecg.ECGDrawWaveSet;
import com.privonex.health.hp.modules.mytrackers.ecg.ECGWaveView;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail.Event;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail.NewValue;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail.OldValue;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail.TrackerDetail;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for a single tracker entry. Many view fields are public or have getter/setter pairs,
 * and init stores the ECG views through those setters. textTitle, textValue, textSymbol,
 * textMealType and textFood are bound once in init and rewritten by setFoodValue.
 */
public class TrackerSingleFieldDetailActivity extends BaseActivity implements AddTrackerConstant, TrackerConstants {

    private View lytAttachments;
    private TextViewBase paper_speed_value;
    private TextViewBase gain_value;
    private ChipGroup chip_group_value;
    private MediumTextViewTertiary txtName;
    private SmallTextView txtTestTakenDate, txtTestResults, txtNotes, txtHistory;

    /**
     * Loaded from resources in init and shown wherever the taken date, creator or note is missing,
     * so it must be set before setValues runs.
     */
    private String NOT_SPECIFIED;
    public BaseActivity activity;
    private MediumTextViewSecondary textViewTime, lblClassification;
    private TextViewBase textSignal, textSignalValue, heartRateValue, rrIntervalValue,
            hrvValue, paperSpeedValue, lblAttachment;
    public TextViewBase textSymbol, textTitle, textValue, textMealType,
            textViewStage, textViewDate, lblSub, textFood, textViewDevice;
    private SmallTextView txtClassification, textViewBaseText;
    private TextViewBase gainValue;

    private LinearLayout HistoryBase,
            trackerExtraDetailBase,
            layPulseValue, layHrvValue, layPaperSpeed,
            layRRInterval, laySignalQuality, layGain, layMid,
            laysSymptoms;
    public LinearLayout layMulti, layMain, layFood, layStage, layStageValues;
    private ImageView trackerType, indicator2, indicatorDetail;
    private ECGWaveView waveView;
    private RelativeLayout lytHistory, btnEdit, btnDelete, btnReview;
    public ImageView imageViewAlert;
    private RelativeLayout layWave;
    private boolean CAN_ADD_READING = false;
    /**
     * trackerName comes from the TYPE extra and selects the branches in getSubValue, setUnit,
     * setAPIValues, setArraySub, setArrayActivity and setTracker. The other four are filled by
     * setCommonValues or setTitleWithValue and combined by getSubValue; being fields, they keep
     * their values between calls.
     */
    public String trackerName = "", trackedDuring = "", duration = "", trackedActivity = "", location = "";
    /**
     * Reparsed from JsonString.unitJson on every setUnit call; the local of the same name in
     * setUnit's fallback branch does not touch it.
     */
    public JSONObject unitJson = null;
    private ECGDrawWaveSet ecgDrawWave;
    private ArrayList<AttachImageModel> attachImageModels;
    private TextViewBase txtSymptoms;
    private AttachmentGridAdapter attachImageAdapter;

    /**
     * Builds the secondary label from the strings that setCommonValues stored, and returns "" for
     * any tracker not listed. Example for Glutathione with trackedDuring "A " and location "B ":
     * trackedDuring is trimmed to "A", giving "A; B ". For Respiratory Quotient, duration "30 ",
     * trackedDuring "A " and trackedActivity "C " give "30  A; C ".
     */
    public String getSubValue() {
        String lable = "";
        switch (trackerName) {
            case "Pulse":
                lable = trackedDuring;
                break;
            case "Glutathione":
                lable = trackedDuring.trim() + "; " + location;
                break;
            case "Respiratory Quotient":
            case "Lactate Capillary":
                lable = duration + " " + trackedDuring.trim() + "; " + trackedActivity;
                break;
        }

        return lable;
    }

    /**
     * Resolves the unit for a field in two ways. When loadUnitSettings returns a position above 0,
     * the tracker name is lowercased with spaces turned to underscores ("Body Fat" becomes
     * "body_fat"), and the entry keyed by that position as text (for example "2") is translated.
     * Otherwise the field's own unit wins when non-empty; failing that, the first field's "unit"
     * is read from JsonString.sendJson under the name with its spaces removed ("BodyFat"). A
     * missing key or any other exception yields "".
     */
    public String setUnit(Field field) {
        String unit = "";
        try {
            int position = AppUtils.loadUnitSettings(activity, trackerName);
            unitJson = new JSONObject(JsonString.unitJson);
            String myUnit;
            if (position > 0) {
                String unitKey = trackerName.toLowerCase().replaceAll(" ", "_").trim();
                myUnit = unitJson.optJSONObject(unitKey).optString(position + "");
                unit = AppUtils.translateTrackerLabel(activity, myUnit);
            } else {
                if (!field.getUnit().isEmpty()) {
                    return field.getUnit();
                }

                // Reached only when position is 0 or less and the field has no unit of its own.
                JSONObject destObject = new JSONObject(JsonString.sendJson);
                String unitKey = trackerName.replaceAll(" ", "");
                JSONArray destJsonArray = destObject.optJSONObject(unitKey).optJSONArray("fields");
                // This local hides the unitJson field, so the field keeps the table parsed just
                // above.
                JSONObject unitJson = destJsonArray.getJSONObject(0);
                unit = unitJson.getString("unit");
            }

            return unit;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * patientId feeds the profile and detail URLs and is forwarded to the editor under two keys;
     * patientUserId identifies the patient in the delete, review and detail requests.
     */
    private String patientId;
    private String patientUserId;
    /**
     * Starts as the MODEL extra and is replaced by the entry in each successful detail reply; the
     * edit result can swap its inner record.
     */
    private Entry entry;
    private BaseModel patient;
    /**
     * entryId is sent as the entryId parameter of the detail request; trackerId is only forwarded
     * to the editor.
     */
    public String trackerId, entryId;
    /**
     * Trackable id from the intent; it picks the attachment label wording, the icon source for id
     * 50 and the editor returned by IntentFactory.
     */
    public String trackableId;
    /**
     * Set by setValues from the recorded time, zone and date, and passed to the editor as DATE; it
     * keeps its last value when that text is blank.
     */
    public String datetime;
    /**
     * When true the review button is visible and the consultation screen is opened with type 4
     * instead of 1.
     */
    public boolean CAN_REVIEW;

    private OrganizationInfoController organizationInfoController;
    private PatientDetailsController patientDetailsController;
    /**
     * Becomes true after a successful review or an accepted edit; preFinish turns it into
     * RESULT_OK. Nothing in this class sets it back to false after init.
     */
    private boolean isModified;

    /**
     * Copies the launch extras into fields. It must run before init, which reads CAN_REVIEW,
     * trackableId and entry. With no extras at all every field keeps its default and trackerName
     * stays "".
     */
    private void getExtra() {
        if (getIntent().getExtras() != null) {
            patientId = getIntent().getExtras().getString("PATIENT_ID");
            patientUserId = getIntent().getExtras().getString("PATIENTUSER_ID");
            entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            entryId = getIntent().getExtras().getString("ENTRY_ID");
            patient = (BaseModel) getIntent().getExtras().getSerializable("patient");
            // Assigns trackerName inside the call and sets the translated tracker name as the
            // action bar title; activity is set in onCreate before this point so the translation
            // has a context.
            setActionBarTitle(AppUtils.translateTrackerLabel(activity, trackerName = getIntent().getExtras().getString("TYPE")));
            trackableId = getIntent().getExtras().getString("TRACKABLEID");
            trackerId = getIntent().getExtras().getString("TRACKER_ID");
            // Only forwarded to the editor in goToDetail.
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT");
            CAN_REVIEW = getIntent().getExtras().getBoolean("CAN_REVIEW", false);
            CAN_ADD_READING = getIntent().getExtras().getBoolean("CAN_ADD_READING");
        }
    }

    /**
     * Binds every view the class writes to, builds the controllers, and applies permission and
     * review visibility. It must run before setValues, and organizationInfoController must be
     * created before getActionIcon runs, because that method returns 0 while the controller is
     * null.
     */
    private void init() {
        organizationInfoController = new OrganizationInfoController(activity);

        imageViewAlert = findViewById(R.id.imageViewAlert);
        txtTextForSingleStringDispley = findViewById(R.id.txtTextForSingleStringDispley);
        trackerType = findViewById(R.id.imgAttachmentType);
        imageViewReviewed = findViewById(R.id.imageViewReviewed);
        txtName = findViewById(R.id.txtName);
        txtTestTakenDate = findViewById(R.id.txtTestTakenDate);
        lytHistory = findViewById(R.id.lytHistory);
        lytAttachments = findViewById(R.id.lytAttachments);
        txtTestResults = findViewById(R.id.txtTestResults);
        txtNotes = findViewById(R.id.txtNotes);
        txtHistory = findViewById(R.id.txtHistory);
        lblAttachment = findViewById(R.id.lblAttachment);
        HistoryBase = findViewById(R.id.HistoryBase);
        trackerExtraDetailBase = findViewById(R.id.trackerExtraDetailBase);
        btnEdit = findViewById(R.id.btnEdit);
        btnDelete = findViewById(R.id.btnDelete);
        btnReview = findViewById(R.id.btnReview);

        layFood = findViewById(R.id.layFood);
        layStage = findViewById(R.id.layStage);
        layStageValues = findViewById(R.id.layStageValues);
        lblSub = findViewById(R.id.lblSub);
        txtNametxtExtraDataText = findViewById(R.id.txtNametxtExtraDataText);
        horizontalImageListView = findViewById(R.id.horizontalImageListView);
        indicator2 = findViewById(R.id.indicator2);
        textViewDevice = findViewById(R.id.textViewDevice);
        indicatorDetail = findViewById(R.id.indicatorDetail);
        attachmentBase = findViewById(R.id.attachmentBase);
        layMulti = findViewById(R.id.layMulti);
        textTitle = findViewById(R.id.textTitle);
        textValue = findViewById(R.id.textValue);
        textSymbol = findViewById(R.id.textSymbol);
        textMealType = findViewById(R.id.textMealType);
        textFood = findViewById(R.id.textFood);
        layMain = findViewById(R.id.layMain);
        attachImageModels = new ArrayList<>();

        // The buttons are shown only with these permission strings; setValues later decides
        // whether a visible button is enabled.
        btnEdit.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_tracker.edit") ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_tracker.delete") ? View.VISIBLE : View.GONE);

        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);

        patientDetailsController = new PatientDetailsController(activity, findViewById(R.id.lytPatientDetails));
        isModified = false;

        // Review is offered only when the caller passed CAN_REVIEW.
        if (CAN_REVIEW)
            btnReview.setVisibility(View.VISIBLE);
        else
            btnReview.setVisibility(View.GONE);

        // Initial label only; setValues picks the singular or plural string again once the
        // attachment count is known.
        if ("21".equalsIgnoreCase(trackableId))
            lblAttachment.setText(R.string.tracker_detail_attachment_label_singular);
        else
            lblAttachment.setText(R.string.skin_tracker_detail_attachment_label_singular);

        // The third toolbar slot carries the consultation icon when getActionIcon allows it, and 0
        // otherwise.
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        // entry is null when no MODEL extra was given; the resulting exception is swallowed and
        // the source indicator keeps its layout state.
        try {
            setSourceIndicator(entry.getPersonalHealthRecordItemEntry().getTakenFrom());
        } catch (Exception e) {
        }
        layWave = findViewById(R.id.layWave);
        lblClassification = findViewById(R.id.lblClassification);
        laysSymptoms = findViewById(R.id.laysSymptoms);
        txtClassification = findViewById(R.id.txtClassification);
        txtSymptoms = findViewById(R.id.symptomsValue);

        // The ECG views are kept through their setters so that setValue can reach them through the
        // matching getters.
        setWaveView(findViewById(R.id.wave_view));
        setTextSignal(findViewById(R.id.textSignal));
        setHeartRateValue(findViewById(R.id.pulseValue));
        setRrIntervalValue(findViewById(R.id.rrIntervalValue));
        setHrvValue(findViewById(R.id.hrvValue));
        setPaperSpeedValue(findViewById(R.id.paperSpeedValue));
        setGainValue(findViewById(R.id.gainValue));
        setTextSignal(findViewById(R.id.textSignal));
        setTextSignalValue(findViewById(R.id.textSignalValue));
        setGain_value(findViewById(R.id.gain_value));
        setPaper_speed_value(findViewById(R.id.paper_speed_value));
        layPulseValue = findViewById(R.id.layPulseValue);
        layHrvValue = findViewById(R.id.layHrvValue);
        layPaperSpeed = findViewById(R.id.layPaperSpeed);
        layRRInterval = findViewById(R.id.layRRInterval);
        laySignalQuality = findViewById(R.id.laySignalQuality);
        layGain = findViewById(R.id.layGain);
        layMid = findViewById(R.id.layMid);
        chip_group_value = findViewById(R.id.chip_group_value);
    }

    /**
     * Only the value-breached alert icon gets a listener here; the edit, delete and review
     * listeners depend on the entry and are set in setValues.
     */
    private void setActions() {
        imageViewAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showValueBreachedDialog(TrackerSingleFieldDetailActivity.this);
            }
        });
    }

    /**
     * IntentFactory maps the trackable id to an edit screen; a null intent means no editor exists
     * for that id and the tap does nothing. The extras mirror those read in getExtra, plus DATE
     * from setValues and the patient id repeated under "patientId". The result arrives in
     * onActivityResult under EDIT_TRACKER_REQUEST_CODE.
     */
    private void goToDetail() {
        IntentFactory intentFactory = new IntentFactory(TrackerSingleFieldDetailActivity.this);

        Intent intent = intentFactory.getTrackerIntent(trackableId);
        if (intent == null)
            return;

        intent.putExtra("MODEL", entry);
        intent.putExtra("patient", patient);
        intent.putExtra("TYPE", trackerName);
        intent.putExtra("TRACKER_ID", trackerId);
        intent.putExtra("TRACKABLEID", trackableId);
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("DATE", datetime);
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        intent.putExtra("PATIENTUSER_ID", patientUserId);

        startActivityForResult(intent, EDIT_TRACKER_REQUEST_CODE);
    }

    /**
     * Asks for confirmation through HealthDataDialog and deletes by the record id of the inner
     * PersonalHealthRecordItemEntry, not the outer entry id. On success this screen returns
     * RESULT_OK and closes; failure leaves the screen unchanged.
     */
    private void deleteMedicalRecord() {
        HealthDataDialog healthDataDialog = new HealthDataDialog(TrackerSingleFieldDetailActivity.this);
        healthDataDialog.deleteTracker(R.string.dialog_tracker_entry, R.string.dialog_tracker_entry_content, new TrackerService.ServiceListener() {
            @Override
            public void serviceFailed(String message) {
            }

            @Override
            public void serviceSuccess(Object object) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }, entry.getPersonalHealthRecordItemEntry().getId(), patientUserId);
    }

    /**
     * Marks this entry as reviewed on the server. The query string is built by plain concatenation
     * of the patient user id, the stored auth token and the outer entry id; isProgress is handed
     * to the service.
     */
    private void reviewTrackerEntriesForPatient(boolean isProgress) {

        String url = ApiEndpoints.reviewTrackerEntriesForPatient +
                "patientUserId=" + patientUserId +
                "&token=" + AppPrefs.getUserAuthToken(TrackerSingleFieldDetailActivity.this) +
                "&entryIds=" + entry.getId();

        TrackerService.getInstance().reviewTrackerEntriesForPatient(isProgress, TrackerSingleFieldDetailActivity.this, new TrackerService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceFailed(String message) {
            }

            @Override
            public void serviceSuccess(ResponseModel rMdl) {
                // Only a reply with a true status changes the screen. The buttons are greyed and
                // their listeners removed so that the reviewed entry cannot be edited, deleted or
                // reviewed again from here; the result is set to OK while the screen stays open.
                if (rMdl != null && rMdl.getStatus()) {
                    isModified = true;
                    btnEdit.setBackgroundColor(AppUtils.getColor(activity, R.color.disabled_buttons_tracker_detail));
                    btnDelete.setBackgroundColor(AppUtils.getColor(activity, R.color.disabled_buttons_tracker_detail));
                    btnReview.setBackgroundColor(AppUtils.getColor(activity, R.color.disabled_buttons_tracker_detail));

                    btnEdit.setOnClickListener(null);
                    btnDelete.setOnClickListener(null);
                    btnReview.setOnClickListener(null);
                    imageViewReviewed.setVisibility(View.VISIBLE);

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    AppUtils.showToast(activity, getString(R.string.monitoring_details_patient_succ_reviewing_tracker),
                            Toast.LENGTH_SHORT);
                }
            }
        }, url);

    }

    /**
     * Adds one display-only chip per symptom. The code "-1" is skipped, and the code becomes the
     * chip's view id through Integer.valueOf, so a non-numeric code throws to the caller; in
     * setValue that exception ends the ECG rendering.
     */
    private void addChipToGroup(String label, String code) {
        if (!code.equals("-1")) {
            final Chip chip = new Chip(this, null);
            chip.setText(label);
            chip.setId(Integer.valueOf(code));
            chip.setCheckedIconVisible(false);
            chip.setCloseIconVisible(false);
            chip.setClickable(false);
            chip.setCheckable(false);
            chip_group_value.addView(chip);
        }
    }
    private RelativeLayout attachmentBase;
    private HorizontalListView horizontalImageListView;

    /**
     * Renders everything that does not depend on the tracker type and then the typed values. It
     * runs from onCreate, after each detail reply and after an edit, so every list and container
     * it fills is cleared first. With a null entry nothing changes; with a null inner record only
     * the attachments layout has been made visible.
     */
    private void setValues(Entry entry) {
        if (entry == null)
            return;
        lytAttachments.setVisibility(View.VISIBLE);
        final PersonalHealthRecordItemEntry m = entry.getPersonalHealthRecordItemEntry();

        if (m == null)
            return;

        // Trackable id 50 takes its icon from the first field's id, so that field must exist; all
        // others use the tracker name and are tinted with the small-label colour.
        if ("50".equalsIgnoreCase(trackableId)) {
            String iconName = AppUtils.getIconNameForField(m.getData().getFields().get(0).getId());
            trackerType.setImageResource(AppUtils.getDrawableId(iconName, this));
        } else {
            trackerType.setImageResource(TrackerUtils.getTrackerIcon(m.getTrackerName(),
                    TrackerSingleFieldDetailActivity.this));
            trackerType.setColorFilter(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.app_small_label_color));
        }

        // A null breach flag, or any exception while reading it, hides the alert icon.
        try {
            if (entry.getIsValueBreached() != null && entry.getIsValueBreached()) {
                imageViewAlert.setVisibility(View.VISIBLE);
            } else
                imageViewAlert.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            imageViewAlert.setVisibility(View.GONE);
        }

        // Edit and delete are enabled only when the view status is "0" and the record allows
        // deletion. In every other case the buttons stay visible but grey, with no listener.
        if (entry.getViewStatus().equalsIgnoreCase("0") && m.getCanDelete()) {
            btnEdit.setBackgroundColor(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.enabled_buttons_tracker_detail));
            btnDelete.setBackgroundColor(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.enabled_buttons_tracker_detail));

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail();
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMedicalRecord();
                }
            });
        } else {
            btnEdit.setBackgroundColor(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.disabled_buttons_tracker_detail));
            btnDelete.setBackgroundColor(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.disabled_buttons_tracker_detail));

            btnEdit.setOnClickListener(null);
            btnDelete.setOnClickListener(null);
        }

        // Status "1" counts as already reviewed: review is disabled and the reviewed badge is
        // shown. Any other status, including "0", enables review.
        if (entry.getViewStatus().equalsIgnoreCase("1")) {
            btnReview.setBackgroundColor(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.disabled_buttons_tracker_detail));
            btnReview.setOnClickListener(null);
            imageViewReviewed.setVisibility(View.VISIBLE);
        } else {
            btnReview.setBackgroundColor(AppUtils.getColor(TrackerSingleFieldDetailActivity.this, R.color.enabled_buttons_tracker_detail));

            btnReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reviewTrackerEntriesForPatient(true);
                }
            });
            imageViewReviewed.setVisibility(View.GONE);
        }

        // Cleared so that repeated calls do not pile up models from earlier renders.
        attachImageModels.clear();
        if (m.getAttachments() != null && !m.getAttachments().isEmpty()) {

            // Trackable id 21 uses the skin wording; every other id uses the general tracker
            // wording. Plural applies to two or more attachments.
            if ("21".equalsIgnoreCase(trackableId)) {
                if (m.getAttachments().size() > 1) {
                    lblAttachment.setText(R.string.skin_tracker_detail_attachment_label_plural);
                } else
                    lblAttachment.setText(R.string.skin_tracker_detail_attachment_label_singular);
            } else {
                if (m.getAttachments().size() > 1) {
                    lblAttachment.setText(R.string.tracker_detail_attachment_label_plural);
                } else
                    lblAttachment.setText(R.string.tracker_detail_attachment_label_singular);
            }

            // Built fresh on each call and captured by the click listener below, so the gallery
            // opens the attachments of the latest render.
            final ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

            for (AttachmentModel attachmentModel : m.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setImageIconWidth(40);
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(m.getId());
                attachImageModel.setDownloadURL(attachmentModel.getLink());
                attachImageModels.add(attachImageModel);

                System.out.println(attachmentModel.getTrackerLink() + "090908");

                Attachments attachments = new Attachments();
                attachments.setId(attachmentModel.getId());
                attachments.setTitle(attachmentModel.getTitle());
                // The gallery URL combines the attachment's tracker link, the record id, the
                // attachment id and the kind "TRACKER".
                attachments.setUrl(AppUtils.buildAttachmentUrl(TrackerSingleFieldDetailActivity.this, attachmentModel.getTrackerLink(), m.getId(), attachmentModel.getId(), "TRACKER"));
                attachmentsArrayList.add(attachments);
            }

            attachmentBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openGallery(TrackerSingleFieldDetailActivity.this, attachmentsArrayList, m.getTrackerName());
                }
            });

        } else {
            lytAttachments.setVisibility(View.GONE);
        }

        // Example with time "T", zone "Z" and date "D": enteredTime becomes "T Z",
        // enteredDateAndTime "T Z, D", and the label shows "@ T Z, D". Without a time the zone is
        // dropped and only "D" remains; with nothing at all the label shows NOT_SPECIFIED and
        // datetime keeps its previous value.
        String enteredTime, enteredDate, enteredDateAndTime;
        String defaultEmptyString = "";
        enteredTime = m.getRecordedTimeTimezone() != null ?
                m.getRecordedTimeTimezone() : defaultEmptyString;
        enteredDate = m.getRecordedDateTimezone() != null ?
                m.getRecordedDateTimezone() : defaultEmptyString;

        if (m.getTimezone() != null && !m.getTimezone().trim().isEmpty()) {
            // The zone is appended only when a time exists, so a date alone never carries a
            // dangling zone.
            enteredTime += (enteredTime.trim().isEmpty() ? defaultEmptyString : ((defaultEmptyString + " ") + m.getTimezone().trim()));
        }

        enteredDateAndTime = defaultEmptyString + enteredTime.trim() +
                (!enteredTime.trim().isEmpty() ? ((defaultEmptyString + ",") + " ") : defaultEmptyString) +
                enteredDate.trim();

        if (!enteredDateAndTime.trim().isEmpty()) {
            this.datetime = enteredDateAndTime;
            txtTestTakenDate.setText((defaultEmptyString + "@") + " " +
                    enteredDateAndTime);
        } else {
            txtTestTakenDate.setText(NOT_SPECIFIED);
        }

        // The creator line reads "name @ time"; an empty or blank name shows NOT_SPECIFIED
        // instead.
        String loggedByString = m.getCreator().getName();

        if (loggedByString != null && !loggedByString.trim().isEmpty()) {

            defaultEmptyString = "";
            final String time;
            if (m.getAddedDate() != null && m.getAddedDate().trim().length() != 0) {
                // The added date is split on spaces into date, time and an optional third token.
                // The time and the third token come first, then ", " only when that part is
                // non-blank, then the date, each part reformatted through
                // AppUtils.formatDateString with the patterns shown. A value with a single token
                // gives only the date.
                final String[] addedDate = m.getAddedDate().split(" ");
                final StringBuilder builder = new StringBuilder();

                if (addedDate.length > 1) {
                    builder.append(AppUtils.formatDateString(addedDate[1], "hh:mm a", "HH:mm:ss"));
                    if (addedDate.length > 2) {
                        builder.append(" ");
                        builder.append(addedDate[2]);
                    }
                }
                if (addedDate.length > 0) {
                    if (!builder.toString().trim().isEmpty()) {
                        builder.append(",");
                        builder.append(" ");
                    }

                    builder.append(AppUtils.formatDateString(addedDate[0], "dd MMM yyyy", "dd-MMM-yyyy"));
                }

                time = builder.toString();
            } else
                time = defaultEmptyString;

            txtTestResults.setText(TextUtils.concat(loggedByString, " @ ", time));
        } else {
            txtTestResults.setText(NOT_SPECIFIED);
        }

        String noteString = m.getData().getNote();

        if (noteString != null && !noteString.trim().isEmpty()) {
            txtNotes.setText(noteString);
        } else {
            txtNotes.setText(NOT_SPECIFIED);
        }

        // History stays hidden until setHistoryList finds events in a detail reply.
        txtHistory.setVisibility(View.GONE);
        lytHistory.setVisibility(View.GONE);

        // An exception in the typed formatting is printed and leaves the parts filled above in
        // place.
        try {

            setValueText(m, txtName);
            setAPIValues(m.getData().getFields(), activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the main reading according to the trackable id derived from the entry's own tracker
     * name, not the trackableId extra. Fields are read by position, so each case expects the field
     * order that tracker stores. Every case returns except "5", which breaks out to the
     * sleep-stage code after the switch. Any exception, such as a missing field index, ends the
     * method early.
     */
    private void setValueText(PersonalHealthRecordItemEntry m, MediumTextViewTertiary textView) {
        String trackerName = m.getTrackerName();
        String trackableIdFromName = TrackerUtils.getTrackableIdFromName(trackerName);
        List<Field> fields = m.getData().getFields();
        String unit = TrackerUtils.getTrackerUnitForField(this, trackableIdFromName);
        try {
            String mainText = "";
            switch (trackableIdFromName) {
                case "1":
                    // Joins the first two values with the tracker unit, for example 120 and 80
                    // give "120 / 80 " followed by the unit.
                    textView.setText(fields.get(0).getValue() + " / " + fields.get(1).getValue() + " " + unit);
                    return;
                case "48":
                case "75": {
                    // The first field with a usable value becomes the main text and later ones go
                    // to the secondary text view. Blank values and "-1" are skipped. isFirst stays
                    // true for the main field and for the first extra field, so only the third and
                    // later fields get the "<br>" prefix.
                    String template = getString(R.string.thyroid_tracker_log_fields_template);
                    trackerExtraDetailBase.removeAllViews();
                    String extraText = "";
                    boolean hasMainText = false;
                    for (int i = 0; i < fields.size(); i++) {
                        Field field = fields.get(i);
                        if (field.getValue() != null && !field.getValue().trim().isEmpty()
                                && !field.getValue().equals("-1")) {
                            String formatted = getFormattedTrackerEntryFieldForMenstrualCycle(field, template,
                                    !hasMainText || extraText.trim().isEmpty());
                            if (!hasMainText) {
                                mainText = formatted;
                                hasMainText = true;
                            } else {
                                extraText = extraText + formatted;
                            }
                        }
                    }
                    textView.setText(Html.fromHtml(mainText));
                    txtTextForSingleStringDispley.setText(Html.fromHtml(extraText));
                    txtTextForSingleStringDispley.setVisibility(extraText.trim().isEmpty() ? View.GONE : View.VISIBLE);
                    return;
                }
                case "70": {
                    // Example: fields 1 and 2 holding "30" and "X" give "X (30 min)" in the small
                    // grey style after the first value. The fourth and fifth fields become extra
                    // rows, so at least five fields are needed.
                    String extra = fields.get(2).getValue() + " (" + fields.get(1).getValue() + " min)";
                    textView.setText(TextUtils.concat(fields.get(0).getValue(), " ", formatExtraInfo(extra)));
                    trackerExtraDetailBase.removeAllViews();
                    addExtraInfoLayout(AppUtils.capitalizeFirst(fields.get(3).getLabel()), fields.get(3).getValue());
                    addExtraInfoLayout(AppUtils.capitalizeFirst(fields.get(4).getLabel()), fields.get(4).getValue());
                    return;
                }
                case "8": {
                    // Example: values "72" and "x" give "72", the bpm string, and "[x]" formatted
                    // by AppUtils.formatValue. When the second value is empty the bracket part is
                    // mainText, which is still "".
                    String extra = !fields.get(1).getValue().equals("")
                            ? "[" + AppUtils.formatValue(fields.get(1).getValue()) + "]" : mainText;
                    textView.setText(TextUtils.concat(fields.get(0).getValue() + " "
                            + activity.getResources().getString(R.string.bpm), " ", formatExtraInfo(extra)));
                    return;
                }
                // Start and end are date plus time from fields 0–1 and 2–3, parsed with the "dd
                // MMM yyyy HH:mm" pattern and then, on failure, with "dd-MM-yyyy HH:mm". If the
                // fallback also fails, the exception reaches the outer catch and nothing is shown.
                case "5": {
                    String start = fields.get(0).getValue() + " " + fields.get(1).getValue();
                    String end = fields.get(2).getValue() + " " + fields.get(3).getValue();
                    String quality = fields.get(4).getValue();
                    long startTime;
                    try {
                        startTime = Long.parseLong(AppUtils.getTimestamp(start, "dd MMM yyyy HH:mm"));
                    } catch (Exception e) {
                        startTime = Long.parseLong(AppUtils.getTimestamp(start, "dd-MM-yyyy HH:mm"));
                        e.printStackTrace();
                    }
                    long endTime;
                    try {
                        endTime = Long.parseLong(AppUtils.getTimestamp(end, "dd MMM yyyy HH:mm"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        endTime = Long.parseLong(AppUtils.getTimestamp(end, "dd-MM-yyyy HH:mm"));
                    }
                    // The computed span is replaced by the sixth field when it holds a number
                    // other than "0"; an unparsable stored value is ignored and the span is kept.
                    long sleepDuration = endTime - startTime;
                    try {
                        if (fields.size() > 5) {
                            String storedDuration = fields.get(5).getValue();
                            if (!storedDuration.equals("") && !storedDuration.equals("0")) {
                                sleepDuration = Long.parseLong(storedDuration);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Sleep quality is bracketed only when non-blank, so an empty quality leaves
                    // just the duration.
                    String extra = quality.trim().isEmpty() ? "" : String.format("[%s]", quality);
                    textView.setText(TextUtils.concat(AppUtils.formatDuration(sleepDuration, activity, false), " ",
                            formatExtraInfo(extra)));
                    break;
                }
                case "7":
                case "14": {
                    // The first field shows value and unit with its own label in brackets. Every
                    // later field with a non-empty value gets an extra row with the same unit.
                    String extra = String.format("[%s]", fields.get(0).getLabel());
                    textView.setText(TextUtils.concat(fields.get(0).getValue() + " " + unit, " ", formatExtraInfo(extra)));
                    trackerExtraDetailBase.removeAllViews();
                    for (int i = 1; i < fields.size(); i++) {
                        if (fields.get(i).getValue() != null && !fields.get(i).getValue().isEmpty()) {
                            addExtraInfoLayout(fields.get(i).getLabel(), fields.get(i).getValue() + " " + unit);
                        }
                    }
                    return;
                }
                case "9": {
                    trackerExtraDetailBase.removeAllViews();
                    // Works like the "48"/"75" case but separates later fields with ", ", looks up
                    // labels and units through AppUtils.getTrackerFieldProperty, and does not skip
                    // "-1".
                    String template = getString(R.string.thyroid_tracker_log_fields_template);
                    String extraText = "";
                    boolean hasMainText = false;
                    for (int i = 0; i < fields.size(); i++) {
                        Field field = fields.get(i);
                        if (field.getValue() != null && !field.getValue().trim().isEmpty()) {
                            String formatted = getFormattedTrackerEntryFieldForThyroid(field, template,
                                    !hasMainText || extraText.trim().isEmpty());
                            if (!hasMainText) {
                                mainText = formatted;
                                hasMainText = true;
                            } else {
                                extraText = extraText + formatted;
                            }
                        }
                    }
                    textView.setText(Html.fromHtml(mainText));
                    txtTextForSingleStringDispley.setText(Html.fromHtml(extraText));
                    txtTextForSingleStringDispley.setVisibility(extraText.trim().isEmpty() ? View.GONE : View.VISIBLE);
                    return;
                }
                case "2":
                    textView.setText(fields.get(0).getValue() + " " + unit);
                    return;
                case "3": {
                    // The second field's own unit is used when non-blank, otherwise the tracker
                    // unit. When the eighth field has text it is shown with the literal word
                    // "Unit"; otherwise the formatted second value is shown with that unit.
                    String fieldUnit = fields.get(1).getUnit() != null && fields.get(1).getUnit().trim().length() != 0
                            ? fields.get(1).getUnit() : unit;
                    String extra = String.format("[%s / %s]", AppUtils.translateTrackerLabel(this, fields.get(0).getValue()),
                            fields.get(4).getValue());
                    textView.setText(TextUtils.concat(
                            (fields.get(7).getValue().length() > 0
                                    ? fields.get(7).getValue() : AppUtils.formatValue(fields.get(1).getValue()))
                                    + " " + (fields.get(7).getValue().length() > 0 ? "Unit" : fieldUnit),
                            " ", formatExtraInfo(extra)));
                    // A non-empty sixth field adds one row "value units @ seventh value".
                    if (!fields.get(5).getValue().isEmpty()) {
                        trackerExtraDetailBase.removeAllViews();
                        addExtraInfoLayout(fields.get(5).getLabel(),
                                fields.get(5).getValue() + " units @" + fields.get(6).getValue());
                    }
                    return;
                }
                case "4": {
                    // The bracket normally holds the fourth value. When that value translates to
                    // "Others" or "other" and a fifth field exists, the bracket holds the fifth
                    // value, or the translated fourth value when the fifth is null or empty. The
                    // main value is the third field with the unit.
                    String extra = String.format("[%s]", fields.get(3).getValue());
                    String otherText = (AppUtils.translateValue(null, fields.get(3).getValue()).equalsIgnoreCase("Others")
                            || AppUtils.translateValue(null, fields.get(3).getValue()).equalsIgnoreCase("other"))
                            && fields.size() > 4
                            ? fields.get(4).getValue() == null || Objects.equals(fields.get(4).getValue(), "")
                            ? String.format("[%s]", AppUtils.translateValue(null, fields.get(3).getValue()))
                            : String.format("[%s]", fields.get(4).getValue())
                            : extra;
                    textView.setText(TextUtils.concat(fields.get(2).getValue() + " " + unit, " ", formatExtraInfo(otherText)));
                    return;
                }
                case "6":
                    textView.setText(AppUtils.joinFieldValues(fields));
                    return;
                case "74":
                    textView.setText(AppUtils.joinFieldValues(fields) + " %");
                    return;
                case "49": {
                    // The second value and unit are bracketed unless that text is blank, in which
                    // case nothing follows the first value.
                    String extra = fields.get(1).getValue() + " " + unit;
                    String formattedExtra = extra.trim().isEmpty() ? extra.trim() : "[" + extra.trim() + "]";
                    textView.setText(TextUtils.concat(fields.get(0).getValue(), " ", formatExtraInfo(formattedExtra)));
                    return;
                }
                case "15": {
                    // The bracket here is plain text, without the small grey style that
                    // formatExtraInfo gives other cases.
                    String extra = String.format("[%s]", fields.get(0).getValue());
                    textView.setText(TextUtils.concat(AppUtils.formatValue(fields.get(1).getValue()) + " " + unit, " ", extra));
                    return;
                }
                case "51":
                case "53":
                    textView.setText(TrackerUtils.getMainTextForUrineGlucoseOrBloodKetone(trackableIdFromName, fields, unit));
                    return;
                case "54":
                case "55":
                    textView.setText(TrackerUtils.getMainTextForUrineOutputOrThirst(this, trackableIdFromName, fields,
                            unit, false));
                    return;
                case "56":
                    textView.setText(TrackerUtils.getMainTextForTrackersWithRadioButtonsAndSeekBar(this,
                            trackableIdFromName, fields, false));
                    return;
                case "58":
                case "63":
                case "67":
                case "65":
                case "57":
                case "62":
                case "66":
                case "68":
                case "61":
                case "69":
                case "60":
                case "71":
                    textView.setText(TrackerUtils.getMainTextForTrackersWithOnlySeekbar(trackableIdFromName, fields));
                    return;
                case "59":
                case "64":
                    textView.setText(TrackerUtils.getMainTextForTrackersWithOnlyRadioButtons(trackableIdFromName, fields));
                    return;
                // The stored code is mapped to its label through R.array.menu_activity_level, then
                // translated; an unmatched code is shown as is.
                case "85":
                    textView.setText(AppUtils.translateTrackerLabel(activity,
                            setSubDropDown(activity, R.array.menu_activity_level, fields.get(0).getValue())));
                    return;
                // Hides the extra-data view and leaves txtName unchanged.
                case "52":
                    txtNametxtExtraDataText.setVisibility(View.GONE);
                    return;
                default:
                    AppUtils.formatValue(fields.get(0).getValue());
                    try {
                        // The unit is localized when possible; if that throws, the tracker unit
                        // from TrackerUtils is kept.
                        unit = AppUtils.getLocalizedUnit(unit, trackerName, activity);
                    } catch (Exception e) {
                    }
                    textView.setText(AppUtils.formatValue(fields.get(0).getValue()) + " " + unit);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // sleep stages, stored as a JSON array in the seventh field
        try {
            // Reached only by the "5" case. Each stage object needs "duration", "label",
            // "startTime" and "endTime"; stages with an empty duration are skipped, and the time
            // range is added only when startTime is non-empty. Rows are rebuilt from scratch, and
            // a parse error stops the loop silently, keeping the rows already added.
            if (!fields.get(6).getValue().equalsIgnoreCase("") && !fields.get(6).getValue().equalsIgnoreCase("[]")) {
                layStage.setVisibility(View.VISIBLE);
                JSONArray stages = new JSONArray(fields.get(6).getValue());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layStageValues.removeAllViews();
                for (int i = 0; i < stages.length(); i++) {
                    JSONObject stage = stages.getJSONObject(i);
                    if (!stage.getString("duration").equals("")) {
                        layStage.setVisibility(View.VISIBLE);
                        View view = activity.getLayoutInflater().inflate(R.layout.adapter_tracker_row_6_sleep_stages, null);
                        textViewStage = view.findViewById(R.id.textViewStage);
                        textViewDate = view.findViewById(R.id.textViewDate);
                        String stageDuration = AppUtils.formatDuration(Long.valueOf(stage.getString("duration")), activity, false);
                        textViewStage.setText(stage.getString("label") + "  : " + stageDuration);
                        if (!stage.getString("startTime").equals("")) {
                            String startTime = AppUtils.formatMillis(Long.parseLong(stage.getString("startTime")),
                                    "dd MMM yyyy hh:mm a");
                            String endTime = AppUtils.formatMillis(Long.parseLong(stage.getString("endTime")),
                                    "dd MMM yyyy hh:mm a");
                            textViewDate.setText(startTime + " - " + endTime);
                        }
                        layStageValues.addView(view, params);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the template's two %s slots with the field name and its display value; fields after
     * the first extra line are prefixed with "<br>" so that they start a new line in the HTML.
     */
    private String getFormattedTrackerEntryFieldForMenstrualCycle(Field field, String template, boolean isFirst) {
        String name = field.getName();
        String value = AppUtils.getFieldDisplayValue(this, field.getValue(), field.getName());
        return String.format(template, (isFirst ? "" : "<br>") + name, value);
    }

    /**
     * The two antibody fields use their "shortForm" property as label and all others use "label".
     * The value is followed by the trimmed "unit" property, and later fields are prefixed with ",
     * ".
     */
    private String getFormattedTrackerEntryFieldForThyroid(Field field, String template, boolean isFirst) {
        String labelKey = !"AntiThyroglobulinantibody".equalsIgnoreCase(field.getName())
                && !"ThyroidPeroxidaseAntibodies".equalsIgnoreCase(field.getName()) ? "label" : "shortForm";
        String label = AppUtils.getTrackerFieldProperty(trackerName, field.getName(), labelKey);
        String value = field.getValue() + " " + AppUtils.getTrackerFieldProperty(trackerName, field.getName(), "unit").trim();
        return String.format(template, (isFirst ? "" : ", ") + label, value);
    }

    public boolean HAS_ATTACHMENT;
    /**
     * Request code that marks the editor's result in onActivityResult.
     */
    private static final int EDIT_TRACKER_REQUEST_CODE = 1989;

    /**
     * Each R.array.signal_code entry is comma-separated and the part before the first comma is
     * returned. Codes 0 to 3 select entries by position; -1 and any other code return "".
     */
    public String getSignal(int code) {
        String sCode = "";
        String[] signal = getResources().getStringArray(R.array.signal_code);
        switch (code) {

            case 0:
                sCode = signal[0].split(",")[0];
                break;
            case 1:
                sCode = signal[1].split(",")[0];
                break;
            case 2:
                sCode = signal[2].split(",")[0];
                break;
            case 3:
                sCode = signal[3].split(",")[0];
                break;
            case -1:
                sCode = "";
                break;
        }
        return sCode;
    }

    /**
     * Splits the samples on commas and parses them to integers on the computation scheduler. A
     * non-integer token goes to onError, which ignores it, so no samples are added. ecgDrawWave
     * must already exist when onNext runs.
     */
    private void showChart(String samples) {
        try {
            rx.Observable<String> values = rx.Observable.just(samples).subscribeOn(rx.schedulers.Schedulers.computation());
            rx.Observable<String[]> splittedData = values.map(data -> data.split(","));
            rx.Observable<List<Integer>> parsedData = splittedData.map(list -> {
                List<Integer> parsedList = new ArrayList<>();
                for (String element : list) {
                    parsedList.add(Integer.valueOf(element));
                }
                return parsedList;
            });

            // Samples reach addDataList on the main thread.
            rx.Observable<List<Integer>> ob = parsedData.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

            ob.subscribe(new rx.Subscriber<List<Integer>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(List<Integer> split) {
                    ecgDrawWave.addDataList(split);
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Shows the wave area and configures a new ECGDrawWaveSet from the model. Paper speed "50mm/s"
     * selects 50 and anything else 25; gain "20mm/mV" or "10mm/mV" select those, and anything else
     * VAL_05MM_PER_MV. A null speed or gain throws in the switch, and the catch then skips
     * everything after it. Metric rows are only ever made visible here, never hidden.
     */
    public void setValue(ECGModel model, String lin) {
        layWave.setVisibility(View.VISIBLE);
        try {
            // The lead points are stored on the model and read back as its wave for LoadGraph.
            model.setWave(lin);
            ecgDrawWave = new ECGDrawWaveSet();
            switch (model.getPaper_speed()) {
                case "25mm/s":
                    ecgDrawWave.setPaperSpeed(ECGDrawWaveSet.PaperSpeed.VAL_25MM_PER_SEC);
                    break;
                case "50mm/s":
                    ecgDrawWave.setPaperSpeed(ECGDrawWaveSet.PaperSpeed.VAL_50MM_PER_SEC);
                    break;
                default:
                    ecgDrawWave.setPaperSpeed(ECGDrawWaveSet.PaperSpeed.VAL_25MM_PER_SEC);
                    break;
            }
            switch (model.getGain()) {
                case "20mm/mV":
                    ecgDrawWave.setGain(ECGDrawWaveSet.Gain.VAL_20MM_PER_MV);
                    break;
                case "10mm/mV":
                    ecgDrawWave.setGain(ECGDrawWaveSet.Gain.VAL_10MM_PER_MV);
                    break;
                default:
                    ecgDrawWave.setGain(ECGDrawWaveSet.Gain.VAL_05MM_PER_MV);
                    break;
            }

            // LoadGraph fills the set in onPostExecute, which runs after this method returns, so
            // the view already holds the same set when the samples arrive.
            new LoadGraph().execute(model.getWave());
            waveView.setDrawWave(ecgDrawWave);

            if (AppUtils.isValidValue("" + model.getHr())) {
                getHeartRateValue().setText(model.getHr() + " " + activity.getResources().getString(R.string.bpm));
                layPulseValue.setVisibility(View.VISIBLE);
            }
            if (AppUtils.isValidValue("" + model.getRr())) {
                getRrIntervalValue().setText(model.getRr() + " " + activity.getResources().getString(R.string.ms));
                layRRInterval.setVisibility(View.VISIBLE);
            }

            if (AppUtils.isValidValue("" + model.getHrv())) {
                getHrvValue().setText(model.getHrv() + " " + activity.getResources().getString(R.string.ms));
                layHrvValue.setVisibility(View.VISIBLE);
                layMid.setVisibility(View.VISIBLE);
            }

            if (AppUtils.isValidValue("" + model.getPaper_speed())) {
                getPaperSpeedValue().setText(model.getPaper_speed());
                getPaper_speed_value().setText(activity.getResources().getString(R.string.paper_speed) + " : " + model.getPaper_speed());
                layPaperSpeed.setVisibility(View.VISIBLE);
            }

            if (AppUtils.isValidValue("" + model.getGain())) {
                getGainValue().setText(model.getGain());
                getGain_value().setText(activity.getResources().getString(R.string.gain) + " : " + model.getGain());
                layGain.setVisibility(View.VISIBLE);
            }

            // Symptoms are comma-separated codes. Each is compared with the second part of every
            // "label,code" entry in R.array.ECG_Symptoms, and each match adds one chip; the group
            // is cleared first so repeated renders do not duplicate chips.
            if (!model.getSymptoms().equals("") && !model.getSymptoms().equals("null")) {
                laysSymptoms.setVisibility(View.VISIBLE);
                txtSymptoms.setVisibility(View.GONE);
                layMid.setVisibility(View.VISIBLE);
                String symptoms = "";
                chip_group_value.removeAllViews();
                chip_group_value.setVisibility(View.VISIBLE);
                String[] temp = model.getSymptoms().split(",");
                for (int i = 0; i < temp.length; i++) {
                    String code = temp[i];
                    String[] arr = activity.getResources().getStringArray(R.array.ECG_Symptoms);
                    for (int j = 0; j < arr.length; j++) {
                        String[] arr2 = arr[j].split(",");
                        if (arr2[1].equalsIgnoreCase(code.trim())) {
                            addChipToGroup(arr2[0], arr2[1]);
                            symptoms = arr2[1];
                        }
                    }
                }
            }

            // "0" is accepted explicitly alongside values that isValidValue accepts. A non-numeric
            // quality throws in Integer.valueOf and ends the method through the catch.
            if (AppUtils.isValidValue("" + model.getSignal_quality()) || model.getSignal_quality().equals("0")) {
                getTextSignal().setText(activity.getString(R.string.signal_quality) + " :  " + getSignal(Integer.valueOf(model.getSignal_quality())));
                getTextSignalValue().setText(getSignal(Integer.valueOf(model.getSignal_quality())));
                laySignalQuality.setVisibility(View.GONE);
            }

            if (AppUtils.isValidValue("" + model.getClassification().equals(""))) {
                lblClassification.setVisibility(View.VISIBLE);
                txtClassification.setVisibility(View.VISIBLE);
                txtClassification.setText(model.getClassification());
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_single_field_detail;
    }

    /**
     * The order matters. activity is set first because getExtra uses it for translation, getExtra
     * fills the fields that init reads, and init binds the views that setValues writes. The detail
     * request runs every time and renders the entry again when the server returns it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getExtra();
        init();
        setActions();

        if (entry != null)
            setValues(entry);
        if (patient != null) {
            // A patient passed in the extras is shown directly; otherwise the profile is fetched
            // by patientId.
            patientDetailsController.setValues(patient);
        } else
            getPatientInfo(patientId);

        getDetailTracker(true);

    }

    @Override
    public void onBackButtonCLick() {
        // Toolbar back goes through preFinish so that it returns the same result as the system
        // back key.
        preFinish();
    }

    /**
     * AppUtils.buildEcgModel reads the ECG values from the fields. The wave is drawn only when the
     * heart rate is non-zero, so entries whose fields give a heart rate of 0 show no wave area.
     */
    public void setECGModel(List<Field> key, PersonalHealthRecordItemEntry m) {
        ECGModel patientTracker = new ECGModel();
        patientTracker = AppUtils.buildEcgModel(key);
        if (AppUtils.isNotNullString("" + patientTracker.getHr()) && patientTracker.getHr() != 0) {
            setValue(patientTracker, m.getLeadPoints());
        }
    }

    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    /**
     * Hides indicator2; setSourceIndicator calls it for the sources that get the detailed device
     * row instead.
     */
    public void getMainIcon() {
        if (indicator2 != null) {
            indicator2.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the patient, which updatePatientDetails may have replaced, with RESULT_OK when
     * anything changed and RESULT_CANCELED otherwise, then closes.
     */
    private void preFinish() {
        Intent intent = new Intent();
        intent.putExtra("patient", patient);
        setResult(isModified ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An accepted edit always refetches the entry. When the editor returned the updated
        // record, it is rendered at once before the refetch, so the screen updates without waiting
        // for the network.
        if (requestCode == EDIT_TRACKER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    getDetailTracker(true);
                    isModified = true;
                } else {
                    PersonalHealthRecordItemEntry updatedEntry = (PersonalHealthRecordItemEntry) data.getSerializableExtra("PersonalHealthRecordItemEntry");
                    // Replaces only the inner record, so the outer entry keeps its id, view status
                    // and breach flag until the refetch returns.
                    entry.setPersonalHealthRecordItemEntry(updatedEntry);
                    setValues(entry);
                    getDetailTracker(true);
                    isModified = true;
                }
            } else {
                // The flag can only move from false to true; an OK result from any other request
                // code also counts as a change.
                if (!isModified) {
                    isModified = resultCode == RESULT_OK;
                }
            }
        } else {
            if (!isModified) {
                isModified = resultCode == RESULT_OK;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through preFinish so that the caller learns whether the entry changed.
        preFinish();

    }

    @Override
    public String getActivityId() {
        return "TrackerSingleFieldDetailActivity";
    }

    /**
     * A null source hides indicator2 and stops. For the listed source codes indicator2 shows the
     * icon from TrackerUtils, and is hidden when that icon id is 0; every other code hides it.
     * Codes "10" and "14" also show the device row with their own label string and icon, and hide
     * indicator2 through getMainIcon.
     */
    private void setSourceIndicator(String takenFrom) {
        if (takenFrom == null) {
            if (indicator2 != null)
                indicator2.setVisibility(View.GONE);
            return;
        }
        int res = TrackerUtils.getTrackerSourceIndicator(takenFrom);

        if ("5".equalsIgnoreCase(takenFrom) ||
                "6".equalsIgnoreCase(takenFrom) ||
                "7".equalsIgnoreCase(takenFrom) ||
                "13".equalsIgnoreCase(takenFrom) ||
                "10".equalsIgnoreCase(takenFrom) ||
                "11".equalsIgnoreCase(takenFrom) ||
                "14".equalsIgnoreCase(takenFrom) ||
                "15".equalsIgnoreCase(takenFrom) ||
                "12".equalsIgnoreCase(takenFrom)) {
            if (indicator2 != null) {
                indicator2.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
                indicator2.setImageResource(res);
            }
        } else {
            if (indicator2 != null) {
                indicator2.setVisibility(View.GONE);
            }
        }

        try {
            if (takenFrom.equalsIgnoreCase("10")) {
                textViewDevice.setVisibility(View.VISIBLE);
                textViewDevice.setText(R.string.hm);
                indicatorDetail.setVisibility(View.VISIBLE);
                indicatorDetail.setBackgroundResource(res);

                getMainIcon();
            } else if (takenFrom.equalsIgnoreCase("14")) {
                textViewDevice.setVisibility(View.VISIBLE);
                textViewDevice.setText(R.string.ble_glucometer_activity_title);
                indicatorDetail.setVisibility(View.VISIBLE);
                indicatorDetail.setBackgroundResource(res);

                getMainIcon();
            } else {
                textViewDevice.setVisibility(View.GONE);
                indicatorDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Array items have the form "label=code" or "label,code"; "=" is turned into "," before
     * splitting. The first item whose code equals value gives its label, and with no match value
     * is returned unchanged. Example: item "Moderate=2" and value "2" give "Moderate". An item
     * with no separator throws ArrayIndexOutOfBoundsException to the caller.
     */
    public static String setSubDropDown(Activity activity, int id, String value) {
        String ret = value;
        final String[] spinnerItemsArray = activity.getResources().getStringArray(id);
        for (String item : spinnerItemsArray) {
            final String newItem = item.replace("=", ",");

            String[] items = newItem.split(",");

            if (items[1].equals(value)) {
                ret = newItem.replace("=", ",").split(",")[0];
                break;
            }
        }
        return ret;
    }

    /**
     * Chooses by the tracker name from the TYPE extra. Food and the metabolic trackers replace the
     * main value line with their own layouts; the other listed trackers keep it and add a
     * sub-line. Names not listed change nothing here.
     */
    public void setAPIValues(List<Field> key, BaseActivity activity) {

        switch (trackerName) {
            case "Food": {
                txtName.setVisibility(View.GONE);
                setFoodValue(key, activity);
                break;
            }
            case "Metabolic Rate":
            case "Metabolic Consumption": {
                txtName.setVisibility(View.GONE);
                setTitleWithValue(key, activity);
                break;
            }
            case "Respiratory Quotient":
            case "Lactate Capillary":
            case "Pulse":
            case "Glutathione":
            case "Body Fat": {
                setCommonValues(key, activity);
                break;
            }

        }

    }

    /**
     * Hides the multi, food and main layouts, then walks the fields. Labelled fields fill the
     * shared strings used by getSubValue, and every other field is appended to value as " value
     * unit". lblSub shows value when non-blank, otherwise getSubValue, and is hidden when both are
     * empty. Example: a Body Fat field "22" with unit "%" adds " 22 %".
     */
    public void setCommonValues(List<Field> key, BaseActivity activity) {
        try {
            String value = "", unit;
            layMulti.setVisibility(View.GONE);
            layFood.setVisibility(View.GONE);
            layMain.setVisibility(View.GONE);

            for (int i = 0; i < key.size(); i++) {
                Field field = key.get(i);
                if (field.getLabel().equals("FatMeasurementMethod")) {
                    value = AppUtils.translateTrackerLabel(activity, AppUtils.getKeyFromArray(activity, setArraySub(), field.getValue())) + " ";
                    if (value.equals("0"))
                        value = "";
                } else if (field.getLabel().equals("TrackedDuring")) {
                    // For Respiratory Quotient and Lactate Capillary the stored value is looked up
                    // as a label in the array; for the other trackers it is looked up as a key.
                    if (setTracker()) {
                        trackedDuring = AppUtils.translateTrackerLabel(activity, AppUtils.getLabelFromArray(activity, setArraySub(), field.getValue())) + " ";

                    } else
                        trackedDuring = AppUtils.translateTrackerLabel(activity, AppUtils.getKeyFromArray(activity, setArraySub(), field.getValue())) + " ";
                } else if (field.getLabel().equals("Duration")) {
                    duration = field.getValue() + " ";
                } else if (field.getLabel().equals("Location") && !trackerName.equalsIgnoreCase("Pulse")) {
                    location = AppUtils.translateTrackerLabel(activity, AppUtils.getKeyFromArray(activity, setArrayActivity(), field.getValue()) + " ");
                } else if (field.getLabel().equals("TrackedActivity")) {
                    trackedActivity = AppUtils.translateTrackerLabel(activity, AppUtils.getKeyFromArray(activity, setArrayActivity(), field.getValue()) + " ");
                } else {
                    // A field with an empty unit gets one from setUnit, which checks the unit
                    // settings and then the bundled JSON.
                    try {
                        unit = field.getUnit();

                        try {
                            if (unit.equals(""))
                                unit = setUnit(field);
                        } catch (Exception ignore) {

                        }
                    } catch (Exception e) {
                        unit = "";
                    }
                    value += " " + field.getValue() + " " + unit;
                }

            }

            if (!value.trim().isEmpty()) {
                lblSub.setVisibility(View.VISIBLE);
                lblSub.setText(value);
            } else if (!getSubValue().equalsIgnoreCase("")) {
                lblSub.setVisibility(View.VISIBLE);
                lblSub.setText(getSubValue());
            } else {
                lblSub.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the option array for the tracker's period or method values, or 0 when the name is
     * not listed.
     */
    public int setArraySub() {
        int array = 0;
        switch (trackerName) {
            case "Food":
                array = R.array.menu_meal_type;
                break;
            case "Respiratory Quotient":
            case "Lactate Capillary":
            case "Metabolic Rate":
                array = R.array.menu_lactatecapillary;
                break;
            case "Pulse":
                array = R.array.menu_heartrate_trackedduring;
                break;
            case "Glutathione":
                array = R.array.menu_glutathione_trackedduring;
                break;
            case "Body Fat":
                array = R.array.menu_fatmeasurement_method;
                break;
        }
        return array;
    }

    /**
     * Returns the option array used for activity and location values; 0 for trackers that have
     * neither.
     */
    public int setArrayActivity() {
        int array = 0;
        switch (trackerName) {
            case "Respiratory Quotient":
            case "Lactate Capillary":
                array = R.array.menu_postprandial;
                break;
            case "Glutathione":
                array = R.array.menu_glutathione_Location;
                break;
        }
        return array;
    }

    /**
     * True only for Respiratory Quotient and Lactate Capillary; Pulse, Glutathione and any
     * unlisted name give false.
     */
    public boolean setTracker() {
        boolean result = false;
        switch (trackerName) {
            case "Respiratory Quotient":
            case "Lactate Capillary":
                result = true;
                break;
            case "Pulse":
            case "Glutathione":
                result = false;
                break;
        }
        return result;
    }

    /**
     * Rebuilds layMulti with one inflated row per field. A TrackedDuring field shows only its
     * translated period. Every other field shows its metabolic title and "value unit", where
     * ThermicEffect always uses "kcal". layMulti is made visible only after the loop, so an
     * exception leaves it in its earlier state.
     */
    public void setTitleWithValue(List<Field> key, BaseActivity activity) {
        try {
            String unit;
            layFood.setVisibility(View.GONE);
            layMain.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layMulti.removeAllViews();
            for (int i = 0; i < key.size(); i++) {
                Field field = key.get(i);
                View view = activity.getLayoutInflater().inflate(R.layout.adapter_wraper_common, null);
                TextViewBase textTitle = view.findViewById(R.id.textTitle);
                TextViewBase textValue = view.findViewById(R.id.textValue);
                TextViewBase textSymbol = view.findViewById(R.id.textSymbol);

                if (field.getLabel().equals("TrackedDuring")) {
                    if (setTracker()) {
                        trackedDuring = AppUtils.translateTrackerLabel(activity, AppUtils.getLabelFromArray(activity, setArraySub(), field.getValue())) + " ";

                    } else
                        trackedDuring = AppUtils.translateTrackerLabel(activity, AppUtils.getKeyFromArray(activity, setArraySub(), field.getValue())) + " ";
                    textTitle.setText(trackedDuring);
                    textValue.setText("");
                    textSymbol.setText("");
                } else {
                    textTitle.setText(AppUtils.getMetabolicValue(field.getLabel(), activity));
                    unit = setUnit(field);
                    if (field.getLabel().equalsIgnoreCase("ThermicEffect")) {
                        unit = "kcal";
                    }
                    textValue.setText(field.getValue() + " " + unit);
                }
                layMulti.addView(view, params);
            }
            layMulti.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the food layout from the views bound in init. The calories row appears only when its
     * value is non-blank and not "0.0". The meal type is mapped through the meal-type array. Fluid
     * intake and food item values are joined with " / " in field order, so "Rice" then "Water"
     * give "Rice / Water", and layFood appears only when at least one exists.
     */
    public void setFoodValue(List<Field> key, BaseActivity activity) {
        try {
            String unit;
            String foodItems = "";
            layMulti.setVisibility(View.GONE);
            layMain.setVisibility(View.GONE);
            layFood.setVisibility(View.GONE);

            for (int i = 0; i < key.size(); i++) {
                // The label is compared with "CaloriesConsumed", ignoring case.
                if (key.get(i).getLabel().equalsIgnoreCase("Calories Consumed".replace(" ", ""))) {
                    if (key.get(i).getValue().trim().equalsIgnoreCase("") || key.get(i).getValue().equalsIgnoreCase("0.0"))
                        continue;
                    textTitle.setText(AppUtils.translateTrackerLabel(activity, key.get(i).getLabel()));
                    unit = setUnit(key.get(i));
                    textValue.setText(AppUtils.translateTrackerLabel(activity, key.get(i).getValue()) + " " + unit);
                    textTitle.setVisibility(View.VISIBLE);
                    textValue.setVisibility(View.VISIBLE);
                    textSymbol.setVisibility(View.VISIBLE);
                    layMain.setVisibility(View.VISIBLE);
                } else if (key.get(i).getLabel().equalsIgnoreCase("MealType")) {
                    textMealType.setText(AppUtils.translateTrackerLabel(activity, AppUtils.getKeyFromArray(activity, setArraySub(), key.get(i).getValue())));
                    textMealType.setVisibility(View.VISIBLE);
                } else if (key.get(i).getLabel().equalsIgnoreCase("FluidIntake")
                        || key.get(i).getLabel().equalsIgnoreCase("Fluid Intake")
                ) {
                    if (foodItems.equals("")) {
                        foodItems = key.get(i).getValue().trim();
                    } else {
                        foodItems += " / " + key.get(i).getValue().trim();
                    }
                } else if (key.get(i).getLabel().equalsIgnoreCase("FoodItem") || key.get(i).getLabel().equalsIgnoreCase("Food Item")) {
                    if (foodItems.equals("")) {
                        foodItems = key.get(i).getValue().trim();
                    } else {
                        foodItems += " / " + key.get(i).getValue().trim();
                    }
                }
            }

            if (!foodItems.equals("")) {
                textFood.setVisibility(View.VISIBLE);
                textFood.setText(foodItems);
                layFood.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed title resource returned to the base class; getExtra separately sets the translated
     * tracker name as the title text.
     */
    @Override
    public int setActionBarTitle() {
        return R.string.detail_medical_report_title_bar_text;
    }

    /**
     * Back, two empty slots, then help; init passes the consultation icon through
     * setActionBarIcons instead of this array.
     */
    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    public MediumTextViewSecondary getDateTextView() {
        return textViewTime;
    }

    public void setDateTextView(MediumTextViewSecondary dateTextView) {
        this.textViewTime = dateTextView;
    }

    /**
     * Parses the comma-separated lead points off the main thread and hands them to ecgDrawWave in
     * onPostExecute on the main thread; the list field carries the samples between those two
     * steps.
     */
    public class LoadGraph extends AsyncTask<Object, Void, String> {
        public List<Integer> list;

        @Override
        public String doInBackground(Object... rawData) {
            // Missing lead points or one non-integer token leave the list empty, so no samples
            // are drawn.
            list = new ArrayList<>();
            try {
                String[] signals = ((String) rawData[0]).split(",");

                for (String signal : signals) {
                    String[] temp = signal.split(",");
                    list.add(Integer.parseInt(signal));
                }
            } catch (Exception e) {
                list = new ArrayList<>();
            }
            return null;
        }

        @Override
        public void onPostExecute(String res) {
            try {
                // Uses whatever ecgDrawWave holds when the task finishes; errors from the draw set
                // are ignored.
                ecgDrawWave.addDataList(list);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * HistoryBase only supplies layout parameters for the inflated row, which is then added to
     * trackerExtraDetailBase. Callers clear that container first so that rows do not pile up
     * across renders.
     */
    private void addExtraInfoLayout(String title, String value) {
        LayoutInflater inflater = LayoutInflater.from(TrackerSingleFieldDetailActivity.this);
        View viewGroup = inflater.inflate(R.layout.vp_tracker_extra_detail_info_row, HistoryBase, false);

        MediumTextViewSecondary textViewTitle = viewGroup.findViewById(R.id.textViewInfoTitle);
        SmallTextView textViewValue = viewGroup.findViewById(R.id.textViewInfoSubTitle);

        textViewTitle.setText(title);
        textViewValue.setText(value);

        trackerExtraDetailBase.addView(viewGroup);
    }

    /**
     * Applies a 12 dip size, the small-label colour and normal alignment to the whole text. An
     * empty string gives spans of zero length and adds nothing visible.
     */
    private SpannableString formatExtraInfo(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, spannable.length(), 0);
        spannable.setSpan(new ForegroundColorSpan(AppUtils.getColor(this, R.color.app_small_label_color)), 0, spannable.length(), 0);
        spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spannable.length(), 0);
        return spannable;
    }

    /**
     * The title goes into the textViewNotesDate view and the content into textViewNotesText; each
     * call appends one row to HistoryBase.
     */
    private void addLayout(String title, String value) {
        LayoutInflater inflater = LayoutInflater.from(TrackerSingleFieldDetailActivity.this);
        View viewGroup = inflater.inflate(R.layout.vp_patient_medical_reports_history_row, HistoryBase, false);

        SmallTextView textViewValue = viewGroup.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewTitle = viewGroup.findViewById(R.id.textViewNotesText);

        textViewValue.setText(title);
        textViewTitle.setText(value);

        HistoryBase.addView(viewGroup);
    }

    /**
     * Clears earlier rows and, when the reply has events, shows the history section with one row
     * per event plus an empty trailing row. Without events the section stays hidden as setValues
     * left it.
     */
    private void setHistoryList(TrackerDetail trackerDetail) {
        HistoryBase.removeAllViews();
        if (trackerDetail.getEvents() != null && !trackerDetail.getEvents().isEmpty()) {
            lytHistory.setVisibility(View.VISIBLE);

            for (Event event : trackerDetail.getEvents()) {
                String title = AppUtils.formatTimestamp("" + event.getDateCreated(), "dd MMM yyyy");
                String content = generateContent(event);
                addLayout(event.getHistory().getTitle(), content);
            }
            addLayout("", "");
        }
    }

    /**
     * Produces text only for events with a non-blank property name and a positive creation time.
     * Each history value is trimmed, capitalized and followed by a newline, so " a " and "b" give
     * "A\nB\n"; every other event gives "".
     */
    private String generateContent(Event event) {
        String eventContent = "";
        if (event != null) {
            if (event.getPropertyName() != null && !event.getPropertyName().trim().isEmpty()) {
                OldValue oldValue = event.getOldValue();
                NewValue newValue = event.getNewValue();
                if (event.getDateCreated() != null && event.getDateCreated() > 0L) {
                    for (int i = 0; i < event.getHistory().getValues().size(); i++) {
                        eventContent += AppUtils.capitalizeFirst((event.getHistory().getValues().get(i)).trim()) + "\n";
                    }
                }
            }
        }
        return eventContent;
    }

    /**
     * Secondary line for the multi-field formats ("48", "75", "9"); hidden when there is no extra
     * text.
     */
    public SmallTextView txtTextForSingleStringDispley;
    private ImageView imageViewReviewed;
    /**
     * Hidden only for trackable id 52.
     */
    private View txtNametxtExtraDataText;

    public void setGainValue(TextViewBase gainValue) {
        this.gainValue = gainValue;
    }

    public void setTextSignal(TextViewBase textSignal) {
        this.textSignal = textSignal;
    }

    public TextViewBase getHeartRateValue() {
        return heartRateValue;
    }

    public void setHeartRateValue(TextViewBase heartRateValue) {
        this.heartRateValue = heartRateValue;
    }

    public TextViewBase getGainValue() {
        return gainValue;
    }

    public TextViewBase getTextSignal() {
        return textSignal;
    }

    public ECGWaveView getWaveView() {
        return waveView;
    }

    public void setWaveView(ECGWaveView waveView) {
        this.waveView = waveView;
    }

    public ECGDrawWaveSet getEcgDrawWave() {
        return ecgDrawWave;
    }

    public void setEcgDrawWave(ECGDrawWaveSet ecgDrawWave) {
        this.ecgDrawWave = ecgDrawWave;
    }

    public TextViewBase getRrIntervalValue() {
        return rrIntervalValue;
    }

    public void setRrIntervalValue(TextViewBase rrIntervalValue) {
        this.rrIntervalValue = rrIntervalValue;
    }

    public TextViewBase getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(TextViewBase hrvValue) {
        this.hrvValue = hrvValue;
    }

    public TextViewBase getPaperSpeedValue() {
        return paperSpeedValue;
    }

    public void setPaperSpeedValue(TextViewBase paperSpeedValue) {
        this.paperSpeedValue = paperSpeedValue;
    }

    public TextViewBase getTextSignalValue() {
        return textSignalValue;
    }

    public void setTextSignalValue(TextViewBase textSignalValue) {
        this.textSignalValue = textSignalValue;
    }


    public TextViewBase getGain_value() {
        return gain_value;
    }


    public void setGain_value(TextViewBase gain_value) {
        this.gain_value = gain_value;
    }

    public TextViewBase getPaper_speed_value() {
        return paper_speed_value;
    }

    public void setPaper_speed_value(TextViewBase paper_speed_value) {
        this.paper_speed_value = paper_speed_value;
    }

    /**
     * Requests the full entry with the current UTC offset. A successful reply with a true status
     * replaces entry and renders it again when it carries one, rebuilds the history, and then
     * tries the ECG wave. Failures leave the screen as it is.
     */
    private void getDetailTracker(boolean isProgress) {
        String url = ApiEndpoints.getTrackerEntry +
                "patientUserId=" + patientUserId +
                "&patientId=" + patientId +
                "&token=" + AppPrefs.getUserAuthToken(TrackerSingleFieldDetailActivity.this) +
                "&entryId=" + entryId +
                "&timezoneOffset=" + AppUtils.getUtcOffset();

        TrackerService.getInstance().getTrackerEntryDetail(isProgress, TrackerSingleFieldDetailActivity.this, new TrackerService.ServiceListener<TrackerDetail>() {
            @Override
            public void serviceFailed(String message) {
            }

            @Override
            public void serviceSuccess(TrackerDetail trackerDetail) {
                if (trackerDetail != null && trackerDetail.getStatus()) {
                    if (trackerDetail.getEntry() != null) {
                        entry = trackerDetail.getEntry();
                        setValues(trackerDetail.getEntry());
                    }
                    setHistoryList(trackerDetail);
                    // Reads the entry field, so it uses the extras' entry when the reply carried
                    // none.
                    final PersonalHealthRecordItemEntry m = entry.getPersonalHealthRecordItemEntry();

                    List<Field> key = m.getData().getFields();

                    setECGModel(key, m);
                }
            }
        }, url);
    }

    /**
     * Runs only when no patient came in the extras. The profile is shown in the patient header but
     * is not stored in the patient field.
     */
    private void getPatientInfo(String patientId) {
        String url = ApiEndpoints.getPatientProfileInfo +
                "patientId=" + patientId +
                "&organizationId=" + AppPrefs.getOrganisationId(TrackerSingleFieldDetailActivity.this) +
                "&token=" + AppPrefs.getUserAuthToken(TrackerSingleFieldDetailActivity.this);

        PatientHealthDataServices.getInstance().getPatientProfileInfo(TrackerSingleFieldDetailActivity.this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(PatientProfileInfo patientProfileInfo) {
                TrackerSingleFieldDetailActivity.this.patientDetailsController.setValues(patientProfileInfo);
            }
        }, url);
    }

    /**
     * Returns the consultation icon only when the organization controller exists, the user has the
     * consultation-note add permission, and containsActivity reports no
     * AddLogConsultationActivity; otherwise 0, which leaves that toolbar slot empty.
     */
    private int getActionIcon() {

        int resId = 0;

        if (organizationInfoController != null) {
            if (AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) {
                resId = R.drawable.vp_consult_detail_icon;

                return resId;
            }
        }

        return resId;
    }

    @Override
    public void onMenuMainButtonClick() {
        // Hands off to ActivityLauncher with screen code 38.
        ActivityLauncher.launch(TrackerSingleFieldDetailActivity.this, 38);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log for this patient. The "from" tag is built from the tracker
        // name, for example "Body Fat" gives "patient_body_fat_tracker_detail". The consultation
        // type is 4 when review is allowed and 1 otherwise.
        Intent intent = new Intent(TrackerSingleFieldDetailActivity.this, AddLogConsultationActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", String.format("patient_%s_tracker_detail", trackerName.replaceAll(" ", "_").toLowerCase()));
        intent.putExtra("consultationType", CAN_REVIEW ? 4 : 1);
        startActivity(intent);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchString) {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * A ProfileInfo is merged into the current patient when that is a PatientProfileInfo, and the
     * merged patient is shown; if the patient is of another type, the ProfileInfo is shown without
     * being stored. Any other model replaces patient, which preFinish then returns to the caller.
     */
    @Override
    public void updatePatientDetails(BaseModel object) {
        if (object instanceof ProfileInfo) {
            if (patient instanceof PatientProfileInfo) {
                ((PatientProfileInfo) patient).setProfileInfo((ProfileInfo) object);
                object = patient;
            }
        } else {
            patient = object;
        }

        patientDetailsController.setValues(object);
    }

}
