/*
 * Screen for adding or editing one mood entry on a patient's health tracker, chosen on a seek bar
 * whose progress divided by 20 indexes parallel arrays of mood labels and icons. onCreate reads
 * intent extras, binds views, wires listeners and, when an existing entry arrives, fills the form
 * and switches to update mode. The save action runs validate, which checks the date and uploads
 * and then calls sendData or updateTrackerData. Both fill a JSON template under the FIELD_TYPE key
 * and post it through TrackerService as parallel key and value arrays. canSubmit blocks repeat
 * saves until a request fails or is refused.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.privonex.health.hp.customview.seekbar.SeekBarSingleColor;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoodTrackerEntry extends BaseActivity
{

    public String FIELD_TYPE = "";// The type of the tracker that is clicked.
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public FloatingMultiLineEditTextExt editTextNote;
    public RelativeLayout relDateTop;
    public FloatingEditTextExt editTextDate;
    public SeekBarSingleColor seekBarMood;
    public SmallTextView textViewSmilyText;
    public ImageView imageViewSmilySingle;
    /**
     * Mood labels loaded from resources; an index is always progress / 20, shared by the seek
     * listener, sendData and updateTrackerData.
     */
    public String moodType[];
    public String moodTrackerPlaceholderText[];
    /**
     * Set only by setModelData, so it is true exactly when a MODEL extra was supplied; validate
     * uses it to choose between update and add.
     */
    public boolean isUpdateProcess = false;
    /**
     * Existing entry from the MODEL extra; updateTrackerData reads its record id, so update mode
     * depends on it being non-null.
     */
    public Entry entry = null;
    /**
     * Icons in the same order as moodType, so mood_icons[progress / 20] matches the label shown
     * for that progress.
     */
    public int[] mood_icons = {R.drawable.mood_tracker_awful, R.drawable.mood_tracker_sad,
            R.drawable.mood_tracker_unhappy, R.drawable.mood_tracker_fine, R.drawable.mood_tracker_happy,
            R.drawable.mood_tracker_excellent};
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * Cleared by validate just before a request and set again by the failure callbacks or a false
     * status, so one tap sends at most one request.
     */
    public boolean canSubmit = true;
    public CentralFileUploadView fileUploadView;
    public View progressViewLayout;
    private ImageView btnAttachFile;
    private ArrayList<AttachImageModel> attachImageModels;
    private String ERR_UPLOAD_INCOMPLETE;
    private Boolean hasAttachment;
    private TextViewBase lblTimeZone;

    /**
     * Fills the form from a stored entry and marks the screen as an update; init must have run
     * first because this writes to the views and to attachImageModels.
     */
    private void setModelData(Entry entry)
    {
        PersonalHealthRecordItemEntry recordItemEntry = entry.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;
        if (recordItemEntry.getData() != null)
        {
            if (recordItemEntry.getData().getFields() != null)
            {
                // Each field moves the seek bar, so with several fields the last one decides the
                // shown mood.
                for (Field field : recordItemEntry.getData().getFields())
                {

                    // the result of the name check is not used; every field sets the position
                    ("type").equalsIgnoreCase(field.getName());
                    // A missing or blank field id falls back to "11", which gives position 10 and
                    // a seek value of 200.
                    String setmType = "11";
                    if (field.getId() != null && !field.getId().trim().isEmpty())
                    {
                        setmType = field.getId();
                    }
                    // The stored id is one-based. For example, id "3" gives position 2 and seek
                    // value 40, and 40 / 20 reads back as index 2. A non-numeric id makes
                    // Integer.parseInt throw NumberFormatException.
                    int position = Integer.parseInt(setmType);
                    position = position - 1;
                    seekBarMood.setSeekPosition(position * 20);
                }
            }
            editTextNote.setText(recordItemEntry.getData().getNote());
        }
        // In update mode the date text is the formatted recorded date followed by the entry's
        // stored time-zone text, not the "hh:mm a" pattern that init writes.
        editTextDate.setText(AppUtils.formatTimestampInZone(recordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + recordItemEntry.getRecordedTimeTimezone());
        // Shared prefix of every attachment link; each attachment id is appended after it,
        // following the text that AttachmentMapper.map returns.
        String urlAPI = ApiEndpoints.getPhrItemEntryAttachment + "&token=" +
                AppPrefs.getUserAuthToken(AddMoodTrackerEntry.this) + "&phrItemEntryId=" + recordItemEntry.getId() + "&attachmentId=";

        if (recordItemEntry.getAttachments() != null && !recordItemEntry.getAttachments().isEmpty())
        {
            for (AttachmentModel attach : recordItemEntry.getAttachments())
            {
                AttachImageModel model = new AttachImageModel();
                model.setUrl(AttachmentMapper.map(attach, model, "ON_ATTACHMENTS", false, recordItemEntry).append(urlAPI).append(attach.getId()).toString());
                attachImageModels.add(model);
            }
            // Handed to the upload view only when at least one attachment exists, so an entry
            // without attachments leaves the view's list as it is.
            fileUploadView.setAttachments(attachImageModels);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /*********************
     * initialization
     ************************/
    public void init()
    {
        imageViewSmilySingle = (ImageView) findViewById(R.id.imageViewSmilySingle);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        textViewSmilyText = (SmallTextView) findViewById(R.id.textViewSmilyText);
        moodType = getResources().getStringArray(R.array.mood_tracker);
        moodTrackerPlaceholderText = getResources().getStringArray(R.array.mood_tracker_Placeholder_text);
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        seekBarMood = findViewById(R.id.seekBarPain);
        RelativeLayout NoteLayout = (RelativeLayout) findViewById(R.id.relativeLayout26121);

        // The default date uses the same "dd/MMM/yyyy hh:mm a" pattern that validate checks and
        // that both request methods turn into milliseconds.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        attachImageModels = new ArrayList<>();
        // hasAttachment stays null when the intent had no extras, so the null check hides the
        // upload view in that case.
        fileUploadView.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    public void sendData()
    {

        // The raw progress divided by 20 is the index into moodType, as in the seek listener and
        // setModelData; getSeekPosition counts steps of 100 / steps and can pass the array's end.
        final int position = seekBarMood.seekBar.getProgress() / 20;
        final String moodStatus = moodType[position];
        JSONObject skdhf = null;
        try
        {
            // Fresh copy of the template for each request; only the object under FIELD_TYPE is
            // edited and sent, so FIELD_TYPE must name a key in the template.
            skdhf = new JSONObject(JsonString.sendJson);
            skdhf.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", moodType[position]);
            // The id sent is the one-based index, the inverse of setModelData. For example,
            // progress 60 gives position 3, label moodType[3] and id 4.
            skdhf.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("id", position + 1);
            skdhf.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Keys and values are matched by position, 11 of each here. A key added or removed without
        // its value shifts every later pair.
        TrackerService.getInstance().addTrackerEntry(AddMoodTrackerEntry.this, new String[]{
                "patientUserId", "trackerId", "trackableId", "data",
                "attachmentId",
                "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]{
                patientUserIdId, "-1", TRACKABLEID, skdhf.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty()? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddMoodTrackerEntry.this),
                AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(),
                "123456789"
        }, new TrackerService.ServiceListener<AddTrackerEntry>()
        {
            // Logs the failure with its reason and re-enables saving so the user can retry.
            @Override
            public void serviceFailed(String message)
            {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                analyticsEvent.properties.put("from", "Patient Detials");
                analyticsEvent.properties.put("trackableId", TRACKABLEID);
                analyticsEvent.properties.put("reason", message);
                int analyticsState = Analytics.state;
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry response)
            {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                analyticsEvent.properties.put("from", "Patient Detials");
                analyticsEvent.properties.put("trackableId", TRACKABLEID);
                int analyticsState = Analytics.state;
                // A response with a false status keeps the screen open and re-enables saving; only
                // a true status returns RESULT_OK and closes it.
                if (response.getStatus())
                {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                } else
                {
                    canSubmit = true;
                }
            }
        }, ApiEndpoints.addTrackerEntry);
    }

    /**
     * Same payload as sendData but sent to the update endpoint with the entry's record id. It
     * needs entry to be set, which holds whenever isUpdateProcess is true.
     */
    public void updateTrackerData()
    {
        final int position = seekBarMood.seekBar.getProgress() / 20;
        final String moodStatus = moodType[position];
        JSONObject skdhf = null;
        try
        {
            skdhf = new JSONObject(JsonString.sendJson);
            skdhf.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", moodType[position]);
            skdhf.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("id", position + 1);
            skdhf.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Twelve keys paired with twelve values by position; patientId leads here and is sent even
        // when the extra was absent.
        TrackerService.getInstance().addTrackerEntry(AddMoodTrackerEntry.this, new String[]{
                "patientId",

                "patientUserId", "trackerEntryId", "trackableId", "data",
                "updateAttachmentid",
                "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]{
                patientId,

                patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(),
                TRACKABLEID, skdhf.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty()? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1", AppUtils.toMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPrefs.getUserAuthToken(AddMoodTrackerEntry.this),
                AppUtils.getUtcOffset(), AppUtils.getTimeZoneId(),
                "123456789"
        }, new TrackerService.ServiceListener<AddTrackerEntry>()
        {
            @Override
            public void serviceFailed(String message)
            {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                analyticsEvent.properties.put("from", "Patient Detials");

                analyticsEvent.properties.put("trackableId", TRACKABLEID);

                analyticsEvent.properties.put("reason", message);

                int analyticsState = Analytics.state;
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry response)
            {
                Analytics.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                analyticsEvent.properties.put("from", "Patient Detials");

                analyticsEvent.properties.put("trackableId", TRACKABLEID);

                int analyticsState = Analytics.state;
                if (response.getStatus())
                {
                    // The updated entry returned by the server goes back to the caller under the
                    // "PersonalHealthRecordItemEntry" extra.
                    Intent intent = new Intent();
                    intent.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else
                {
                    canSubmit = true;
                }
            }
        }, ApiEndpoints.updateTrackerEntry);
    }

    /**
     * Wires the date row to a date-time picker and the seek bar to the mood text and icon; init
     * must have bound these views first.
     */
    public void setAction()
    {
        relDateTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddMoodTrackerEntry.this, new DateTimePickerDialog.DateTimeSaveListener()
                {
                    @Override
                    public void saveClicked(String notes, String dateTime)
                    {

                        // The picker's time string arrives as "dd-MM-yyyy HH:mm" and is
                        // reformatted to the display pattern that validate() parses; the notes
                        // argument is not used.
                        editTextDate.setText(AppUtils.formatDateString(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });
        seekBarMood.setOnSeekBarChangeListener(new SeekBarSingleColor.OnSingleColorSeekListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {
                // Both lookups use progress / 20, so each 20-point band of the bar selects one
                // label and icon.
                textViewSmilyText.setText(moodType[progress / 20]);
                imageViewSmilySingle.setImageResource(mood_icons[progress / 20]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }

    /**
     * The date must be present and not in the future, and no upload may still be pending. Only
     * after these checks is canSubmit cleared and one of the two requests sent.
     */
    public void validate()
    {
        AppUtils.hideKeyboard(AddMoodTrackerEntry.this);

        if (DialogHelper.getTextLength(editTextDate) == 0)
        {
            // A date error returns without changing canSubmit, so the user can correct the date
            // and save again.
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isDateInFuture(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"))
        {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else
        {

            if (fileUploadView.hasPendingUploads())
            {
                // Pending uploads stop the save with a toast; canSubmit stays true.
                AppUtils.showToast(AddMoodTrackerEntry.this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                return;
            }

            canSubmit = false;
            if (isUpdateProcess)
            {
                updateTrackerData();
            } else
            {

                sendData();
            }
        }
    }

    /**
     * Case-insensitive linear search of moodType that returns the first matching index. With no
     * match it returns 0, the first mood, and a null argument throws NullPointerException.
     */
    private int getPainStatusINdex(String painStatus)
    {
        int index = 0;
        for (int i = 0; i < moodType.length; i++)
        {
            if (painStatus.equalsIgnoreCase(moodType[i]))
            {
                return i;
            }
        }
        return index;
    }

    @Override
    public String getActivityId()
    {
        return "AddMoodTrackerEntry";
    }

    @Override
    public int setActionBarTitle()
    {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.vp_activity_mood_entry_ui;
    }

    @Override
    public int[] setToolBarIcons()
    {
        // Toolbar icon ids; the zeros leave the middle slots without an icon, and the save action
        // reaches onMenuMainButtonClick.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick()
    {

        finish();
    }

    @Override
    public void onMenuItemButtnCalick()
    {
    }

    @Override
    public void onSearchButtonClick(String searchString)
    {
    }

    @Override
    public void searchInitialClicked()
    {
    }

    @Override
    public void searchBackClicked()
    {
    }

    @Override
    public void onMenuMainButtonClick()
    {
        // While a request is in flight canSubmit is false, so further save taps do nothing.
        if (canSubmit)
            validate();
    }

    /**
     * Copies intent extras into fields. Keys missing from the extras keep their empty defaults,
     * except patientId and patientUserIdId, which take whatever getString returns.
     */
    public void getExtras()
    {
        if (getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().getString("TYPE") != null)
            {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The tracker type also becomes the toolbar title.
                setActionBarTitle(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null)
            {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
            {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null)
            {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null)
            {
                // A MODEL extra makes onCreate call setModelData, which puts the screen into
                // update mode.
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order matters: extras first, because init reads hasAttachment; views next, because
        // setAction and setModelData use them; and stored entry data last, so it overwrites the
        // default date.
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        if (entry != null)
        {
            setModelData(entry);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from file picking go to the upload view before the base class sees them.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
