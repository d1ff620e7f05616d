/*
 * Lets the user add or edit one skin-condition tracker entry, made of a date-time, a required
 * notes text and optional image attachments, and sends it to the add or update tracker-entry
 * endpoint. onCreate builds the action bar, binds views in init, wires the listeners in setAction,
 * and then reads the intent extras. A MODEL extra switches the screen into update mode through
 * setModelData. Saving runs validate, then sedData or updateTRackerData; both fill the
 * JsonString.sendJson template under the FIELD_TYPE key and post it through
 * ContinuousCareController. The canSubmit flag and the two upload counters are shared state that
 * gate saving and leaving while a request or upload is pending.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.dialog.DateTimePickerDialog;
import app.dialog.FourViewDialog;
import app.dialog.ImageChooseDialog;
import popup.TextPopup;
import app.session.AppPrefs;
import app.util.ApiRequestParams;
import app.util.AppUtils;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSkinTrackerEntry extends BaseActivity {

    /**
     * Created in setUpActionBar. Its progressView is reused as the progress indicator for both
     * requests, and its titleView shows the TYPE extra.
     */
    public CustomActionBar actionBar;

    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextSkinConditionHistory;
    /**
     * FIELD_TYPE is both the title text and the key picked out of the sendJson template, so it
     * must match a key there. TRACKER_ID is sent as trackableId. All three stay empty strings when
     * their extras are absent.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    public View progressViewLayout;
    public ImageView imageViewAttach;

    /**
     * Attachments currently shown. Their order and ids build the comma-joined id list sent on
     * save. The adapter holds the same list instance, so change it in place and call
     * updateUploadState afterwards.
     */
    public ArrayList<AttachImageModel> attachImageModels;
    public AttachmentGridAdapter attachImageAdapter;
    public HorizontalListView horizontalImageListView;
    /**
     * Save and back compare these two counters. Equal values mean no upload is pending; any
     * difference blocks saving with a popup and turns back into a confirmation dialog.
     */
    public int UPLOAD_IMAGE_COUNT_TRY = 0, UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    /**
     * isUpdateProcess is set only by setModelData and makes validate choose update over add.
     * canSubmit is cleared just before a request is sent and set again on an error or a false
     * status, so a second tap cannot post twice. On success the screen finishes instead.
     */
    public boolean isUpdateProcess = false, canSubmit = true;
    /**
     * The entry being edited, taken from the MODEL extra; it is null in add mode.
     * updateTRackerData reads its id, and setUpdatedResponseInModel writes the server's values
     * back into it before returning it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. getExtras writes into the title view and the text fields, so the
        // action bar and init must run first. When editing, setModelData then overwrites the
        // current-time date that init put in.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();


    }

    @Override
    public String getActivityId() {
        return AddBloodPresureTrackerEntry.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_skin_tracker_entry_ui;
    }

    @Override
    public int setToolBarIcons()[] {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onSearchButtonClick(String searchValue) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        actionBar.setTitle(R.string.add_tracker_activity_title);
        // Handed to both request controllers so they can show progress inside the bar.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // The bar's back button goes through the same pending-upload check as the system
                // back key.
                chechIsImageUploading();
            }

            @Override
            public void onSearchButtonClick(String searchValue) {

            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });

        actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };

    }


    // ----------------------- SETTING & GETTING DATA ------------------------- //
    public void getExtras() {
        // Each extra is read only when present, so missing ones keep the empty-string defaults.
        // MODEL is read last because setModelData fills views that init has already bound.
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = this.getIntent().getExtras().getString("TYPE");
                actionBar.titleView.setText(getIntent().getExtras().getString("TYPE"));
            }
            if (this.getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = this.getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (this.getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = this.getIntent().getExtras().getString("TRACKER_ID");
            }

            if (this.getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) this.getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
        }
    }


    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        // Any parse failure, including a missing fields array, is caught and printed, and the date
        // line after the try still runs. Only the first field is used, and only when its label
        // equals Details, ignoring case.
        try {
            JSONObject jsonObject, jsonObject1;
            JSONArray jsonArray;
            // Set before parsing, so update mode holds even when the stored response can't be
            // read.
            isUpdateProcess = true;

            individualTrackerLogModel.getEntrieItemResponse();
            jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            jsonObject1 = jsonObject.optJSONObject("data");

            if (jsonObject1 != null) {
                jsonArray = jsonObject1.optJSONArray("fields");
                if (jsonArray.length() > 0) {
                    if (jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Details")) {
                        editTextSkinConditionHistory.setText(jsonArray.optJSONObject(0).optString("value"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Date and time are formatted separately and joined with a space. This gives the same
        // dd/MMM/yyyy hh:mm a shape that validate and both request builders parse back.
        editTextDate.setText(AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));

    }


    //------------------------- INITIAL STUFFS --------------------------------//
    public void init() {
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextSkinConditionHistory = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);
        attachImageModels = new ArrayList<AttachImageModel>();
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        attachImageAdapter = new AttachmentGridAdapter(AddSkinTrackerEntry.this, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);
        // Defaults to now, in the dd/MMM/yyyy hh:mm a format shared by every method here.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
    }

    public void sedData() {
        String ATTACHMENT_IDS = "";
        // Each id is appended with a comma, so ids a and b give a,b, before trimming. With no
        // attachments the string stays empty and is sent empty, unlike the update path.
        for (AttachImageModel imageModel : attachImageModels) {
            ATTACHMENT_IDS = ATTACHMENT_IDS + imageModel.getAttachmentId() + ",";
        }
        // drop the trailing comma
        if (ATTACHMENT_IDS.length() != 0) {
            ATTACHMENT_IDS = ATTACHMENT_IDS.substring(0, ATTACHMENT_IDS.length() - 1);
        }


        JSONObject jsonObject = null;
        try {
            // A fresh copy of the template is parsed on each call. fields[0] gets the notes text
            // and fields[1] is cleared, and only the object under FIELD_TYPE is sent as data.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextSkinConditionHistory.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController mCacheController = new ContinuousCareController(AddSkinTrackerEntry.this, ApiEndpoints.addMonitorTrackerEntry, progressViewLayout);
        // keys and values are matched by position, so both eight-entry arrays must keep the same
        // order. trackerId is always -1 for a new entry, and the date is converted from the edit
        // text's format to milliseconds.
        String[] keys = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        String[] values = {"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), ATTACHMENT_IDS, AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        mCacheController.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String fromCacheResponse) {

            }

            @Override
            public void responseFromLive(String fromLiveResponse) {
                parseApiResponse(fromLiveResponse);
            }

            @Override
            public void responseFromLiveError(String original) {
                canSubmit = true;

            }

            private void parseApiResponse(String fromLiveResponse) {
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(fromLiveResponse);
                    // A response without a status key returns here without resetting canSubmit, so
                    // saving stays blocked on this screen.
                    if (!jsonResponse.has("status"))
                        return;
                    boolean isSuccess = jsonResponse.optBoolean("status");
                    if (isSuccess) {
                        // Success closes the screen with RESULT_OK and an empty intent, so in add
                        // mode the caller gets no entry data back.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Mirrors sedData, but posts to the update endpoint with trackerEntryId taken from the edited
     * model and the ids sent under updateAttachmentid. It is reached only in update mode, where
     * individualTrackerLogModel is set.
     */
    public void updateTRackerData() {

        // Starts empty and the trailing comma is dropped; with no attachments the sent value is
        // "0".
        String ATTACHMENT_IDS = "";
        for (AttachImageModel imageModel : attachImageModels) {
            ATTACHMENT_IDS = ATTACHMENT_IDS + imageModel.getAttachmentId() + ",";
        }
        if (ATTACHMENT_IDS.length() > 0) {
            ATTACHMENT_IDS = ATTACHMENT_IDS.substring(0, ATTACHMENT_IDS.length() - 1);
        } else {
            ATTACHMENT_IDS = "0";
        }


        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextSkinConditionHistory.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContinuousCareController mCacheController = new ContinuousCareController(AddSkinTrackerEntry.this, ApiEndpoints.updateMonitorTrackerEntry, progressViewLayout);
        String[] keys = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String[] values = {individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), ATTACHMENT_IDS, AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};

        mCacheController.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {

            @Override
            public void responseFromCache(String fromCacheResponse) {

            }

            @Override
            public void responseFromLive(String fromLiveResponse) {

                parseApiResponse(fromLiveResponse);
            }

            @Override
            public void responseFromLiveError(String original) {
                canSubmit = true;

            }

            private void parseApiResponse(String fromLiveResponse) {
                // Success handling lives in setUpdatedResponseInModel, which also hands the
                // updated model back to the caller.
                setUpdatedResponseInModel(fromLiveResponse);
            }
        });

    }

    public void validate() {
        AppUtils.hideKeyboard(AddSkinTrackerEntry.this);
        // Checks run in order and stop at the first failure: empty date, date later than now, then
        // empty notes. Only when all three pass is canSubmit cleared and a request sent.
        if (editTextDate.getText().length() == 0) {
            editTextDate.setErrorText(getResources().getString(R.string.error_text_date_missing));
            return;
        }
        if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setErrorText(getResources().getString(R.string.error_text_future_date));
            return;
        }
        if (editTextSkinConditionHistory.getText().toString().length() == 0) {
            editTextSkinConditionHistory.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }


    }

    //----------------------- SETTING ACTIONS -------------------//
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddSkinTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String notes, String dateTime) {
                        // The picker returns dd-MM-yyyy HH:mm in 24-hour form. It is rewritten
                        // into the 12-hour dd/MMM/yyyy hh:mm a shape that the other methods parse.
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending uploads are checked before canSubmit. While a request is in flight and
                // no upload is pending, a tap does nothing at all.
                if (UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {
                    if (canSubmit)
                        validate();
                } else {
                    showSingleTextPopup(getResources().getString(R.string.ask_image_upload_not_complleted), TextPopup.Position.TOP_LEFT, horizontalImageListView);
                }

            }
        });


        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });
    }


    //---------------------- IMAGE SELECTION ----------------------//
    private void callCamera() {
        AppUtils.openCamera(AddSkinTrackerEntry.this, AppCallback.CAMERA_CALLBACK);
    }

    private void callFileOpen() {
        // Opens the shared file chooser for any MIME type.
        ApiRequestParams.fileChooser.open(AddSkinTrackerEntry.this, "*/*");
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed through the upload check rather than closing directly.
        chechIsImageUploading();
    }

    private void chechIsImageUploading() {
        // Leaves at once when no upload is pending; otherwise asks the user to confirm first.
        if (UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {
            finish();
        } else {
            showDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1984 leads to the camera and 1983 to the file chooser. Each acts only when
        // the result array is non-empty and every entry is granted; otherwise nothing happens.
        // Other codes are ignored.
        boolean isAllGranted = false;
        switch (requestCode) {
            case 1984:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    isAllGranted = true;
                    for (int grant : grantResults) {
                        if (grant == PackageManager.PERMISSION_DENIED) {
                            isAllGranted = false;
                            break;
                        }
                    }
                    if (isAllGranted) {
                        callCamera();
                    }
                }
                return;
            case 1983:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    isAllGranted = true;
                    for (int grant : grantResults) {
                        if (grant == PackageManager.PERMISSION_DENIED) {
                            isAllGranted = false;
                            break;
                        }
                    }
                    if (isAllGranted) {
                        callFileOpen();
                    }
                }
                return;
        }
    }



    /*---------------------IMAGE CALLBACKS --------------------------*/
    private void parseResponse(String fromLiveResponse, Bitmap finalBitmap, String TYPE, String path, String oldEncodedAttachmentId) {
        // Handles an upload response. With no status key, or with a false status, nothing changes.
        // On success, the returned attachmentId replaces the list entry keyed by
        // oldEncodedAttachmentId. For CAMERA uploads the file at path is deleted after success,
        // whether or not an id came back. JSON errors are printed, not rethrown.
        try {
            boolean isSuccess = false;
            String encodedAttachmentId = "";

            JSONObject jsonObject = new JSONObject(fromLiveResponse);

            if (!jsonObject.has("status"))
                return;

            isSuccess = jsonObject.optBoolean("status");

            if (isSuccess) {

                if (jsonObject.has("attachmentId")) {
                    encodedAttachmentId = jsonObject.optString("attachmentId");
                    setImageOnList(finalBitmap, encodedAttachmentId, oldEncodedAttachmentId);

                }

                if (TYPE.equalsIgnoreCase("CAMERA")) {
                    File file = new File(path);
                    file.delete();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the first entry whose id matches oldEncodedAttachmentId, ignoring case, then appends a
     * 120 by 120 thumbnail with the new id. The new entry therefore lands at the end of the list,
     * not in the old one's position.
     */
    private void setImageOnList(Bitmap finalBitmap, String encodedAttachmentId, String oldEncodedAttachmentId) {

        AttachImageModel removableModel = null;
        for (AttachImageModel attachImageModel : attachImageModels) {
            if (attachImageModel.getAttachmentId().equalsIgnoreCase(oldEncodedAttachmentId)) {
                removableModel = attachImageModel;
                break;
            }
        }
        if (removableModel != null) {
            attachImageModels.remove(removableModel);
        }


        AttachImageModel model = new AttachImageModel();
        model.setBitmap(Bitmap.createScaledBitmap(finalBitmap, 120, 120, false));
        // The full bitmap is recycled once it has been scaled, so callers must not draw or reuse
        // finalBitmap after this call.
        finalBitmap.recycle();
        model.setAttachmentId(encodedAttachmentId);
        model.setTYPE("ON_ATTACHMENTS");
        model.setIsTempImage(false);
        attachImageModels.add(model);
        attachImageAdapter.updateUploadState();

    }

    /**
     * Adds the full-size bitmap under the old id as a placeholder. setImageOnList later finds it
     * by that id and swaps it for the scaled final entry.
     */
    private void setTempImageOnList(Bitmap finalBitmap, String oldEncodedAttachmentId) {
        AttachImageModel model = new AttachImageModel();
        model.setBitmap(finalBitmap);

        model.setAttachmentId(oldEncodedAttachmentId);
        model.setTYPE("ON_ATTACHMENTS");
        attachImageModels.add(model);
        attachImageAdapter.updateUploadState();


    }

    /**
     * Runs only after an update request. On a true status it copies recordedDate, recordedTime,
     * the note, the first field's value and the entry JSON into the model, then finishes with the
     * model under MODEL. Missing keys leave the old model values in place, and any exception is
     * swallowed with canSubmit still cleared.
     */
    private void setUpdatedResponseInModel(String fromLiveResponse) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(fromLiveResponse);
            if (!jsonResponse.has("status"))
                return;
            boolean isSuccess = jsonResponse.optBoolean("status");
            if (isSuccess) {


                JSONObject jsonObject, jsonObject1;
                JSONArray jsonArray;
                JSONObject jsonObject2;
                if (AppUtils.hasValue(jsonResponse, "entry")) {

                    jsonObject = jsonResponse.optJSONObject("entry");
                    if (AppUtils.hasValue(jsonObject, "recordedDate")) {
                        individualTrackerLogModel.setRecordedDate((jsonObject.optString("recordedDate")));
                    }
                    if (AppUtils.hasValue(jsonObject, "recordedTime")) {
                        individualTrackerLogModel.setRecordedTime(jsonObject.optString("recordedTime"));
                    }

                    if (AppUtils.hasValue(jsonObject, "data")) {
                        jsonObject1 = jsonObject.optJSONObject("data");
                        if (AppUtils.hasValue(jsonObject1, "note")) {
                            individualTrackerLogModel.setDataNoteCommentFromDr(jsonObject1.optString("note"));
                        }

                        if (AppUtils.hasValue(jsonObject1, "fields")) {
                            jsonArray = jsonObject1.optJSONArray("fields");
                            // The first value is copied only when the fields array has exactly two
                            // entries, matching the two fields the template sends.
                            if (jsonArray.length() == 2) {
                                jsonObject2 = jsonArray.getJSONObject(0);
                                individualTrackerLogModel.setData(jsonObject2.optString("value"));
                            }

                        }
                        // The stored entry JSON keeps data.fields, the path setModelData reads, so
                        // the returned model can reopen this screen for another edit.
                        individualTrackerLogModel.setEntrieItemResponse(jsonObject.toString());
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("MODEL", individualTrackerLogModel);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                canSubmit = true;

            }
        } catch (Exception e) {
        }
    }

    private void showImageChooseDialog() {
        ImageChooseDialog imageChooseDialog = new ImageChooseDialog(AddSkinTrackerEntry.this, new ImageChooseDialog.ImageChooseListener() {
            @Override
            public void selectCamera() {
                callCamera();
            }

            @Override
            public void selectGalery() {
                callFileOpen();
            }

            @Override
            public void negativeClicked() {

            }
        });

        // A transparent window background, so only the dialog's own layout shows.
        imageChooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        imageChooseDialog.show();
    }


    private void showDialog() {
        // The four strings fill, in order, the title, the detail text, the cancel button and the
        // ok button. The color array is matched to them by position.
        String[] childeViewList = {getResources().getString(R.string.question_image_upload_dialog_title), getResources().getString(R.string.question_images_dialog_title_det), getResources().getString(R.string.question_image_dialog_title_buton_cancel), getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
        int positionTextColorsList[] = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_dialog_label_color), getResources().getColor(R.color.app_dialog_label_color)};
        FourViewDialog fourViewDialog = new FourViewDialog(AddSkinTrackerEntry.this, childeViewList, positionTextColorsList, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                // Confirming leaves the screen while uploads still count as pending; cancel keeps
                // the user here.
                finish();
            }
        });

        WindowDialogHelper.showColoredPopup(0, fourViewDialog.getWindow(), fourViewDialog);
    }


}
