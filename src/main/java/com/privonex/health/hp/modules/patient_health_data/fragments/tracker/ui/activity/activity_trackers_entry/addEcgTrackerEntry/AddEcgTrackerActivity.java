/*
 * Screen for adding or editing an ECG tracker entry, with a date-time field, a notes field and an
 * optional attachment upload area. onCreate reads the intent extras, binds the views, builds the
 * presenter and default values, then fills the fields from an existing entry when one was passed,
 * which also switches saving into update mode. The save toolbar button packs the fields into an
 * AddEcgTrackerDataSet for the presenter, which calls back through the AddEcgTrackerView methods
 * to show errors or to finish with the saved entry as the result. Back navigation closes at once
 * unless uploads are still pending, in which case a confirm dialog is shown first.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachmentMapper;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

public class AddEcgTrackerActivity extends BaseActivity implements AddEcgTrackerView, View.OnClickListener {
    /**
     * Static, so the value read from the latest intent is shared by every instance of this class;
     * the presenter receives it at construction.
     */
    public static String TRACKABLEID = "";
    /**
     * True when an existing entry arrived in the intent; the save then goes through updateData
     * instead of saveData.
     */
    public boolean isUpdateProcess;
    public CentralFileUploadView fileUploadView;
    private AddEcgTrackerPresenter presenter;
    private String TYPE;
    private String TRACKER_ID = "", ERR_UPLOAD_INCOMPLETE, patientId = "", patientUserIdId = "";
    private FloatingEditTextExt editTextDate;
    private FloatingMultiLineEditTextExt editTextNotes;
    private Boolean hasAttachment;
    private View relDateTop;
    private TextViewBase lblTimeZone;
    private Entry entry;
    private ArrayList<AttachImageModel> attachImageModels;
    private HorizontalListView horizontalImageListView;

    private void setDefaultValues() {
        // Built after getExtras so it captures the intent's hasAttachment and TRACKABLEID; a null
        // hasAttachment counts as false.
        presenter = new AddEcgTrackerPresenterImpl(this, hasAttachment != null && hasAttachment, TRACKABLEID);
        // Defaults to now in "dd/MMM/yyyy hh:mm a", the same pattern the presenter validates and
        // the interactor parses, so all three must change together.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        // The upload area shows only when the tracker expects attachments.
        fileUploadView.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);
        editTextNotes.requestFocus();
    }

    private void setModelData(Entry entry) {
        // A new entry has no model, so the defaults from setDefaultValues stay.
        if (entry == null) return;
        PersonalHealthRecordItemEntry PersonalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
        if (PersonalHealthRecordItemEntry.getData() != null)
            editTextNotes.setText(PersonalHealthRecordItemEntry.getData().getNote());


        // Recorded date and time are stored separately and joined with a space into the single
        // field pattern the save path parses.
        editTextDate.setText(String.format("%s %s", AppUtils.formatTimestampInZone(PersonalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null), AppUtils.formatTimestampInZone(PersonalHealthRecordItemEntry.getRecordedTime(), "hh:mm a", null)));

        // Shared prefix ending in "&attachmentId=", carrying the user's auth token and this
        // entry's id, so each attachment only appends its own id.
        String url = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) +
                "&phrItemEntryId=" + PersonalHealthRecordItemEntry.getId() + "&attachmentId=";
        if (PersonalHealthRecordItemEntry.getAttachments() != null && !PersonalHealthRecordItemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attachmentModel : PersonalHealthRecordItemEntry.getAttachments()) {
                // Each existing attachment becomes a non-temporary image model of type
                // "ON_ATTACHMENTS", tied to this record's id.
                AttachImageModel imageModel = new AttachImageModel();
                // the download url is the base url followed by the attachment id
                imageModel.setUrl(AttachmentMapper.mapAttachment(attachmentModel, imageModel, "ON_ATTACHMENTS", false, PersonalHealthRecordItemEntry)
                        .append(url)
                        .append(attachmentModel.getId())
                        .toString());
                attachImageModels.add(imageModel);
            }
            // The upload view gets the list only when the entry had at least one attachment.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    @Override
    public void onClick(View view) {
        // setAction registers this listener only on the date row.
        if (view.getId() == R.id.relDateTop) {
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.DateTimeSaveListener() {
                @Override
                public void saveClicked(String notes, String dateTime) {
                    // The picker reports "dd-MM-yyyy HH:mm"; it is reformatted to the field's
                    // 12-hour pattern, so a time of 14:30 shows as 02:30 PM.
                    editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
            });
            WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the upload view first, so files picked or captured on another screen
        // reach it.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // A missing "MODEL" extra leaves entry null, which marks this as a new entry.
            entry = (Entry) bundle.getSerializable("MODEL");
            TYPE = bundle.getString("TYPE");
            TRACKER_ID = bundle.getString("TRACKER_ID");
            TRACKABLEID = bundle.getString("TRACKABLEID");
            patientId = bundle.getString("patientId");
            patientUserIdId = bundle.getString("PATIENTUSER_ID");
            // hasAttachment is set only when extras exist; otherwise it stays null, which every
            // check here treats as false.
            hasAttachment = bundle.getBoolean("HAS_ATTACHMENT", false);
            if (TYPE != null && !TYPE.trim().isEmpty())
                setActionBarTitle(TYPE);
            isUpdateProcess = entry != null;
        }
    }

    /**
     * Must run before setDefaultValues and setModelData, which use these views and the attachment
     * list.
     */
    private void init() {
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        editTextNotes = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        relDateTop = findViewById(R.id.relDateTop);
        attachImageModels = new ArrayList<>();
        ERR_UPLOAD_INCOMPLETE = getString(R.string.err_upload_incomplete);
    }

    /**
     * Taps while a request is running only show a toast; a new entry sends "-1" as its id, and
     * isSave is the opposite of isUpdateProcess.
     */
    private void onPressingSaveTracker() {
        if (!presenter.isAPICallInProgress()) {

            presenter.validateFields(new AddEcgTrackerDataSet()
                    .setPatientId(patientId)
                    .setPatientUserId(patientUserIdId)
                    .setTrackerEntryId(entry == null ? "-1" : entry.getPersonalHealthRecordItemEntry().getId())
                    .setTakenOn(editTextDate.getText().toString())
                    .setNote(editTextNotes.getText())
                    .setAttachmentIds((ArrayList) fileUploadView.getAttachImages())
                    .setType(TYPE)
                    .setTrackableId(TRACKABLEID), !isUpdateProcess);
        } else {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Both the hardware back key and the toolbar back button come here.
     */
    private void preBackPressed() {
        if (isAttachmentComplete()) finish();
        else showDialog();
    }

    private void setAction() {
        relDateTop.setOnClickListener(this);
    }

    private void showDialog() {
        // Dialog texts in order: title, body, cancel label, OK label; the colors below pair with
        // them by index.
        final String msgs[] = {getString(R.string.vp_dialog_title_warning), getString(R.string.vp_dialog_incomplete_upload), getString(R.string.vp_dialog_button_cancel),
                getString(R.string.vp_dialog_button_ok)};

        final int colors[] = {AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary), AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};

        FourViewDialog dialog = new FourViewDialog(this, msgs, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // OK discards the pending uploads' wait and closes the screen; cancel leaves it
                // open.
                finish();
            }

            @Override
            public void negativeClicked() {
            }
        });
        dialog.show();
    }

    @Override
    public boolean isAttachmentComplete() {return !Boolean.TRUE.equals(hasAttachment) || !fileUploadView.hasPendingUploads();}

    @Override
    public void onAPIFailure() {

    }

    @Override
    public void onAPISuccess(AddTrackerEntry trackerEntry) {
        // Hands the saved entry back to the caller under "PersonalHealthRecordItemEntry" with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("PersonalHealthRecordItemEntry", trackerEntry.getEntry());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public String getActivityId() {
        return "AddEcgTrackerActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        // Four icon slots: back first, save last, and 0 in the two middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_add_tracker_activity_title;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_ecg_tracker_entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: extras feed init's string lookup, default values need the bound views,
        // and setModelData overwrites the defaults.
        getExtras(getIntent());
        init();
        setDefaultValues();
        setAction();
        setModelData(entry);

    }

    @Override
    public void showAttachmentNotCompleteError() {
        AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyValidationErrorForAttachments() {
        AppUtils.showToast(this, getString(R.string.ecg_attachment_count_zero), Toast.LENGTH_SHORT);
    }


    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_date_missing));
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_future_date));
    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
    }

    @Override
    public void onMenuMainButtonClick() {
        // The main toolbar button is the save action.
        onPressingSaveTracker();
    }


    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

}
