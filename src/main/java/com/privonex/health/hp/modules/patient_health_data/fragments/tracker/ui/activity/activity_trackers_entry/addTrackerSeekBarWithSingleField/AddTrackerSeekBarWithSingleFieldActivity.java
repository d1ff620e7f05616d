/*
 * Lets a user record or edit one tracker reading: a date and time, a choice among up to three
 * radio options, an optional slider value, a note and attachments. It then hands the collected
 * values to a presenter for validation and saving. onCreate reads the intent extras, binds the
 * views, creates the presenter with this activity as its view, wires listeners and, in edit mode,
 * fills the form from the passed entry. The view interface methods implemented here, such as
 * setUpSeekBar, setUpRadioButtons, initHelp and onAPISuccess, are what the presenter receives to
 * drive the form. Choosing a radio option fades the slider in or out and slides the content below
 * it, and leaving with unfinished uploads asks for confirmation first.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import android.graphics.drawable.ColorDrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;
import android.graphics.Color;


import app.base.BaseActivity;
import app.dialog.DateTimePickerDialog;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.config.ApiEndpoints;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Data;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachmentMapper;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class AddTrackerSeekBarWithSingleFieldActivity extends BaseActivity implements AddTrackerSeekBarWithSingleFieldView, View.OnClickListener {

    /**
     * Raw slider bounds taken from the field's absolute min and max in setUpSeekBar; both stay 0
     * until then, and getSeekPosition scales stored readings against them.
     */
    private int progressMax;
    private int progressMin;
    private View btnInfo;
    public CentralFileUploadView fileUploadView;
    private FloatingMultiLineEditTextExt editTextNotes;
    private SeekBarWithLabel seekBar;
    private FourViewDialog infoDialog;
    private TextViewBase lblSeekBar, lblSeekBarValue, lblTestResult, lblTimeZone;
    private FloatingEditTextExt editTextDate;
    private View grpRadioButtons, lytSeekbar, lytBaseAttachment, lytAttachmentsData, lytAttachmentsInfo, lytBelowValue;
    private View relDateTop;
    private RadioButtonCustom rad1, rad2, rad3;
    /**
     * Whether attachments are enabled for this tracker; stays null when the intent had no extras,
     * and every check here treats null like false.
     */
    private Boolean hasAttachment;
    private HorizontalListView horizontalImageListView;
    private ArrayList<AttachImageModel> attachImageModels;
    private Entry entry;
    private String TYPE;
    /**
     * Identifiers from the intent extras; they keep these empty strings only when no extras
     * arrive, otherwise they take what the bundle holds, which is null for a missing key.
     */
    private String TRACKER_ID="", TRACKABLEID = "", patientId = "", patientUserIdId = "";
    /**
     * Field last given to setUpSeekBar; populateSeekbar reads it for the value label and gets an
     * empty label while it is still null.
     */
    private TrackableFieldModel seekBarField;
    private String TAG = getClass().getSimpleName(), ERR_UPLOAD_INCOMPLETE;
    /**
     * True when an existing entry was passed in; onPressingSaveTracker passes its negation to the
     * presenter to tell a new entry from an update.
     */
    public boolean isUpdateProcess = false;
    /**
     * Vertical offset, computed once after layout, that moves the views below the slider up over
     * the slider's space when it is hidden; 0 until that first layout pass runs.
     */
    private float animateDy;

    /**
     * rad1, rad2 and rad3 in that order, looped over by showSlider so the chosen one is checked
     * and the others unchecked.
     */
    private RadioButtonCustom[] radioGroup;

    /**
     * Created in setDefaultValues with this activity as its view; saving depends on it.
     */
    private AddTrackerSeekBarWithSingleFieldPresenter presenter;

    /**
     * Finds the option whose id, compared as text ignoring case, equals the slider position and
     * returns its label; e.g. position 3 matches an option with id "3". A null or empty list or no
     * match gives an empty string. Unlike getLabelForValue it keys on option id, not option value.
     */
    private String getFieldLabel(List<TrackableFieldOptionModel> items, int value) {
        if (null != items && !items.isEmpty()) {
            for (TrackableFieldOptionModel item : items) {
                if ((value + "").equalsIgnoreCase(item.getId())) {
                    return item.getLabel();
                }
            }
        }
        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_seek_bar_with_single_field;
    }

    /**
     * Runs after init so the views exist; creates the presenter for this trackable id, sets the
     * date field to the current time in the "dd/MMM/yyyy hh:mm a" pattern also used when editing
     * and picking, and shows the attachment section only when enabled. In edit mode setModelData
     * runs afterwards and replaces this date.
     */
    private void setDefaultValues() {
        presenter = new AddTrackerSeekBarWithSingleFieldPresenterImpl(this, TRACKABLEID);
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        setBaseAttachmentVisibility();
        editTextNotes.requestFocus();
    }

    private void setBaseAttachmentVisibility() {
        lytBaseAttachment.setVisibility(null == hasAttachment || !hasAttachment ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the form from an existing entry in edit mode; a null entry, the add case, keeps the
     * defaults. The entry's inner record must be non-null because it is read without a check.
     */
    private void setModelData(Entry entry) {
        if (null == entry) {
            return;
        }
        final PersonalHealthRecordItemEntry entry1 = entry.getPersonalHealthRecordItemEntry();
        // Radio, slider and note come only from data; the date and attachments are still filled
        // when data is null.
        if (null != entry1.getData()) {
            populateFields(TRACKABLEID, entry1.getData());
            editTextNotes.setText(entry1.getData().getNote());
        }
        // Recorded date and time are formatted separately and joined with a space so the text
        // matches the "dd/MMM/yyyy hh:mm a" pattern set elsewhere.
        editTextDate.setText(AppUtils.formatTimestampInZone(entry1.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(
                entry1.getRecordedTime(), "hh:mm a", null
        ));
        // Shared query prefix for every attachment; each attachment's id is appended last to form
        // its download URL.
        final String urlPrefix = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + entry1.getId() + "&attachmentId=";
        if (null != entry1.getAttachments() && !entry1.getAttachments().isEmpty()) {
            for (AttachmentModel attachment : entry1.getAttachments()) {
                AttachImageModel imageModel = new AttachImageModel();
                // The builder returned by AttachmentMapper.mapAttachment gets the prefix and this
                // attachment's id appended, and the resulting string becomes the image model's
                // URL.
                imageModel.setUrl(AttachmentMapper.mapAttachment(attachment, imageModel, "ON_ATTACHMENTS", false, entry1).append(urlPrefix).append(attachment.getId()).toString());
                attachImageModels.add(imageModel);
            }
            // The list is handed to the upload view only when the entry had attachments, so an
            // entry without any leaves the view untouched.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * Only type "71" gets the info button and a prepared four-text dialog; any other, blank or
     * null type hides the button and leaves infoDialog null, so onClickingInfoButton then does
     * nothing.
     */
    @Override
    public void initHelp(String TYPE) {
        if (null != TYPE && !TYPE.trim().isEmpty()) {
            if ("71".equalsIgnoreCase(TYPE)) {
                btnInfo.setVisibility(View.VISIBLE);

                final SpannableString title = new SpannableString(getInfoDialogTitle(TYPE));
                final SpannableString desc = getInfoDialogDesc(TYPE);
                final SpannableString negativeBtnText = new SpannableString(getString(R.string.add_tracker_info_button_negative));
                final SpannableString positiveBtnText = new SpannableString(getString(R.string.add_tracker_info_button_positive));
                // One colour per entry of textsArray, in the same order: title, description,
                // negative button, positive button.
                final int[] colors = new int[]{
                        AppUtils.getColor2(this, R.color.app_label_color),
                        AppUtils.getColor2(this, R.color.app_label_color_secondary),
                        AppUtils.getColor2(this, R.color.app_label_color),
                        AppUtils.getColor2(this, R.color.app_label_color)
                };

                final SpannableString[] textsArray = new SpannableString[]{
                        title, desc,
                        negativeBtnText,
                        positiveBtnText
                };
                infoDialog = new FourViewDialog(this, textsArray, colors, null);
                // Clears the window's default background so only the dialog's own layout is
                // visible.
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                btnInfo.setVisibility(View.GONE);
            }
        } else {
            btnInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAPIFailure() {

    }

    /**
     * Returns the saved entry to the caller under the "PersonalHealthRecordItemEntry" key with
     * RESULT_OK and closes the screen.
     */
    @Override
    public void onAPISuccess(AddTrackerEntry item) {
        Intent intent = new Intent();
        intent.putExtra("PersonalHealthRecordItemEntry", item.getEntry());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Forwards the result to the upload view before the base class sees it, so files picked in
     * another activity reach the uploader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The toolbar back button and the system back key both go through preBackPressed, so
     * unfinished uploads are checked either way.
     */
    @Override
    public void onBackButtonCLick() {
        preBackPressed();
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfo:
                onClickingInfoButton();
                break;
            case R.id.relDateTop:
                // Opens a date-time picker; its save callback reformats the time string from
                // "dd-MM-yyyy HH:mm" into the display pattern and writes it to the date field.
                final DateTimePickerDialog dialog = new DateTimePickerDialog(this, new DateTimePickerDialog.DateTimeSaveListener() {
                    @Override
                    public void saveClicked(String stringDate, String stringTime) {
                        editTextDate.setText(AppUtils.formatDateString(stringTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                WindowDialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
                break;
        }
    }

    /**
     * Order matters: extras must be read before setDefaultValues uses TRACKABLEID and
     * hasAttachment. The views must be bound before the presenter and listeners are set up, and
     * setModelData comes last so edit data overwrites the defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras(getIntent());
        init();
        setDefaultValues();
        setAction();
        setModelData(entry);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * The toolbar's main button saves the entry.
     */
    @Override
    public void onMenuMainButtonClick() {
        onPressingSaveTracker();
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_add_tracker_activity_title;
    }

    /**
     * Four toolbar slots: back icon first, save icon last, 0 for the two middle ones.
     */
    @Override
    public int[] setToolBarIcons() {
        return new int[]{
                R.drawable.logo_back,
                0, 0,
                R.drawable.notifications_save_icon
        };
    }

    /**
     * Shows the radio group with the field's label and binds the first three options to rad1
     * through rad3. A button without a matching option is hidden, options past the third are
     * ignored, and a null option list leaves all three as laid out. The field's default value is
     * then preselected without animation.
     */
    @Override
    public void setUpRadioButtons(TrackableFieldModel field) {
        if (null == field) {
            return;
        }

        grpRadioButtons.setVisibility(View.VISIBLE);
        lblTestResult.setText((field.getLabel()));

        if (null != field.getOptions()) {
            if (field.getOptions().size() > 0) {
                setUpRadioButton(rad1, field.getOptions(), 0);
            } else {
                rad1.setVisibility(View.GONE);
            }
            if (field.getOptions().size() > 1) {
                setUpRadioButton(rad2, field.getOptions(), 1);
            } else {
                rad2.setVisibility(View.GONE);
            }
            if (field.getOptions().size() > 2) {
                setUpRadioButton(rad3, field.getOptions(), 2);
            } else {
                rad3.setVisibility(View.GONE);
            }
        }
        setValueForRadioButtons(field.getDefaultValue());
    }

    /**
     * Shows the slider section and applies the field's label, bounds and colour. The label appears
     * only when non-blank, and each bound replaces the current one only when the field supplies
     * it.
     */
    @Override
    public void setUpSeekBar(final TrackableFieldModel field) {
        seekBarField = field;
        lytSeekbar.setVisibility(View.VISIBLE);
        lblSeekBar.setVisibility(null != field.getLabel() && !field.getLabel().trim().isEmpty() ? View.VISIBLE : View.GONE);
        if (null != field.getLabel() && !field.getLabel().trim().isEmpty()) {
            lblSeekBar.setText(field.getLabel().trim());
        }
        if (null != field.getAbsMin()) {
            progressMin = field.getAbsMin().intValue();
            seekBar.setMinValue(progressMin);
        }
        if (null != field.getAbsMax()) {
            progressMax = field.getAbsMax().intValue();
            seekBar.setMaxValue(progressMax);
        }
        // The initial value label looks options up by id via getFieldLabel, while later changes
        // look them up by value via getLabelForValue.
        lblSeekBarValue.setText(getFieldLabel(field.getOptions(), seekBar.getSeekPosition()));

        seekBar.setOnSeekBarChangeListener(new SeekBarWithLabel.OnWithLabelSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the position from the activity's SeekBarWithLabel, reached through the
                // outer instance because the listener parameter of the same name is the inner
                // SeekBar.
                lblSeekBarValue.setText(getLabelForValue(field, AddTrackerSeekBarWithSingleFieldActivity.this.seekBar.getSeekPosition() + ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setSeekBarColor(TRACKABLEID);
    }

    @Override
    public void showAttachmentNotCompleteError() {
        AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, android.widget.Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_date_missing));
    }

    /**
     * Makes radioCustom the checked choice and shows or hides the slider according to the selected
     * option's showSecondary flag. Each radio's check state is set in a runnable posted 100 ms
     * later. radioCustom's tag must be a TrackableFieldOptionModel, as setUpRadioButton sets it.
     */
    @Override
    public void showSlider(final RadioButtonCustom radioCustom, boolean showSliderWithAnim) {
        for (final RadioButtonCustom radio : radioGroup) {
            radio.postDelayed((radio == radioCustom) ? new Runnable() {
                @Override
                public void run() {
                    radio.setChecked(true);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    radio.setChecked(false);
                }
            }, 100);
        }

        final boolean show = ((TrackableFieldOptionModel) radioCustom.getTag()).getShowSecondary();
        // The slider is shown or hidden only after setUpSeekBar has made its section visible;
        // otherwise only the check states change.
        if (lytSeekbar.getVisibility() == View.VISIBLE) {
            if (showSliderWithAnim) {
                showSliderWithAnimation(show);
            } else {
                // Without animation the end state is applied at once; the translation is posted
                // after the runnable init posted on the same view, so it runs once animateDy has
                // been computed.
                lytSeekbar.setAlpha(show ? 1 : 0);
                lytBelowValue.post(new Runnable() {
                    @Override
                    public void run() {
                        lytBelowValue.setTranslationY(show ? 0 : animateDy);
                    }
                });
            }
        }
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_future_date));
    }

    /**
     * Reads the launch extras; nothing is set when the intent has no extras. A missing
     * HAS_ATTACHMENT flag counts as false, and a MODEL entry switches the screen to update mode.
     */
    private void getExtras(Intent intent) {
        if (null != intent && null != intent.getExtras()) {
            final Bundle bundle = intent.getExtras();
            entry = (Entry) bundle.getSerializable("MODEL");
            TYPE = (bundle.getString("TYPE"));
            TRACKER_ID = (bundle.getString("TRACKER_ID"));
            TRACKABLEID = (bundle.getString("TRACKABLEID"));
            patientId = (bundle.getString("patientId"));
            patientUserIdId = (bundle.getString("PATIENTUSER_ID"));
            hasAttachment = bundle.getBoolean("HAS_ATTACHMENT", false);
            if (null != TYPE && !TYPE.trim().isEmpty()) {
                setActionBarTitle(TYPE);
            }
            isUpdateProcess = (null != entry);
        }
    }

    /**
     * Builds the info text for type "71": three headings, each made bold over its whole length and
     * followed on the next line by its description, with a blank line between pairs. Any other id
     * gives an empty text.
     */
    private SpannableString getInfoDialogDesc(String trackableId) {
        final SpannableString result = new SpannableString("");
        if (null != trackableId && !trackableId.trim().isEmpty()) {
            if (trackableId.equals("71")) {
                final SpannableString mildText = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild));
                final SpannableString mildTextDescription = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild_desc));

                final SpannableString moderateText = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate));
                final SpannableString moderateTextDescription = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate_desc));

                final SpannableString severeText = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe));
                final SpannableString severeTextDescription = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe_desc));

                mildText.setSpan(new StyleSpan(Typeface.BOLD), 0, mildText.length(), 0);
                moderateText.setSpan(new StyleSpan(Typeface.BOLD), 0, moderateText.length(), 0);
                severeText.setSpan(new StyleSpan(Typeface.BOLD), 0, severeText.length(), 0);

                final SpannableString current = new SpannableString(TextUtils.concat(
                        mildText, "\n", mildTextDescription, "\n\n",
                        moderateText, "\n", moderateTextDescription, "\n\n",
                        severeText, "\n", severeTextDescription
                ));
                return current;
            }
        }
        return result;
    }

    /**
     * Title paired with getInfoDialogDesc; empty for any id other than "71".
     */
    private String getInfoDialogTitle(String trackableId) {
        if (null != trackableId && !trackableId.trim().isEmpty()) {
            if (trackableId.equals("71")) {
                return getString(R.string.add_tracker_hypoglycemia_episode_info_title);
            }
        }
        return "";
    }

    /**
     * Returns the label of the first option whose value equals the given text, ignoring case; e.g.
     * value "2" matches an option with value "2". A null field, blank value, missing options or no
     * match give an empty string, so the value label just clears.
     */
    private String getLabelForValue(TrackableFieldModel field, String value) {
        if (null != field && null != value && !value.trim().isEmpty()) {
            if (null != field.getOptions() && !field.getOptions().isEmpty()) {
                for (TrackableFieldOptionModel model : field.getOptions()) {
                    if (value.equalsIgnoreCase(model.getValue())) {
                        return model.getLabel();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Distance from lytBelowValue's top to a point 15 dp below the slider layout's top; e.g.
     * slider at y=200 px, 15 dp=45 px and lytBelowValue at y=500 px give 200+45-500=-255, moving
     * it up 255 px when hidden. It needs laid-out positions, so it runs only from a post.
     */
    private void getMinYForBelowValues() {
        animateDy = lytSeekbar.getY() + AppUtils.dpToPx(15f, getResources()) - lytBelowValue.getY();
    }

    /**
     * Scales a stored reading to a 0-100 position within progressMin..progressMax, truncated
     * toward zero; e.g. min 1, max 5 and value 3 give (3-1)/(5-1)*100 = 50.
     */
    private int getSeekPosition(double value) {
        return (int) (((value - progressMin) / (progressMax - (progressMin))) * 100);
    }

    //    Local methods
    private void init() {
        // Binds every view used elsewhere; the later setup steps in onCreate dereference these
        // fields, so they must run after this.
        seekBar = findViewById(R.id.seekBar);
        fileUploadView = findViewById(R.id.fileUploadView);
        editTextDate = findViewById(R.id.editTextDate);
        editTextNotes = findViewById(R.id.editTextNotes);
        rad1 = findViewById(R.id.rad1);
        rad2 = findViewById(R.id.rad2);
        rad3 = findViewById(R.id.rad3);
        horizontalImageListView = findViewById(R.id.horizontalImageListView);
        lblTestResult = findViewById(R.id.lblTestResult);
        lblSeekBar = findViewById(R.id.lblSeekBar);
        lblSeekBarValue = findViewById(R.id.lblSeekBarValue);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        relDateTop = findViewById(R.id.relDateTop);
        lytSeekbar = findViewById(R.id.lytSeekbar);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        grpRadioButtons = findViewById(R.id.grpRadioButtons);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);
        lytAttachmentsInfo = findViewById(R.id.lytAttachmentsInfo);
        btnInfo = findViewById(R.id.btnInfo);
        // Starts empty; edit mode fills it in setModelData, and saving sends it as the attachment
        // list.
        attachImageModels = new ArrayList<>();

        // Posted so the offset is measured after the first layout, when view positions are known.
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });

        ERR_UPLOAD_INCOMPLETE = getString(R.string.err_upload_incomplete);

        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};
    }

    private void onClickingInfoButton() {
        if (null != infoDialog) {
            infoDialog.show();
        }
    }

    /**
     * While a presenter call is running, saving is refused with a toast, which blocks double
     * submissions. Otherwise the checked option is read in the order rad2, rad3, rad1 and stays
     * null when none is checked.
     */
    private void onPressingSaveTracker() {
        if (!presenter.isAPICallInProgress()) {
            TrackableFieldOptionModel status = null;
            if (rad2.getChecked()) {
                status = (TrackableFieldOptionModel) rad2.getTag();
            } else if (rad3.getChecked()) {
                status = (TrackableFieldOptionModel) rad3.getTag();
            } else if (rad1.getChecked()) {
                status = (TrackableFieldOptionModel) rad1.getTag();
            }
            // Collects every form value, using "-1" as the entry id for a new entry, and passes
            // true as the second argument only when adding.
            presenter.validateFields(new AddTrackerSeekBarWithSingleFieldDataSet()
                            .setPatientId(patientId)
                            .setPatientUserId(patientUserIdId)
                            .setTrackerEntryId(entry == null ? "-1" : entry.getPersonalHealthRecordItemEntry().getId())
                            .setTakenOn(editTextDate.getText())
                            .setStatus(status)
                            .setScaleValue(seekBar.getSeekPosition())
                            .setNote(editTextNotes.getText())
                            .setAttachmentIds(attachImageModels)
                            .setType(TYPE)
                            .setTrackableId(TRACKABLEID),
                    !isUpdateProcess);
        } else {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Routes each stored field, by its name compared ignoring case, to the radio group or the
     * slider, using the names TrackerUtils gives for this trackable id; fields with other names
     * are skipped and a blank id skips all.
     */
    private void populateFields(String trackerId, Data data) {
        if (null != trackerId && !trackerId.trim().isEmpty()) {
            final String radioTag = TrackerUtils.getFieldForRadioButton(trackerId);
            final String seekBarTag = TrackerUtils.getFieldForSeekBar(trackerId);

            for (Field field : data.getFields()) {
                if (field.getName().equalsIgnoreCase(radioTag)) {
                    populateRadioButtons(field);
                } else if (field.getName().equalsIgnoreCase(seekBarTag)) {
                    populateSeekbar(field);
                }
            }
        }
    }

    private void populateRadioButtons(Field field) {
        setValueForRadioButtons(field.getValue());
    }

    /**
     * A blank value leaves the slider as is, and a non-numeric value makes Integer.parseInt throw
     * NumberFormatException. The raw value is converted to a 0-100 position before it is set.
     */
    private void populateSeekbar(final Field field) {
        if (null != field.getValue() && !field.getValue().trim().isEmpty()) {
            final int dataValue = Integer.parseInt(field.getValue());
            lblSeekBarValue.setText(getLabelForValue(seekBarField, seekBar.getSeekPosition() + ""));
            seekBar.setSeekPosition(getSeekPosition(dataValue));
        }
    }

    /**
     * Leaves at once when attachments are complete; otherwise asks for confirmation first.
     */
    private void preBackPressed() {
        if (isAttachmentComplete()) {
            finish();
        } else {
            showDialog();
        }
    }

    /**
     * Each radio's change listener selects that radio through showSlider with animation, whatever
     * its new checked state.
     */
    private void setAction() {
        relDateTop.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        lytAttachmentsInfo.setOnClickListener(this);

        rad1.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad1, true);
            }
        });
        rad2.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad2, true);
            }
        });
        rad3.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad3, true);
            }
        });
    }

    /**
     * TrackerUtils picks the progress drawable, and so the slider's look, from the trackable id.
     */
    private void setSeekBarColor(String trackableId) {
        Drawable drawable = TrackerUtils.getSeekbarDrawable(this, trackableId);
        seekBar.getProgressBar().setProgressDrawable(drawable);
    }

    /**
     * Puts the option at position into the button's text and tag; a missing or null option leaves
     * the button unchanged.
     */
    private void setUpRadioButton(RadioButtonCustom radioButtonCustom, List<TrackableFieldOptionModel> options, int position) {
        if (options.size() > position) {
            final TrackableFieldOptionModel option = options.get(position);
            if (null != option) {
                radioButtonCustom.getTextView().setText(option.getLabel());
                radioButtonCustom.setTag(option);
            }
        }
    }

    /**
     * Selects, without animation, the first of rad1, rad2, rad3 whose option value equals the
     * trimmed value, ignoring case. A null value becomes empty, and no match changes nothing.
     */
    private void setValueForRadioButtons(String value) {
        value = null == value ? "" : value.trim();
        RadioButtonCustom selectedRadioButton = null;
        if ((null != rad1.getTag() && ((TrackableFieldOptionModel) rad1.getTag()).getValue().equalsIgnoreCase(value))) {
            selectedRadioButton = rad1;
        } else if (null != rad2.getTag() && ((TrackableFieldOptionModel) rad2.getTag()).getValue().equalsIgnoreCase(value)) {
            selectedRadioButton = rad2;
        } else if (null != rad3.getTag() && ((TrackableFieldOptionModel) rad3.getTag()).getValue().equalsIgnoreCase(value)) {
            selectedRadioButton = rad3;
        }

        if (null != selectedRadioButton) {
            showSlider(selectedRadioButton, false);
        }
    }

    /**
     * Warning for leaving with unfinished uploads: OK finishes the activity, while Cancel does
     * nothing here, so the screen stays open.
     */
    private void showDialog() {
        final String[] texts = new String[]{
                getString(R.string.vp_dialog_title_warning),
                getString(R.string.vp_dialog_incomplete_upload),
                getString(R.string.vp_dialog_button_cancel),
                getString(R.string.vp_dialog_button_ok)
        };
        final int[] colors = new int[]{
                AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)
        };

        new FourViewDialog(this, texts, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                finish();
            }
        }).show();
    }

    /**
     * Fades the slider layout over 750 ms and, as that fade starts, slides the views below it to
     * their shown or hidden offset over the same 750 ms. The seek bar becomes visible as a show
     * begins and invisible only after a hide ends, so it stays drawn while fading out. Earlier
     * animations on both layouts are cleared first.
     */
    private void showSliderWithAnimation(final boolean show) {
        lytSeekbar.clearAnimation();
        lytBelowValue.clearAnimation();

        lytSeekbar.animate()
                .alpha(show ? 1 : 0)
                .setDuration(750)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!show) {
                            seekBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        lytBelowValue.animate()
                                .setDuration(750)
                                .translationY(show ? 0 : animateDy)
                                .start();
                        if (show) {
                            seekBar.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .start();
    }

    @Override
    public String getActivityId() {
        return "AddTrackerSeekBarWithSingleFieldActivity";
    }

    /**
     * True when attachments are disabled or the upload view has no pending uploads; back
     * navigation uses it to decide whether to warn.
     */
    @Override
    public boolean isAttachmentComplete() {
        return null == hasAttachment || !hasAttachment || !fileUploadView.hasPendingUploads();
    }
}
