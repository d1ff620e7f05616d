/*
 * Lets the user add a new family medical history entry or edit an existing one: pick a family
 * member from a dropdown, type the history text, and save it. A "familyHistory" extra switches the
 * screen to edit mode, which changes the title, pre-fills the fields and sends that entry's id
 * with the save. Saving goes through validate and then addFamilyMedicalHistory. The ADDING_PHR
 * flag stays set while a save request is outstanding. On success the saved entry is returned to
 * the caller with RESULT_OK and the activity finishes.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistoryDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.service.FamilyHistoryService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

public class AddFamilyMedicalHistory extends BaseActivity {

    /**
     * INFO_ADDING_PHR holds the message shown when save is tapped while a request is still
     * running.
     */
    private String patientId, patientUserId, INFO_ADDING_PHR;
    private DropDownView ddvFamilyMembers;
    private AutoEditTextExtCount txtMedicalHistory;
    /**
     * True from the moment a save request is sent until its success or failure callback runs.
     */
    private boolean ADDING_PHR;
    /**
     * Null when adding a new entry; non-null means editing, and it drives the title, the
     * pre-filled fields and the "id" parameter.
     */
    private FamilyHistory familyHistory;

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // While a save is in flight, further taps only show a toast, so no second request is sent.
        if (!ADDING_PHR)
            validate();
        else
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public int[] setToolBarIcons() {
        int mainButtonIcon = R.drawable.notifications_save_icon;
        return new int[]{R.drawable.logo_back, 0, 0, mainButtonIcon};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_family_medical_history;
    }

    @Override
    public int setActionBarTitle() {
        // Reads familyHistory, so it gives the right title only after getExtra has run.
        return familyHistory == null ? R.string.add_family_medical_history_title_bar_text
                : R.string.edit_family_medical_history_title_bar_text;
    }

    @Override
    public String getActivityId() {
        return AddFamilyMedicalHistory.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so familyHistory is already set if the base class
        // asks for the title during its own onCreate.
        getExtra();

        super.onCreate(savedInstanceState);
        // init must run before the next two calls, because they use the views it looks up.
        init(savedInstanceState);
        setFamilyMembersOnDropBox();

        if(familyHistory != null) {
            setValues(familyHistory);
        }
    }

    private void getExtra() {
        // The launching intent must carry extras; the list screen always puts both ids.
        patientUserId = getIntent().getExtras().getString("patientUserId");
        patientId = getIntent().getExtras().getString("patientId");
        familyHistory = (FamilyHistory) getIntent().getSerializableExtra("familyHistory");
    }

    private void setFamilyMembersOnDropBox() {
        ArrayList<DropDownModel> models = new ArrayList<>();
        // An array entry may hold comma-separated parts; an entry written as "Name,extra" is shown
        // as "Name".
        String[] familyMembers = getResources().getStringArray(R.array.add_family_history_family_member);
        for (String s : familyMembers) {
            DropDownModel dropDownModel = DialogHelper.createDropDownModel(s);
            // The shown name is the part before the first comma
            dropDownModel.setName(s.split(",")[0]);
            models.add(dropDownModel);
        }

        ddvFamilyMembers.setupSelectionDialog(this, models, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel t) {
                // The selected model's object is read as a string, and only its text before the
                // first comma is put in the field.
                String value = (String) t.getObject();
                String[] spltValue = value.split(",");
                ddvFamilyMembers.setText(spltValue[0]);
            }
        });
    }

    private void init(Bundle savedInstanceState) {
        ddvFamilyMembers = (DropDownView) findViewById(R.id.ddvFamilyMembers);
        txtMedicalHistory = (AutoEditTextExtCount) findViewById(R.id.txtMedicalHistory);

        ddvFamilyMembers.setTextColor(AppUtils.getColor2(this, R.color.app_label_color_secondary));
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ADDING_PHR = false;
    }

    private void setValues(FamilyHistory familyHistory) {
        // Only non-blank stored values overwrite the fields; a blank key leaves the dropdown
        // empty, and validate will then flag it.
        if(familyHistory.getKey() != null && !familyHistory.getKey().trim().isEmpty()) {
            ddvFamilyMembers.setText(familyHistory.getKey());
        }

        if(familyHistory.getValue() != null && !familyHistory.getValue().trim().isEmpty()) {
            txtMedicalHistory.setText(familyHistory.getValue());
        }
    }

    /**
     * Checks the member before the text, so only the first missing field gets an error, and the
     * save starts only when both checks pass.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isEditTextEmpty(ddvFamilyMembers.getEditText())) {
            ddvFamilyMembers.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (TextUtils.isEmpty(txtMedicalHistory.getText())) {
            txtMedicalHistory.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            addFamilyMedicalHistory();
        }
    }

    private void addFamilyMedicalHistory() {
        ADDING_PHR = true;
        // The two arrays are parallel, with nine names matched to nine values by index. "id" is
        // the entry's id as text when editing and an empty string when adding, and both user texts
        // are trimmed.
        FamilyHistoryService.getInstance().addFamilyMedicalHistory(this, new String[] { "patientId", "patientUserId",
                        "id", "entryKey", "entryValue", "pageName", "token", "timezoneOffset", "tz"},
                new String[] {patientId, patientUserId , (familyHistory != null) ? familyHistory.getFamilyhistoryid()+"" : "",  ddvFamilyMembers.getText().toString().trim(),
                        txtMedicalHistory.getText().toString().trim(), "familyhistory",
                        AppPrefs.getUserAuthToken(AddFamilyMedicalHistory.this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId() }, new FamilyHistoryService.ServiceListener<PatientFamilyHistoryDetail>() {
            @Override
            public void serviceSuccess(PatientFamilyHistoryDetail obj) {
                // Clears the flag, then hands the entry from the response back under the same
                // "familyHistory" key the list screen uses.
                ADDING_PHR = false;
                Intent intent = new Intent();
                intent.putExtra("familyHistory", obj.getFamilyHistory());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void serviceFailed() {
                // On failure only the flag is reset; the screen stays open with its input, so the
                // user can save again.
                ADDING_PHR = false;
            }
        }, ApiEndpoints.saveGeneralPhrItem);
    }
}
