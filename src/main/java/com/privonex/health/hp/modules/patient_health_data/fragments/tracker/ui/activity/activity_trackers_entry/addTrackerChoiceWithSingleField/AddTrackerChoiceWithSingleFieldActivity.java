/*
 * Lets a user add a new tracker entry, or edit an existing one, made of up to three choice
 * buttons, one value field with an optional unit dropdown, notes, a date/time and attachments.
 * onCreate reads the intent extras, binds the views, creates the presenter with this activity as
 * its view, wires listeners and finally fills the form from an existing entry if one was passed.
 * The presenter is handed this activity and drives the view-interface methods: field setup,
 * validation errors, API and unit-update results. Picking a choice whose option has a secondary
 * flag fades the value field in and slides the lower layout down; otherwise the lower layout
 * slides up over it. Save packs the form into a data set for presenter.validateFields, and leaving
 * the screen first checks for pending uploads.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.DateTimePickerDialog;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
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

public class AddTrackerChoiceWithSingleFieldActivity extends BaseActivity implements AddTrackerChoiceWithSingleFieldView, View.OnClickListener {

    private FloatingEditTextExt editTextDate;
    /**
     * Read from the "TYPE" extra; passed to the presenter and the saved data set, and used as the
     * action bar title when not blank.
     */
    private String TYPE;
    /**
     * Raw "label=number" strings of the current unit array resource, kept so onUpdatingUnitFailure
     * can restore the label of the previous unit.
     */
    private String[] dropdownItems;
    private String TRACKER_ID = "";
    private Entry entry;
    /**
     * Boxed so it stays null when the intent has no extras; null is treated the same as false.
     */
    private Boolean hasAttachment;
    /**
     * Passed to the presenter and the data set, and also used by populateFields as the key for
     * TrackerUtils field-name lookups.
     */
    private String TRACKABLEID = "";
    private String patientId = "";
    private String patientUserIdId = "";
    /**
     * True when an existing entry is being edited; it hides the unit dropdown in favour of a fixed
     * label and is inverted into the last validateFields argument.
     */
    public boolean isUpdateProcess = false;
    private AddTrackerChoiceWithSingleFieldPresenter presenter;

    private final String TAG = getClass().getSimpleName();
    public CentralFileUploadView fileUploadView;

    /**
     * Shared list: filled from the existing entry, handed to fileUploadView and sent as attachment
     * ids on save, so it must exist (init) before setModelData runs.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private FloatingEditTextExt txtValue;
    private RadioButtonCustom rad1;
    private RadioButtonCustom rad2;
    private RadioButtonCustom rad3;
    private DropDownView ddvUnits;
    private TextViewBase lblTestResult;
    private TextViewBase lblUnits;
    private TextViewBase lblTimeZone;
    private FloatingMultiLineEditTextExt editTextNotes;
    private View relDateTop;
    private String ERR_UPLOAD_INCOMPLETE;
    private View lytBaseAttachment;
    private View grpRadioButtons, grpValueFields, lytBelowValue;
    /**
     * Vertical offset that moves lytBelowValue up to where grpValueFields sits, plus 15dp. With
     * grpValueFields at Y 200, 15dp = 45px, and lytBelowValue at Y 400, it is 200 + 45 - 400 =
     * -155, a slide up of 155px.
     */
    private float animateDy;
    /**
     * Fixed order rad1, rad2, rad3; setAction wires it and showValueField walks it to check one
     * button and uncheck the others.
     */
    private RadioButtonCustom[] radioGroup;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Extras come first because setDefaultValues passes TYPE and TRACKABLEID to the presenter
        // and reads hasAttachment.
        getExtras(getIntent());
        init();
        setDefaultValues();
        setAction();
        // Runs last so the stored date overwrites the current-time default, and stored choice
        // values are matched against the option tags the radio buttons carry at this point.
        setModelData(entry);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_choice_with_single_field;
    }

    @Override
    public String getActivityId() {
        return "AddTrackerChoiceWithSingleFieldActivity";
    }

    @Override
    public void onSearchButtonClick(String searchString) {

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_add_tracker_activity_title;
    }

    @Override
    public void onMenuMainButtonClick() {
        onPressingSaveTracker();
    }

    private void setDefaultValues() {
        // The presenter is created here, so every later call that uses it (save, back, unit
        // selection) depends on onCreate having finished.
        presenter = new AddTrackerChoiceWithSingleFieldPresenterImpl(this, TYPE, TRACKABLEID);
        // A new entry defaults to the current time in the same "dd/MMM/yyyy hh:mm a" pattern that
        // the picker and setModelData write.
        editTextDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd/MMM/yyyy hh:mm a", null));
        lblTimeZone.setText(AppUtils.getTimeZoneAbbreviation());
        txtValue.requestFocus();
        if (hasAttachment != null && hasAttachment) {
            lytBaseAttachment.setVisibility(View.VISIBLE);
        } else {
            lytBaseAttachment.setVisibility(View.GONE);
        }
    }

    private void setModelData(Entry model) {
        if (model == null) {
            return;
        }
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = model.getPersonalHealthRecordItemEntry();
        if (personalHealthRecordItemEntry.getData() != null) {
            populateFields(TRACKABLEID, personalHealthRecordItemEntry.getData());
            editTextNotes.setText(personalHealthRecordItemEntry.getData().getNote());
        }
        // Recorded date and recorded time are stored as separate values; each is formatted on its
        // own and joined with a space to match the form's date pattern.
        editTextDate.setText(AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestampInZone(personalHealthRecordItemEntry.getRecordedTime(), "hh:mm a", null));
        // URL prefix ending in "attachmentId="; each attachment's id is appended below to build
        // its download URL.
        String attachmentUrl = ApiEndpoints.getPhrItemEntryAttachment + "&token=" + AppPrefs.getUserAuthToken(this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";
        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attachmentModel : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel imageModel = new AttachImageModel();
                AttachmentMapper.mapAttachment(attachmentModel, imageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry);
                imageModel.setUrl(attachmentUrl + attachmentModel.getId());
                attachImageModels.add(imageModel);
            }
            // The upload view only receives attachments when the entry has at least one.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date row is registered with this listener; any other view id is ignored.
        if (v.getId() == R.id.relDateTop) {
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.DateTimeSaveListener() {
                @Override
                public void saveClicked(String dateResult, String timeResult) {
                    // Only the time result is used: it is parsed as "dd-MM-yyyy HH:mm" and
                    // rewritten in the form's pattern, so a 24-hour time of 14:30 shows as 02:30
                    // PM.
                    editTextDate.setText(AppUtils.formatDateString(timeResult, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
            });
            WindowDialogHelper.showColoredDialog(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
        }
    }

    @Override
    public void setUpUnitField(int currentUnit, int type) {
        // type is a string-array resource id; 0 means the field has no selectable units, so only
        // the fixed unit label is shown.
        if (type != 0) {
            ArrayList<DropDownModel> items = new ArrayList<>();
            String[] typeDatas = getResources().getStringArray(type);
            dropdownItems = typeDatas;
            // Each entry is "label=number": the label is shown and the number is matched against
            // currentUnit. With {"kg=1", "lb=2"} and currentUnit 2, both the dropdown and the
            // label read "lb".
            for (String data : typeDatas) {
                DropDownModel model = DialogHelper.createDropDownModel(data);
                model.setText(data.split("=")[0]);
                items.add(model);
                if (currentUnit == Integer.parseInt(data.split("=")[1])) {
                    String name = data.split("=")[0];
                    ddvUnits.setText(name);
                    lblUnits.setText(name);
                }
            }
            ddvUnits.setupSelectionDialog(this, items, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel selectedItem) {
                    // value stays 0 when the number can't be parsed, and 0 or the unit already in
                    // use makes the selection a no-op.
                    int value = 0;
                    try {
                        value = Integer.parseInt(((String) selectedItem.getObject()).split("=")[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (value != 0 && value != presenter.getCurrentUnit()) {

                        // The dropdown stays disabled until onUpdatingUnitSuccess or
                        // onUpdatingUnitFailure enables it again; the new label is shown at once
                        // and put back on failure.
                        ddvUnits.setEnabled(false);
                        presenter.updateUnitSettings(value);
                        ddvUnits.setText(((String) selectedItem.getObject()).split("=")[0]);
                    }
                }
            });
            // The isViewActive tag records whether the dropdown may be shown at all;
            // showValueFieldWithAnimation reads it so a fade-in doesn't reveal the dropdown while
            // editing.
            ddvUnits.setTag(R.id.isViewActive, !isUpdateProcess);
            ddvUnits.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
            lblUnits.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);
        } else {
            ddvUnits.setVisibility(View.GONE);
            ddvUnits.setTag(R.id.isViewActive, false);
            lblUnits.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares value with every "="-separated part of each entry, the label included, and returns
     * the label of the first entry with a match. For 2 with {"kg=1", "lb=2"} it returns "lb"; with
     * no match it returns "".
     */
    private String getDropDownTextFor(int value, String[] items) {
        for (String text : items) {
            String[] values = text.split("=");
            for (String part : values) {
                if (part.equalsIgnoreCase("" + value)) {
                    return text.split("=")[0];
                }
            }
        }
        return "";
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Without extras the fields keep their defaults: entry, TYPE and hasAttachment stay null, the
     * ids stay "".
     */
    private void getExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            entry = (Entry) bundle.getSerializable("MODEL");
            TYPE = bundle.getString("TYPE");
            TRACKER_ID = bundle.getString("TRACKER_ID");
            TRACKABLEID = bundle.getString("TRACKABLEID");
            patientId = bundle.getString("patientId");
            patientUserIdId = bundle.getString("PATIENTUSER_ID");
            hasAttachment = bundle.getBoolean("HAS_ATTACHMENT", false);
            if (TYPE != null && !TYPE.trim().isEmpty()) {
                setActionBarTitle(TYPE);
            }

            // Edit mode is chosen only by whether a serialized "MODEL" entry was passed.
            isUpdateProcess = entry != null;
        }
    }


    private void getMinYForBelowValues() {
        // Uses on-screen Y positions, so it is only valid after layout; init posts it for that
        // reason.
        animateDy = grpValueFields.getY() + AppUtils.dpToPx(15.0F, getResources()) - lytBelowValue.getY();
    }

    private void init() {
        editTextDate = findViewById(R.id.editTextDate);
        fileUploadView = findViewById(R.id.fileUploadView);
        txtValue = findViewById(R.id.txtValue);
        rad1 = findViewById(R.id.rad1);
        rad2 = findViewById(R.id.rad2);
        rad3 = findViewById(R.id.rad3);
        ddvUnits = findViewById(R.id.ddvUnits);
        lblTestResult = findViewById(R.id.lblTestResult);
        lblUnits = findViewById(R.id.lblUnits);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        editTextNotes = findViewById(R.id.editTextNotes);
        relDateTop = findViewById(R.id.relDateTop);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        grpValueFields = findViewById(R.id.grpValueFields);
        grpRadioButtons = findViewById(R.id.grpRadioButtons);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);

        attachImageModels = new ArrayList<>();
        // measure only after layout so that the Y positions are known
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });
        ERR_UPLOAD_INCOMPLETE = getString(R.string.err_upload_incomplete);
        // Must be built before setAction, which iterates it.
        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};

    }

    private void setAction() {
        relDateTop.setOnClickListener(this);
        for (final RadioButtonCustom rad : radioGroup) {
            setActionsForRadioButton(rad);
        }
    }

    private void setActionsForRadioButton(final RadioButtonCustom rad) {

        // The listener ignores isChecked: any change makes the tapped button the selected one and
        // shows or hides the value field with animation.
        rad.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showValueField(rad, true);
            }
        });
    }

    private void onPressingSaveTracker() {

        // A save while the presenter reports a call in progress only shows a toast, so the entry
        // is not submitted twice.
        if (!presenter.isAPICallInProgress()) {
            TrackableFieldOptionModel model = null;
            RadioButtonCustom rad = null;
            // The first checked button in order rad1, rad2, rad3 wins; with none checked, model
            // stays null and the presenter receives a null test result.
            if (rad1.getChecked()) {
                rad = rad1;
                model = (TrackableFieldOptionModel) rad.getTag();
            } else if (rad2.getChecked()) {
                rad = rad2;
                model = (TrackableFieldOptionModel) rad.getTag();
            } else if (rad3.getChecked()) {
                rad = rad3;
                model = (TrackableFieldOptionModel) rad.getTag();
            }


            presenter.validateFields(
                    new AddTrackerChoiceWithSingleFieldDataSet()
                            .setPatientId(patientId)
                            .setPatientUserId(patientUserIdId)
                            .setTrackerEntryId(entry == null ? "-1" : entry.getPersonalHealthRecordItemEntry().getId())
                            .setTakenOn(editTextDate.getText())
                            .setTestResult(model)
                            .setValue(txtValue.getText())
                            .setNote(editTextNotes.getText())
                            .setAttachmentIds(attachImageModels)
                            .setType(TYPE)
                            .setTrackableId(TRACKABLEID)
                    , !isUpdateProcess);
        } else {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
        }
    }

    private void populateFields(String type, Data data) {
        // A blank trackable id gives no field names to match, so the form stays as the presenter
        // set it.
        if (type == null || type.trim().isEmpty()) {
            return;
        }
        String radioButtonName = TrackerUtils.getFieldForRadioButton(type);
        String textfieldName = TrackerUtils.getFieldForTextField(type);
        // Field names are compared case-insensitively; fields matching neither the radio name nor
        // the text name are skipped.
        for (Field field : data.getFields()) {
            if (field.getName().equalsIgnoreCase(radioButtonName)) {
                populateRadioButtons(field);
            } else if (field.getName().equalsIgnoreCase(textfieldName)) {
                populateTextfield(field);
            }
        }
    }

    private void populateRadioButtons(Field field) {
        setValueForRadioButtons(field.getValue());
    }

    private void populateTextfield(Field field) {
        // A blank stored value leaves the value field as it is.
        if (field.getValue() == null || field.getValue().trim().isEmpty()) {
            return;
        }
        txtValue.setText(field.getValue());
    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    private void preBackPressed() {
        // A unit change counts as a result even without saving, so the caller receives RESULT_OK
        // when the unit differs from the original.
        if (presenter.getOriginalUnit() != presenter.getCurrentUnit()) {
            setResult(Activity.RESULT_OK);
        }
        // Leaving is allowed straight away only when no upload is pending; otherwise the warning
        // dialog asks first.
        if (isAttachmentComplete()) {
            finish();
        } else {
            showDialog();
        }
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets picker results before the base class handles them.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isAttachmentComplete() {
        return !fileUploadView.hasPendingUploads();
    }

    private void setUpRadioButton(RadioButtonCustom radioButtonCustom, List<TrackableFieldOptionModel> options, int index) {

        // An index past the end or a null option leaves the button untouched with no tag, and
        // setValueForRadioButtons then skips it.
        if (options.size() > index) {
            TrackableFieldOptionModel option = options.get(index);
            if (option != null) {
                radioButtonCustom.getTextView().setText(option.getLabel());
                radioButtonCustom.setTag(option);
            }

        }
    }

    @Override
    public void setUpRadioButtons(TrackableFieldModel radioButtonField) {
        if (radioButtonField == null) {
            return;
        }
        // Buttons beyond the option count are hidden; a null options list leaves all three as they
        // are.
        grpRadioButtons.setVisibility(View.VISIBLE);
        lblTestResult.setText(radioButtonField.getLabel());
        if (radioButtonField.getOptions() != null) {
            if (radioButtonField.getOptions().size() > 0) {
                setUpRadioButton(rad1, radioButtonField.getOptions(), 0);
            } else {
                rad1.setVisibility(View.GONE);
            }
            if (radioButtonField.getOptions().size() > 1) {
                setUpRadioButton(rad2, radioButtonField.getOptions(), 1);
            } else {
                rad2.setVisibility(View.GONE);
            }
            if (radioButtonField.getOptions().size() > 2) {
                setUpRadioButton(rad3, radioButtonField.getOptions(), 2);
            } else {
                rad3.setVisibility(View.GONE);
            }
        }

        // The field's default value preselects the matching option without animation.
        setValueForRadioButtons(radioButtonField.getDefaultValue());
    }

    @Override
    public void setUpTextField(TrackableFieldModel textfield) {
        if (textfield == null) {
            return;
        }
        txtValue.setHintTextAppearance(textfield.getLabel());
        txtValue.setTag(textfield);
        // "Decimal" (any case) gives a numeric keyboard that allows a decimal point; any other
        // type gives plain text input.
        txtValue.setInputType("Decimal".equalsIgnoreCase(textfield.getType()) ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
        lblUnits.setText(textfield.getUnit());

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
    public void showMaxRangeValidationErrorForValue() {
        txtValue.setError(getString(R.string.error_value_greater));
    }

    @Override
    public void showInvalidReadingErrorForValue() {
        txtValue.setError(getString(R.string.err_invalid_reading));
    }

    @Override
    public void showMinRangeValidationErrorForValue() {
        txtValue.setError(getResources().getString(R.string.error_value_less));
    }

    @Override
    public void showEmptyValidationErrorForValue() {
        txtValue.setError(getString(R.string.error_mandatory_field_missing));
    }

    @Override
    public void showEmptyValidationErrorForForm() {
        // The message names both the value field's hint and the choice label, so the user sees
        // which two inputs are empty.
        AppUtils.showToast(this, getString(R.string.err_empty_form_with_radio_buttons_and_textfield_message, txtValue.getHintText(), lblTestResult.getText()), Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyValidationErrorForRadioButtons() {
        AppUtils.showToast(this, getString(R.string.err_empty_radio_buttons_message, lblTestResult.getText()), Toast.LENGTH_SHORT);

    }

    @Override
    public void onAPISuccess(AddTrackerEntry model) {
        Intent intent = new Intent();
        // The saved entry goes back to the caller under the "PersonalHealthRecordItemEntry" key.
        intent.putExtra("PersonalHealthRecordItemEntry", model.getEntry());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdatingUnitSuccess(int unit) {
        ddvUnits.setEnabled(true);
        AppUtils.showToast(this, getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
    }

    @Override
    public void onUpdatingUnitFailure(int unit) {
        ddvUnits.setEnabled(true);
        // Restores the dropdown label of the unit the presenter reports, undoing the optimistic
        // change made on selection.
        ddvUnits.setText(getDropDownTextFor(unit, dropdownItems));

    }

    @Override
    public void onAPIFailure() {
    }


    @Override
    public void showAttachmentNotCompleteError() {
        AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
    }

    @Override
    public void showValueField(final RadioButtonCustom radSelected, boolean animate) {
        // A null button, for example when no stored value matched, leaves both selection and
        // layout unchanged.
        if (radSelected == null) {
            return;
        }
        for (final RadioButtonCustom rad : radioGroup) {
            // The check states are set 100ms later, one runnable per button: the selected one is
            // checked and every other one is unchecked.
            rad.postDelayed(rad == radSelected ? new Runnable() {
                @Override
                public void run() {
                    rad.setChecked(true);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    rad.setChecked(false);
                }
            }, 100);

        }

        // Requires radSelected to carry the option tag that setUpRadioButton assigns; its
        // secondary flag decides whether the value field is shown.
        boolean show = ((TrackableFieldOptionModel) radSelected.getTag()).getShowSecondary();

        if (animate) {
            showValueFieldWithAnimation(show);
        } else {
            // The non-animated path jumps straight to the end state; the translation is posted
            // after the measuring runnable queued in init, so animateDy is set first.
            grpValueFields.setAlpha(show ? 1 : 0);
            lytBelowValue.post(new Runnable() {
                @Override
                public void run() {
                    lytBelowValue.setTranslationY(show ? 0 : animateDy);
                }
            });
        }
        // When the value field is hidden, the keyboard is closed and focus moves from it to the
        // notes field, so no one types into a hidden field.
        if (!show) {
            AppUtils.hideKeyboard(this);
            if (txtValue.hasFocus()) {
                txtValue.post(new Runnable() {
                    @Override
                    public void run() {
                        editTextNotes.requestFocus();
                    }
                });

            }
        }
    }

    private void showValueFieldWithAnimation(final boolean show) {
        // Stops running animations first so a quick change of choice starts from the current
        // state.
        grpValueFields.clearAnimation();
        lytBelowValue.clearAnimation();
        grpValueFields.animate().alpha(show ? 1 : 0).setDuration(750).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding is completed only after the 750ms fade, so the value field stays visible
                // while it fades out.
                if (!show) {
                    txtValue.setVisibility(View.INVISIBLE);
                    ddvUnits.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The lower layout slides over the same 750ms as the fade: back to 0 when showing,
                // to animateDy when hiding.
                lytBelowValue.animate().setDuration(750).translationY(show ? 0 : animateDy).start();

                if (show) {
                    txtValue.setVisibility(View.VISIBLE);
                    // The dropdown reappears only when its isViewActive tag is Boolean true, which
                    // setUpUnitField sets only for a new entry with units.
                    if (ddvUnits.getTag(R.id.isViewActive) != null && ddvUnits.getTag(R.id.isViewActive) instanceof Boolean && (Boolean) ddvUnits.getTag(R.id.isViewActive)) {
                        ddvUnits.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).start();
    }

    private void setValueForRadioButtons(String value) {
        // A null value is treated as ""; the value is trimmed and compared case-insensitively with
        // each tagged option in button order, and the first match is selected.
        value = value == null ? "" : value.trim();
        RadioButtonCustom radioButtonCustom = null;
        if (rad1.getTag() != null && ((TrackableFieldOptionModel) rad1.getTag()).getValue().equalsIgnoreCase(value)) {
            radioButtonCustom = rad1;
        } else if (rad2.getTag() != null && ((TrackableFieldOptionModel) rad2.getTag()).getValue().equalsIgnoreCase(value)) {
            radioButtonCustom = rad2;
        } else if (rad3.getTag() != null && ((TrackableFieldOptionModel) rad3.getTag()).getValue().equalsIgnoreCase(value)) {
            radioButtonCustom = rad3;
        }
        showValueField(radioButtonCustom, false);
    }

    private void showDialog() {

        // The four texts go to the dialog as title, message, cancel button and OK button; colors
        // lists a color for each in the same order.
        String[] texts = new String[]{
                getString(R.string.vp_dialog_title_warning),
                getString(R.string.vp_dialog_incomplete_upload),
                getString(R.string.vp_dialog_button_cancel),
                getString(R.string.vp_dialog_button_ok)
        };

        int[] colors = new int[]{
                AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)};

        FourViewDialog dialog = new FourViewDialog(this, texts, colors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // OK leaves the screen even though uploads are still pending; cancel keeps the
                // user on the form.
                finish();
            }

            @Override
            public void negativeClicked() {
            }
        });
        dialog.show();
    }
}
