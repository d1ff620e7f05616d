/*
 * Lets a user add or edit a creatine tracker reading made of four numbers (serum, eGFR, urine,
 * clearance), a note, a date and time, and attachments. onCreate reads the intent extras, binds
 * the views and wires the date picker, and it switches to edit mode by filling the form when a
 * MODEL extra is present. The save button runs validate, which checks the date, then checks each
 * value against limits from the stored tracker template, then checks for uploads still in
 * progress. It then calls sendData or updateTrackerData, and each of these fills a copy of
 * JsonString.sendJson and posts it through TrackerService. The canSubmit flag, shared between the
 * save handler and the service callbacks, stops a second request from starting while one is in
 * flight.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCreatineTrackerEntry extends BaseActivity {
	
	/**
	 * Filled from the MODEL extra. When it is non-null, onCreate passes it to setModelData, which
	 * turns on update mode, and updateTrackerData takes the entry id from it.
	 */
	public Entry entryModel;
	public FloatingEditTextExt editTextDate;
	public FloatingMultiLineEditTextExt editTextNote;
	/**
	 * Key of this tracker's object in both JsonString.sendJson and the stored tracker template,
	 * and also the action bar title. It must name a key that exists in both, because every JSON
	 * step dereferences optJSONObject(FIELD_TYPE) without a check.
	 */
	public String FIELD_TYPE = "";
	public String TRACKER_ID = "";
	public String ALL_TRACKERS = "";
	public String location = "Neck";
	public boolean isUpdateProcess = false;
	/**
	 * Each input is tied by position to an index of the template's "fields" array: serum is 0,
	 * eGFR is 1, urine is 2 and clearance rate is 3. This same order is used when validating,
	 * sending and refilling.
	 */
	public FloatingEditTextExt editTextFieldSerum, editTextFieldeFGR, editTextFieldUrine, editTextClearanceRate;
	
	/**
	 * Only sent by updateTrackerData, and only read from the extras when a TYPE extra is present.
	 */
	public String patientId = "";
	public String patientUserIdId = "";
	/**
	 * Binds the views and sets the date field to the current time in the pattern "dd/MMM/yyyy
	 * hh:mm a". validate and both send methods parse that same pattern, so all four places must
	 * change together.
	 */
	public void init() {
		editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
		fileUploadView = findViewById(R.id.fileUploadView);
		relDateTop = findViewById(R.id.relDateTop);
		editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
		editTextFieldSerum = findViewById(R.id.editTextFieldSerum);
		editTextFieldeFGR = findViewById(R.id.editTextFieldeFGR);
		editTextFieldUrine = findViewById(R.id.editTextFieldUrine);
		editTextClearanceRate = findViewById(R.id.editTextClearanceRate);
		editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
		btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone =findViewById(R.id.lblTimeZone);

		// Created here, and setModelData appends to it, so init must run before setModelData.
		attachImageModels = new ArrayList<>();
        // hasAttachment stays null when the intent has no extras. A null value is treated as
        // false, which hides the upload view.
        if (hasAttachment != null && hasAttachment) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }

        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());

        // Kept so valueValidation can show it when an upload has not finished.
        ERR_UPLOAD_INCOMPLETE=getResources().getString(R.string.err_upload_incomplete);

	}
	/**
	 * Builds a fresh JSON object from the template on each call, writes the four values in index
	 * order plus the note, and posts a new entry. The key and value arrays are paired by position,
	 * 11 of each. trackerId is "-1", hasMedicalReport is "1", and the date is the displayed text
	 * converted to a millisecond string. When there are no attachments the attachment id is "".
	 */
	public void sendData(){
		JSONObject jsonObjectSend=null;
		try {
			jsonObjectSend = new JSONObject(JsonString.sendJson);
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",editTextFieldSerum.getText().toString() );
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldeFGR.getText().toString());
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldUrine.getText().toString());
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextClearanceRate.getText().toString());
			jsonObjectSend.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TrackerService.getInstance().addTrackerEntry(this,
				new String[]{"patientUserId", "trackerId", "trackableId",
						"data", "attachmentId", "hasMedicalReport",
						"date", "token", "timezoneOffset",
						"tz", "ts"},
				new String[]{patientUserIdId, "-1", TRACKABLEID, jsonObjectSend.optJSONObject(FIELD_TYPE).toString(),
							(fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages())),
						"1",
						AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddCreatineTrackerEntry.this),
						AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(),"123456789"},
				new TrackerService.ServiceListener<AddTrackerEntry>() {
					// Records a failure analytics event that includes the error text. It then sets
					// canSubmit back to true, because otherwise the save button would stay ignored
					// for the rest of the screen's life.
					@Override
					public void serviceFailed(String error) {
						Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
						event.params.put("from", "Patient Detials");
						event.params.put("trackableId", TRACKABLEID);
						event.params.put("reason", error);
						// the value read here is not used
						int mode = Analytics.mode;
						canSubmit = true;
					}

					@Override
					public void serviceSuccess(AddTrackerEntry response) {
						Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
						event.params.put("from", "Patient Detials");
						event.params.put("trackableId", TRACKABLEID);
						// the value read here is not used
						int mode = Analytics.mode;
						// On success the screen closes with RESULT_OK. If the server reports a
						// false status, canSubmit is set back to true so save can be tried again.
						if (response.getStatus()) {
							Intent returnIntent = new Intent();
							setResult(RESULT_OK, returnIntent);
							finish();
						}else {
							canSubmit = true;
						}
					}
				}, ApiEndpoints.addTrackerEntry);
	}
	/**
	 * Builds the same JSON payload as sendData but posts it to the update endpoint. It adds
	 * patientId and the edited entry's id, so there are 12 keys and 12 values paired by position.
	 * The attachment key is "updateAttachmentid", and its value is "0" rather than "" when there
	 * are no attachments. entryModel must be non-null here, and it always is in update mode
	 * because only setModelData sets isUpdateProcess.
	 */
	public void updateTrackerData() {

		JSONObject jsonObjectSend=null;
		try {
			jsonObjectSend = new JSONObject(JsonString.sendJson);
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",editTextFieldSerum.getText().toString() );
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldeFGR.getText().toString());
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldUrine.getText().toString());
			jsonObjectSend.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextClearanceRate.getText().toString());
			jsonObjectSend.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
				String[] key = new String[]{"patientId","patientUserId", "trackerEntryId","trackableId",
						"data","updateAttachmentid", "hasMedicalReport",
						"date", "token", "timezoneOffset",
						"tz","ts"};

				String[] value = new String[]{patientId,patientUserIdId,   entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID,
						jsonObjectSend.optJSONObject(FIELD_TYPE).toString(),
						(fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages())),
						"1",
						AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddCreatineTrackerEntry.this),
						AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(),"123456789"};

				TrackerService.getInstance().addTrackerEntry(AddCreatineTrackerEntry.this, key, value

		, new TrackerService.ServiceListener<AddTrackerEntry>() {
					@Override
					public void serviceFailed(String errorMsg) {
						Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
						event.params.put("from", "Patient Detials");
						event.params.put("trackableId", TRACKABLEID);
						event.params.put("reason", errorMsg);
						// the value read here is not used
						int mode = Analytics.mode;
						// Re-enables save so the user can retry after a failed update.
						canSubmit = true;
					        }

					@Override
					public void serviceSuccess(AddTrackerEntry response) {
						Analytics.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
						event.params.put("from", "Patient Detials");
						event.params.put("trackableId", TRACKABLEID);
						// the value read here is not used
						int mode = Analytics.mode;
						if (response.getStatus()) {
							Intent returnIntent = new Intent();
							// The updated entry goes back to the caller under the
							// "PersonalHealthRecordItemEntry" extra so the caller can refresh its
							// copy. sendData returns no entry.
							returnIntent.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
							setResult(RESULT_OK, returnIntent);
							finish();
						} else {
							canSubmit = true;
						}

					}
				}, ApiEndpoints.updateTrackerEntry);
	}
	/**
	 * Hides the keyboard, then checks the date first. A missing date or a future date sets an
	 * error on the date field and stops there. Only a valid date leads on to the value checks and
	 * the submit.
	 */
	public void validate() {
		AppUtils.hideKeyboard(this);
		if (DialogHelper.getTextLength(editTextDate) == 0) {
			editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
			
		}

		else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
			editTextDate.setError(getResources().getString(R.string.error_text_future_date));
			
		}else {
			valueValidation();
		}
	}

	/**
	 * Reads the absMin and absMax limits and the mandatory flag for each of the four fields from
	 * the tracker template stored in AppPrefs. It then checks the fields in order and stops at the
	 * first failure, marking that field with an error. A JSONException while reading the template
	 * skips the remaining value checks and goes straight on to the upload check and the submit.
	 */
	public  void valueValidation(){
		try {
			JSONObject jsonObjectSend = new JSONObject(AppPrefs.getTrackerTemplate(this));
			JSONObject jsonObjectfields=jsonObjectSend.optJSONObject(FIELD_TYPE);
			JSONArray jsonArrayfields = jsonObjectfields.optJSONArray("fields");
			JSONObject jsonObjectsrcum=jsonArrayfields.optJSONObject(0);
			double absMaxsrcum= Double.parseDouble(jsonObjectsrcum.optString("absMax"));
			double absMinsrcum= Double.parseDouble(jsonObjectsrcum.optString("absMin"));

			JSONObject jsonObjecteFGR=jsonArrayfields.optJSONObject(1);
			double absMaxeFGR= Double.parseDouble(jsonObjecteFGR.optString("absMax"));
			double absMineFGR= Double.parseDouble(jsonObjecteFGR.optString("absMin"));

			JSONObject jsonObjecturine=jsonArrayfields.optJSONObject(2);
			double absMaxurine= Double.parseDouble(jsonObjecturine.optString("absMax"));
			double absMinurine= Double.parseDouble(jsonObjecturine.optString("absMin"));


			JSONObject jsonObjectClearance=jsonArrayfields.optJSONObject(3);
			double absMaxClearance= Double.parseDouble(jsonObjectClearance.optString("absMax"));
			double absMinClearance= Double.parseDouble(jsonObjectClearance.optString("absMin"));

			// The bounds are inclusive. With absMax "500", an input of "500" passes and "500.1"
			// gets the "greater" error. Input made only of spaces passes this length check, but
			// parseDouble trims it to nothing and throws, so it shows the invalid-reading error.
			if(editTextFieldSerum.getText().toString().length()>0){
				try {
					double creatinbserum = Double.parseDouble(editTextFieldSerum.getText().toString());
					if (creatinbserum > absMaxsrcum) {
						editTextFieldSerum.setError(getResources().getString(R.string.error_value_greater));
						return;
					} else if (creatinbserum < absMinsrcum) {
						editTextFieldSerum.setError(getResources().getString(R.string.error_value_less));
						return;
					}
				}catch(NumberFormatException e){
					editTextFieldSerum.setError(getString(R.string.err_invalid_reading));
					return ;
				}
			}else
			if (jsonObjectsrcum.optBoolean("mandatory")){
				editTextFieldSerum.setError(getResources().getString(R.string.error_mandatory_field_missing));
				return;

			}

			if(editTextFieldeFGR.getText().toString().length()>0){
				try {
					double eFGR = Double.parseDouble(editTextFieldeFGR.getText().toString());
					if (eFGR > absMaxeFGR) {
						editTextFieldeFGR.setError(getResources().getString(R.string.error_value_greater));
						return;
					} else if (eFGR < absMineFGR) {
						editTextFieldeFGR.setError(getResources().getString(R.string.error_value_less));
						return;
					}
				}catch (NumberFormatException e){
					editTextFieldeFGR.setError(getString(R.string.err_invalid_reading));
					return;
				}
			}else
			if (jsonObjecteFGR.optBoolean("mandatory")){
				editTextFieldeFGR.setError(getResources().getString(R.string.error_mandatory_field_missing));
				return;
			}

			if(editTextFieldUrine.getText().toString().length()>0){
				try {
					double Unine = Double.parseDouble(editTextFieldUrine.getText().toString());
					if (Unine > absMaxurine) {
						editTextFieldUrine.setError(getResources().getString(R.string.error_value_greater));
						return;
					} else if (Unine < absMinurine) {
						editTextFieldUrine.setError(getResources().getString(R.string.error_value_less));
						return;
					}
				}catch (NumberFormatException e){
					editTextFieldUrine.setError(getString(R.string.err_invalid_reading));
					return;
				}
			}else
			if (jsonObjecturine.optBoolean("mandatory")){
				editTextFieldUrine.setError(getResources().getString(R.string.error_mandatory_field_missing));
				return;
			}

			if(editTextClearanceRate.getText().toString().length()>0){
				try {
					double Clearance = Double.parseDouble(editTextClearanceRate.getText().toString());
					if (Clearance > absMaxClearance) {
						editTextClearanceRate.setError(getResources().getString(R.string.error_value_greater));
						return;
					} else if (Clearance < absMinClearance) {
						editTextClearanceRate.setError(getResources().getString(R.string.error_value_less));
						return;
					}
				}catch (NumberFormatException e){
					editTextClearanceRate.setError(getString(R.string.err_invalid_reading));
					return;
				}
			}else
			if (jsonObjectClearance.optBoolean("mandatory")){
				editTextClearanceRate.setError(getResources().getString(R.string.error_mandatory_field_missing));
				return;
			}

			// Reached only when every non-empty field is in range. It rejects a save where all
			// four fields are empty and none of them is mandatory, so at least one value must be
			// present.
			if(editTextFieldSerum.getText().toString().trim().isEmpty() &&
					editTextFieldeFGR.getText().toString().trim().isEmpty() &&
					editTextFieldUrine.getText().toString().trim().isEmpty() &&
					editTextClearanceRate.getText().toString().trim().isEmpty()){
				AppUtils.showToast(this, getString(R.string.err_tracker_enter_atleast_one_field), Toast.LENGTH_SHORT);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 // Still-running uploads block the save even after all the values pass, because their
		 // attachment ids are not yet available to send.
		 if (fileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }
			// Cleared before the request goes out. onMenuMainButtonClick ignores taps until a
			// callback sets the flag back to true.
			canSubmit = false;
			// isUpdateProcess is set only by setModelData, so the edit path is taken only when the
			// screen was opened with a MODEL extra.
			if (isUpdateProcess) {
				updateTrackerData();
			} else {
				sendData();
			}


	}

	@Override
	public String getActivityId() {
		return "AddCreatineTrackerEntry";
	}

	/**
	 * patientId and PATIENTUSER_ID are read only when TYPE is present, so without TYPE they keep
	 * their empty defaults. HAS_ATTACHMENT defaults to false when the key is absent.
	 */
	public void getExtras() {
		if (getIntent().getExtras() != null) {

			if (getIntent().getExtras().getString("TYPE") != null) {
				FIELD_TYPE = getIntent().getExtras().getString("TYPE");
				patientId= getIntent().getExtras().getString("patientId");
				patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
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
				entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
			}
			hasAttachment=getIntent().getBooleanExtra("HAS_ATTACHMENT",false);

		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.vp_activity_creatine_entry_ui;
	}

	/**
	 * Passes the result to the upload view first, so files picked from an external chooser reach
	 * the attachment list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		fileUploadView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int setActionBarTitle() {
		return R.string.add_tracker_activity_title;
	}

	@Override
	public int[] setToolBarIcons() {
		return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
	}

	@Override
	public void onBackButtonCLick() {
		finish();
	}

	@Override
	public void onMenuItemButtnCalick() {

	}

	/**
	 * canSubmit is cleared just before a request is sent and set back when the request fails or
	 * the server reports a false status, so repeated taps on save while a request is in flight do
	 * nothing.
	 */
	@Override
	public void onMenuMainButtonClick() {
		if (canSubmit) {
			validate();
		}
	}

	@Override
	public void onSearchButtonClick(String text) {

	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public void searchBackClicked() {

	}

	/**
	 * The order of these calls matters. getExtras sets hasAttachment, which init reads. init binds
	 * relDateTop, which setAction uses, and it binds the inputs and creates attachImageModels,
	 * which setModelData fills.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtras();
		init();
		setAction();
		if (entryModel != null) {
			setModelData(entryModel);
		}
	}

	/**
	 * Opens a date-time picker when the date row is tapped. The picker's selection arrives as
	 * "dd-MM-yyyy HH:mm" and is reformatted into the display pattern "dd/MMM/yyyy hh:mm a" that
	 * validation and sending expect.
	 */
	public void setAction() {
		relDateTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DateTimePickerDialog dialog = new DateTimePickerDialog(AddCreatineTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {

					@Override
					public void saveClicked(String date , final String selectedDate) {
						editTextDate.setText(AppUtils.formatDateString(selectedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
					}
				});
				WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
			}
		});
	}

	public View progressViewLayout;

	public RelativeLayout relDateTop;

	/**
	 * Empty unless the TRACKABLEID extra is given. It is sent with both requests and added to
	 * every analytics event.
	 */
	public String TRACKABLEID = "";

	/**
	 * True while no request is pending. It gates onMenuMainButtonClick.
	 */
	public boolean canSubmit = true;
	public CentralFileUploadView fileUploadView;
	private ImageView btnAttachFile;
	private Boolean hasAttachment;
	private ArrayList<AttachImageModel> attachImageModels;
	private String ERR_UPLOAD_INCOMPLETE;
    private TextViewBase lblTimeZone;


	/**
	 * Turns on update mode and fills the form from a saved entry. Each of the four inputs is
	 * filled only when the saved data has a field at that index and that field's label matches
	 * case-insensitively: "Serum", "eGFR", "Urine" or "Clearance". Otherwise the input stays
	 * empty, so a reordered field list leaves values blank rather than putting them in the wrong
	 * box.
	 */
	private void setModelData(Entry PersonalHealthRecordItemEntry) {

		PersonalHealthRecordItemEntry healthRecordItemEntry = PersonalHealthRecordItemEntry.getPersonalHealthRecordItemEntry();
		isUpdateProcess = true;

		if (healthRecordItemEntry.getData() != null) {

			int fieldCount = healthRecordItemEntry.getData().getFields().size();
			if(fieldCount>0)
				if (healthRecordItemEntry.getData().getFields().get(0).getLabel().equalsIgnoreCase("Serum"))
					editTextFieldSerum.setText(healthRecordItemEntry.getData().getFields().get(0).getValue());
			if(fieldCount>1)
				if(healthRecordItemEntry.getData().getFields().get(1).getLabel().equalsIgnoreCase("eGFR"))
					editTextFieldeFGR.setText(healthRecordItemEntry.getData().getFields().get(1).getValue());
			if(fieldCount>2)
				if(healthRecordItemEntry.getData().getFields().get(2).getLabel().equalsIgnoreCase("Urine"))
					editTextFieldUrine.setText(healthRecordItemEntry.getData().getFields().get(2).getValue());
			if(fieldCount>3)
				if(healthRecordItemEntry.getData().getFields().get(3).getLabel().equalsIgnoreCase("Clearance"))
					editTextClearanceRate.setText(healthRecordItemEntry.getData().getFields().get(3).getValue());

			editTextNote.setText(healthRecordItemEntry.getData().getNote());
		}

			// The displayed date is the recorded date formatted as "dd/MMM/yyyy", followed by a
			// space and the server's recorded time text. For validation and sending to parse it,
			// that text must match the "hh:mm a" part of the pattern.
			editTextDate.setText(AppUtils.formatTimestampInZone(healthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null)+" "+healthRecordItemEntry.getRecordedTimeTimezone());
			// Shared prefix ending in "&attachmentId=". Each attachment's id is appended to it to
			// form that attachment's download URL.
			String url = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + healthRecordItemEntry.getId() + "&attachmentId=";
			if (healthRecordItemEntry.getAttachments() != null && !healthRecordItemEntry.getAttachments().isEmpty()) {
				for (AttachmentModel attachmentModel : healthRecordItemEntry.getAttachments()) {
					AttachImageModel model = new AttachImageModel();
					// The stored URL is the text returned by AttachmentMapper.map, followed by the
					// shared prefix and this attachment's id.
					model.setUrl(AttachmentMapper.map(attachmentModel, model, "ON_ATTACHMENTS", false, healthRecordItemEntry).append(url).append(attachmentModel.getId()).toString());
					attachImageModels.add(model);
				}
				// Shown only when the entry has at least one attachment. With none, the upload
				// view keeps its empty state.
				fileUploadView.setAttachments(attachImageModels);
			}
	}
}
