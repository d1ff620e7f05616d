/*
 * Collects a new patient's details, checks them and sends them as one form request, then returns
 * the created patient to the caller. onCreate binds the views and gender choices, wires the date
 * and upload pickers, and starts the country and client organization requests, which
 * CountryListCallback and OrganizationListCallback handle. Country and organization choices come
 * back through onFilter and are kept as ids. Each upload view keeps its own images, and a picker
 * result goes back to the view that opened it. The save button runs validate and then addPatient,
 * and isSent keeps it to one request at a time.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import api.ApiService;
import api.ContinuousCareController;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.MaxDateRescheduleDialog;
import app.session.AppPrefs;
import app.util.AppUtils;
import filter.FilterListener;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.AddPatientResponse;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;

import java.util.ArrayList;

/**
 * Screen for adding a new patient to the organization: name, contact, date of birth, gender,
 * country, client organization and the identification, insurance and national health id images.
 * On success the caller gets RESULT_OK with the new patient under "patient".
 */
public class AddPatientActivity extends BaseActivity implements FilterListener {
    /**
     * The date of birth is shown in this format and sent as dd-MM-yyyy.
     */
    public final String DATE_FORMAT = "dd MMM yyyy";
    /**
     * Set to this in onCreate, so other code can reach the screen as a BaseActivity.
     */
    public BaseActivity activity;
    public FloatingEditTextExt txtFirstName, txtLastName, txtEmail, txtPhone, txtDoB, edtNHID, edtOffID, edtInsurance;
    public DropDownView ddvGender, edtCountry, edt_Organization;
    public View baseOrganization, mainOrganization;
    public ArrayList<DropDownModel> dropOrganizationArrayList;
    public CentralFileUploadView officialFileUploadView, insuranceFileUploadView, nhIdFileUploadView;
    /**
     * Sent as is when no gender was picked; otherwise it holds the code part of the chosen
     * gender_code item.
     */
    private String gender = "-1";
    /**
     * Country and client organization ids set by onFilter; both are sent as empty strings when
     * nothing was chosen.
     */
    private String countryId = "";
    private String clientOrganizationId = "";
    /**
     * True from the start of addPatient until the request fails; on success the screen finishes,
     * so it is never reset then.
     */
    private boolean isSent;
    /**
     * The upload view whose picker was opened last; the pick result goes to it alone.
     */
    private CentralFileUploadView activeUploadView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_patient;
    }

    @Override
    public String getActivityId() {
        return "AddPatientActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_patient_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // init must run before setAction, which puts listeners on the views that init binds.
        init();
        setAction();
        // The country and organization requests start only once the views exist.
        getCountries();
        getClientOrganizations();
    }

    private void init() {
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtEmail = findViewById(R.id.txtEmail);
        txtPhone = findViewById(R.id.txtPhone);
        txtDoB = findViewById(R.id.txtDoB);
        edtNHID = findViewById(R.id.edtNHID);
        edtOffID = findViewById(R.id.edtOffID);
        edtInsurance = findViewById(R.id.edtInsurance);
        ddvGender = findViewById(R.id.ddvGender);
        edtCountry = findViewById(R.id.edtCountry);
        edt_Organization = findViewById(R.id.edt_Organization);
        baseOrganization = findViewById(R.id.baseOrganization);
        mainOrganization = findViewById(R.id.mainOrganization);
        officialFileUploadView = findViewById(R.id.officialFileUploadView);
        insuranceFileUploadView = findViewById(R.id.insuranceFileUploadView);
        nhIdFileUploadView = findViewById(R.id.nhIdFileUploadView);
        dropOrganizationArrayList = new ArrayList<>();
        // The organization field shows only once the server returns client organizations.
        edt_Organization.setVisibility(View.GONE);
        baseOrganization.setVisibility(View.GONE);
        mainOrganization.setVisibility(View.GONE);
        // Gender choices come from a resource array, so they are ready before any request returns.
        initGender();
    }

    /**
     * Each gender_code item is "name,code"; the code is what is sent.
     */
    private void initGender() {
        ArrayList<DropDownModel> genders = new ArrayList<>();
        for (String genderCode : getResources().getStringArray(R.array.gender_code)) {
            // For example, an item "A,1" shows "A" and sends "1"; an item with no comma is both
            // shown and sent as it is.
            String[] parts = genderCode.split(",");
            DropDownModel model = new DropDownModel();
            model.setText(parts[0]);
            model.setObject(parts.length > 1 ? parts[1] : parts[0]);
            genders.add(model);
        }
        ddvGender.setupSelectionDialog(this, genders, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvGender.setText(model.getText());
                // Every object set in the loop above is a String, so this cast holds.
                gender = (String) model.getObject();
            }
        });
    }

    private void setAction() {
        txtDoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog rejects dates after today through DateAndTimePickerListener.
                new MaxDateRescheduleDialog(AddPatientActivity.this, new DateAndTimePickerListener(txtDoB, AddPatientActivity.this)).show();
            }
        });
        officialFileUploadView.touchArea.setOnClickListener(new FirstFormClickListener(this, 0));
        insuranceFileUploadView.touchArea.setOnClickListener(new SecondFormClickListener(this, 0));
        nhIdFileUploadView.touchArea.setOnClickListener(new ThirdFormClickListener(this, 0));
    }

    /**
     * Records the official upload view as the picker's target and tags its uploads as
     * identification images before the picker opens; the insurance and national health id handlers
     * below follow the same steps.
     */
    public static void onOfficialFileClick(AddPatientActivity activity, View view) {
        activity.activeUploadView = activity.officialFileUploadView;
        activity.officialFileUploadView.attachmentType = "IDENTIFICATION_IMAGE";
        activity.officialFileUploadView.showPickerDialog(activity);
    }

    public static void onInsuranceFileClick(AddPatientActivity activity, View view) {
        activity.activeUploadView = activity.insuranceFileUploadView;
        activity.insuranceFileUploadView.attachmentType = "INSURANCE_IMAGE";
        activity.insuranceFileUploadView.showPickerDialog(activity);
    }

    public static void onNhIdFileClick(AddPatientActivity activity, View view) {
        activity.activeUploadView = activity.nhIdFileUploadView;
        activity.nhIdFileUploadView.attachmentType = "NH_IMAGE";
        activity.nhIdFileUploadView.showPickerDialog(activity);
    }

    private void getCountries() {
        // The auth token is joined straight onto the endpoint, so getCountries must already end
        // where a query parameter can start.
        String url = ApiEndpoints.getCountries + "token=" + AppPrefs.getUserAuthToken(this);
        ContinuousCareController controller = new ContinuousCareController(this, url, getProgressViewLayout());
        controller.cacheable = true;
        controller.fetch(false, 1, new CountryListCallback(this));
    }

    private void getClientOrganizations() {
        // The organization uuid and the ACTIVE status form the last path segments of the request.
        String url = ApiEndpoints.clientOrganizationList + AppPrefs.getOrganizationUuid(this) + "/ACTIVE";
        new ApiService(url, false, getProgressViewLayout()).fetch(this, 1, new OrganizationListCallback(this));
    }

    /**
     * Makes this screen the receiver of the choice made on the filter list about to open.
     */
    public void setFilter() {
        BaseActivity.setFilter(this);
    }

    @Override
    public void onSelectedFilter(ArrayList<DropDownModel> selectedItems) {
    }

    @Override
    public void onFilter(DropDownModel item, String tag) {
        // The tag tells which picker answered, and results with any other tag are ignored.
        // String.valueOf turns a null object into the text "null", which would then be sent as the
        // id.
        if ("REGISTRATION_COUNTRY".equals(tag)) {
            edtCountry.setText(item.getText());
            countryId = String.valueOf(item.getObject());
        } else if ("ADD_PATIENT".equals(tag)) {
            edt_Organization.setText(item.getText());
            clientOrganizationId = String.valueOf(item.getObject());
        }
    }

    @Override
    public void onMenuMainButtonClick() {
        // A second tap while a request is running only shows a toast.
        if (isSent) {
            AppUtils.showToast(this, getResources().getString(R.string.info_adding_phr), Toast.LENGTH_SHORT);
            return;
        }
        AppUtils.hideKeyboard(this);
        if (validate()) {
            addPatient();
        }
    }

    private boolean validate() {
        String mandatory = getResources().getString(R.string.error_mandatory_field_missing);
        // The checks stop at the first failure, so only one field shows an error at a time.
        if (TextUtils.isEmpty(txtFirstName.getText().trim())) {
            txtFirstName.setError(mandatory);
            return false;
        }
        if (TextUtils.isEmpty(txtLastName.getText().trim())) {
            txtLastName.setError(mandatory);
            return false;
        }
        // Phone or email alone is enough; when both are empty, the error appears on the phone
        // field.
        if (TextUtils.isEmpty(txtPhone.getText().trim()) && TextUtils.isEmpty(txtEmail.getText().trim())) {
            txtPhone.setError(mandatory);
            return false;
        }
        // Uploads still in progress would be sent without their ids.
        if (officialFileUploadView.hasPendingUploads() || insuranceFileUploadView.hasPendingUploads() || nhIdFileUploadView.hasPendingUploads()) {
            AppUtils.showToast(this, getResources().getString(R.string.err_upload_incomplete), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * The uuid of the last uploaded image of the view, or "" when none was uploaded.
     */
    private String getUploadedId(CentralFileUploadView uploadView) {
        // Example: uuids [a, null, b] give b, and [a, null] give a, because null entries are
        // skipped instead of clearing the result.
        String id = "";
        for (AttachImageModel imageModel : uploadView.attachImages) {
            if (imageModel.attachment_uuid != null) {
                id = imageModel.attachment_uuid;
            }
        }
        return id;
    }

    private void addPatient() {
        // Set before the request starts, so a tap during the request hits the guard in
        // onMenuMainButtonClick.
        isSent = true;
        String dob = txtDoB.getText().trim();
        // keys and values are parallel arrays of 18 entries each: the value at index i is sent
        // under the key at index i, so adding or moving a field means changing both arrays at the
        // same position.
        String[] keys = {"organizationId", "firstName", "lastName", "email", "phoneNumber", "dateOfBirth", "gender",
                "countryId", "clientOrganizationId", "nhId", "identificationNumber", "insuranceNumber",
                "identificationResourceId", "insuranceResourceId", "nhAttachmentId",
                "token", "timezoneOffset", "tz"};
        String[] values = {AppPrefs.getOrganisationId(this), txtFirstName.getText().trim(), txtLastName.getText().trim(),
                txtEmail.getText().trim(), txtPhone.getText().trim(),
                dob.isEmpty() ? "" : AppUtils.formatDateString(dob, "dd-MM-yyyy", DATE_FORMAT), gender,
                countryId, clientOrganizationId, edtNHID.getText().trim(), edtOffID.getText().trim(), edtInsurance.getText().trim(),
                getUploadedId(officialFileUploadView), getUploadedId(insuranceFileUploadView), getUploadedId(nhIdFileUploadView),
                AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        PatientHealthDataServices.getInstance().addNewPatient(this, keys, values, new PatientHealthDataServices.ResponseListener<AddPatientResponse>() {
            @Override
            public void onSuccess(AddPatientResponse response) {
                Intent intent = new Intent();
                intent.putExtra("patient", response.getPatient());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError() {
                // Clearing isSent lets the user tap save again; this path shows no message.
                isSent = false;
            }

            @Override
            public void onFailure(ErrorResponseModel errorResponseModel) {
                isSent = false;
                AppUtils.showToast(AddPatientActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
            }
        }, ApiEndpoints.addPatient);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no picker was opened there is no target, and the result is dropped after super has
        // handled it.
        if (activeUploadView != null) {
            activeUploadView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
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
    public void onSearchButtonClick(String query) {
    }
}
