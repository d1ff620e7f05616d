/*
 * Lets a user add a new contraindication for a patient, or edit one passed in by the caller, then
 * save it to the server and hand the saved item back. The intent extras decide the mode: a
 * `contraindication` extra means edit mode, and its absence means add mode. The mode sets the
 * title, the activity id and the id sent with the save. The save action runs validate, then
 * addPatientContraindication. The ADDING_PHR flag blocks a second submit while a request is in
 * flight. On success the activity returns RESULT_OK with the saved item and finishes.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.Contraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindicationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.service.ContraindicationService;

public class AddContraindicationActivity extends BaseActivity {
    private AutoEditTextExtCount txtContraindication;
    private String patientId;
    /**
     * True from the moment a save request is sent until it fails. After a successful save the
     * activity finishes, so the flag is not reset on that path.
     */
    private boolean ADDING_PHR;
    /**
     * Null in add mode. In edit mode it holds the item from the caller, which supplies the id sent
     * on save and the text shown at start.
     */
    private Contraindication contraindication;
    private String patientUserId;
    private String INFO_ADDING_PHR;


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_contraindication;
    }

    @Override
    public String getActivityId() {
        return contraindication == null ? "Add" + "ContraIndicationActivity" : "Edit" + "ContraIndicationActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return contraindication == null ? R.string.add_contraindication_title_bar_text : R.string.edit_contraindication_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before `super.onCreate`, so any call the base setup makes to
        // `getActivityId` or `setActionBarTitle` already sees whether an item is being edited.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (contraindication != null) {
            setValues(contraindication);
        }
    }

    /**
     * Assumes the launching intent carries extras; `getExtras()` is dereferenced directly. The
     * list screen always supplies `patientId` and `patientUserId`.
     */
    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        contraindication = (Contraindication) getIntent().getSerializableExtra("contraindication");
    }

    private void init(Bundle savedInstanceState) {
        txtContraindication = (AutoEditTextExtCount) findViewById(R.id.txtContraindication);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ADDING_PHR = false;
    }

    private void setValues(Contraindication contraindication) {
        // Only a non-blank value is shown, and it is shown trimmed, so an empty or whitespace-only
        // stored value leaves the field untouched.
        if (contraindication.getValue() != null && !contraindication.getValue().trim().isEmpty()) {
            txtContraindication.setText(contraindication.getValue().trim());
        }
    }


    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // While a request is pending, a second save tap only shows the info toast, so the same
        // entry is not posted twice.
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }

    }

    private void validate() {
        AppUtils.hideKeyboard(AddContraindicationActivity.this);
        // Checks run in order: the empty check first, then the length limit on the trimmed text.
        // For example, 101 characters after trimming set the length error and nothing is sent.
        if (TextUtils.isEmpty(txtContraindication.getText())) {
            txtContraindication.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        if (txtContraindication.getText().trim().length() > 100) {
            txtContraindication.setError(getResources().getString(R.string.error_add_contraindication_length));
            return;
        }
        addPatientContraindication();
    }

    private void addPatientContraindication() {
        ADDING_PHR = true;
        // The key and value arrays are parallel, so each value must stay at the same index as its
        // key. The id is empty when adding and the existing item's id when editing, and that is
        // the only thing that tells the endpoint to create rather than update.
        ContraindicationService.getInstance().addContraindication(this,
                new String[]{"patientId", "patientUserId", "id", "entryKey", "entryValue", "pageName", "token", "timezoneOffset", "tz"},
                new String[]{patientId,
                        patientUserId,
                        contraindication != null ? contraindication.getId() + "" : "",
                        "contraindication",
                        txtContraindication.getText().toString().trim(),
                        "contraindication",
                        AppPrefs.getUserAuthToken(AddContraindicationActivity.this),
                        AppUtils.getUtcOffset(),
                        AppUtils.getTimeZoneId()}
                ,
                new ContraindicationService.ServiceListener<PatientContraindicationDetail>() {
                    @Override
                    public void serviceFailed() {
                        // Re-enables the save button path so the user can retry after a failed
                        // request.
                        ADDING_PHR = false;
                    }

                    @Override
                    public void serviceSuccess(PatientContraindicationDetail patientContraindicationDetail) {
                        Intent intent = new Intent();
                        // The saved item from the response goes back to the caller under the same
                        // `contraindication` key used to launch an edit.
                        intent.putExtra("contraindication", patientContraindicationDetail.getContraindication());
                        setResult(Activity.RESULT_OK, intent);
                        finishAcitivity();
                    }
                }, ApiEndpoints.saveGeneralPhrItem);
    }

    private void finishAcitivity() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }
}
