/*
 * Shows a form for adding a vaccination to a patient's record, or for editing the one passed in
 * the starting intent, and saves it through VaccinationService. The save button calls validate,
 * which requires the disease name and the date before addPatientVaccination sends the form as
 * parallel key and value arrays. ADDING_PHR stays set while that request is open, so a second tap
 * only shows a notice. On failure the flag is cleared and setError maps the server's field errors
 * onto the form. On success the saved vaccination is returned with RESULT_OK and the screen
 * closes.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccinationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service.VaccinationService;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVaccinationActivity extends BaseActivity {

    //Widgets
    private FloatingEditTextExt txtVaccineName;
    private FloatingEditTextExt txtDiseaseName;
    private RelativeLayout timeTopLayoutStartDate;
    private FloatingEditTextExt txtVaccinationOn;
    private FloatingEditTextExt txtDetails;
    private FloatingEditTextExt txtLotNumber;
    private FloatingMultiLineEditTextExt txtNotes;

    //String Constants
    private String INFO_ADDING_PHR;
    private String ERR_FUTURE_DATE;

    //Boolean globals
    private boolean ADDING_PHR;

    private String patientId;
    private String patientUserId;

    private Vaccination vaccination;

    @Override
    public int setActionBarTitle() {
        // The title depends on whether getExtra found a vaccination in the intent.
        return vaccination==null?R.string.add_vaccination_title_bar_text:R.string.edit_vaccination_title_bar_text;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_vaccination;
    }

    @Override
    public String getActivityId() {
        return AddVaccinationActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate, so vaccination is already set if the base
        // activity asks for the title while it is being created.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setAction();

        if(vaccination != null){
            setValues(vaccination);
        }

    }

    private void getExtra() {
        // getExtras must not be null, so the activity has to be started with extras. A missing
        // patientId or patientUserId is read as null, and a missing vaccination extra means add
        // mode.
        this.patientId=getIntent().getExtras().getString("patientId");
        this.patientUserId=getIntent().getExtras().getString("patientUserId");
        this.vaccination = (Vaccination) getIntent().getSerializableExtra("vaccination");
    }


    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back,0,0,R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick() {
        this.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // While a save is in flight, a tap only shows the notice, so no second request is sent.
        if (!ADDING_PHR){
            validate();
        }else{
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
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

    /**
     * This method is used to initialize widgets shown in the layout
     * @param savedInstanceState
     */
    private void init(Bundle savedInstanceState) {


        txtDiseaseName = (FloatingEditTextExt) findViewById(R.id.txtDiseaseName);
        timeTopLayoutStartDate  = (RelativeLayout) findViewById(R.id.timeTopLayoutStartDate);
        txtVaccinationOn =  (FloatingEditTextExt) findViewById(R.id.txtVaccinatedOn);
        txtDetails = (FloatingEditTextExt) findViewById(R.id.txtDetails);
        txtVaccineName = (FloatingEditTextExt) findViewById(R.id.txtVaccineName);
        txtLotNumber = (FloatingEditTextExt) findViewById(R.id.txtLotNumber);
        txtNotes = (FloatingMultiLineEditTextExt) findViewById(R.id.txtNotes);


        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);

        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);

        //Boolean globals
        ADDING_PHR = false;

    }

    /**
     * This method is used to define the global actions of this activity
     */
    private void setAction() {
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                if (!txtVaccinationOn.getText().trim().isEmpty()) {
                    cal.setTimeInMillis(AppUtils.parseMillis(txtVaccinationOn.getText(),"dd MMM yyyy"));
                }
                DateCustomDialog(AddVaccinationActivity.this, txtVaccinationOn);
            }
        });
    }


    /**
     * This method is used to set all values displayed on activity(XML)
     *
     */
    private void setValues(Vaccination vaccination) {
        // Each field is filled only when the stored value is not blank, and the value is always
        // trimmed; a blank value leaves the field as the layout has it.
        if (vaccination.getDiseaseName() != null && !vaccination.getDiseaseName().trim().isEmpty()){
            txtDiseaseName.setText(vaccination.getDiseaseName().trim());
        }
        if (vaccination.getVaccinatedDate() != null && !vaccination.getVaccinatedDate().trim().isEmpty()){
            // The shown date must stay in dd MMM yyyy, the pattern addPatientVaccination uses to
            // turn the text back into milliseconds; the record's date is converted with dd/MM/yyyy
            // as the other pattern.
            txtVaccinationOn.setText(AppUtils.formatDateString(vaccination.getVaccinatedDate().trim(),"dd MMM yyyy","dd/MM/yyyy"));
        }
        if (vaccination.getName() != null && !vaccination.getName().trim().isEmpty()){
            txtVaccineName.setText(vaccination.getName().trim());
        }
        if (vaccination.getDetails() != null && !vaccination.getDetails().trim().isEmpty()){
            txtDetails.setText(vaccination.getDetails().trim());
        }
        if (vaccination.getLot() != null && !vaccination.getLot().trim().isEmpty()){
            txtLotNumber.setText(vaccination.getLot().trim());
        }
        if (vaccination.getNotes() != null && !vaccination.getNotes().trim().isEmpty()){
            txtNotes.setText(vaccination.getNotes().trim());
        }
    }

    /**
     * Pre validation check before add PHR api is called
     * Shows an error on the first empty mandatory field
     */
    private void validate() {
        AppUtils.hideKeyboard(this);

        // Checks run in order and stop at the first empty field, so only one error shows at a
        // time; the remaining fields are optional.
        if (AppUtils.isEditTextEmpty(txtDiseaseName.getEditText())){
            txtDiseaseName.setError(getResources().getString(R.string.error_mandatory_field_missing));
        }else if (AppUtils.isEditTextEmpty(txtVaccinationOn.getEditText())){
            txtVaccinationOn.setError(getResources().getString(R.string.error_mandatory_field_missing));
        }else{
            addPatientVaccination();
        }

    }

    /**
     * This method is used to make the API call that saves the vaccination
     * Returns the saved vaccination to the caller on success, shows the errors on failure
     */
    private void addPatientVaccination() {

        // Set before the request starts and cleared only in serviceFailed; on success the activity
        // finishes instead.
        ADDING_PHR = true;
        VaccinationService service = VaccinationService.getInstance();
        // Keys and values are matched by position, 12 each, so a key added or moved here needs its
        // value at the same index below. "name" carries the disease name and "vaccName" the
        // vaccine name; validation maps "name" back to the disease field in the same way.
        String[] keys = new String[]{
                "patientId",
                "patientUserId",
                "vaccinationId",
                "name",
                "details",
                "note",
                "lotNumber",
                "vaccinationDateText",
                "vaccName",
                "token",
                "timezoneOffset",
                "tz"
        } ;
        // vaccinationId is an empty string in add mode and the existing record's id when editing.
        // The shown date is sent as a milliseconds string parsed with the pattern it is displayed
        // in.
        String[] values = new String[]{
                patientId,
                patientUserId,
                vaccination!=null?vaccination.getVaccinationId():"",
                txtDiseaseName.getText().toString().trim(),
                txtDetails.getText().toString().trim(),
                txtNotes.getText().toString().trim(),
                txtLotNumber.getText().toString().trim(),
                AppUtils.toMillisString(txtVaccinationOn.getText().toString().trim(),"dd MMM yyyy"),
                txtVaccineName.getText().toString().trim(),
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId()
        } ;
        service.addVaccination(this, keys, values, new VaccinationService.ServiceListenerNew<PatientVaccinationDetail>() {

            @Override
            public void serviceSuccess(PatientVaccinationDetail response) {
                Intent intent = new Intent();
                // The saved record goes back under the same "vaccination" key this screen reads
                // its input from, so the caller can read it the same way.
                intent.putExtra("vaccination",response.getVaccination());
                AddVaccinationActivity.this.setResult(RESULT_OK, intent);
                finishAcitivity();
            }

            @Override
            public void serviceFailed(String cachedResponse) {
                ADDING_PHR = false;
                setError(cachedResponse);
            }

        }, ApiEndpoints.saveVaccination);

    }


    /**
     * Walks the server's field errors in order. The first "name" entry (case-insensitive) marks
     * the disease name field and the first "note" entry marks the notes field, and either one ends
     * the loop; any other field is shown as a toast and the loop goes on. For example, [lotNumber,
     * name, note] gives a toast for lotNumber and an error on the disease name, and note is never
     * reached. An entry without field or message is skipped.
     */
    public void validation(JSONArray fieldsArray){
        for (int index = 0; index < fieldsArray.length(); index++){
            try {
                JSONObject errObject = fieldsArray.getJSONObject(index);
                String fieldName = errObject.getString("field");
                String msg = errObject.getString("message");
                if (fieldName.equalsIgnoreCase("name")){
                    txtDiseaseName.setError(msg);
                    break;
                }else if (fieldName.equalsIgnoreCase("note")){
                    txtNotes.setError(msg);
                    break;
                }else{
                    AppUtils.showToast(this, fieldName+" "+msg, Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {

            }
        }
    }





    private void finishAcitivity() {
        this.finish();
    }


    public void setError(String cachedResponse) {
        try {

            // Any exception, including a failure text that is not JSON, is caught below and
            // ignored, and the form then shows no field error.
            JSONObject jCachedResponse = new JSONObject(cachedResponse);
            // handleApiError sees the response first. Field errors are mapped only when it returns
            // 0 and the body has a msg object with an errors array.
            int error = AppUtils.handleApiError(jCachedResponse, this);

            if (error == 0 && jCachedResponse.has("msg")) {

                JSONObject jMsg = jCachedResponse.getJSONObject("msg");

                if (jMsg.has("errors")){
                    JSONArray errors = jMsg.getJSONArray("errors");
                    validation(errors);
                }

            }

        } catch (Exception e) {
        }
    }
}
