/*
 * Collects a lab-test or imaging order from a form and sends it to the lab-test endpoint, either
 * creating a new order or updating one passed in through the intent. onCreate binds the views and
 * listeners first, then getExtra fills the form when the "status" extra is "edit". Saving runs
 * validation, which checks the test name and then reads the lab organization id from shared
 * preferences; if none is cached, getFacilityType fetches and caches it before continuing. A
 * successful create or update returns the order and its list position to the caller through
 * setResult and closes the screen, while failures are turned into toasts or field errors by
 * getError.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.base.BaseActivity;
import app.dialog.FourViewDialog;
import app.dialog.ImageChooseDialog;
import app.dialog.MinDateRescheduleDialog;

import api.ApiService;

import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.session.AppPrefs;
import app.util.ApiRequestParams;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.materialdropdown.MaterialDismissListener;
import com.privonex.health.hp.customview.dropdown.materialdropdown.MaterialDownView;
import com.privonex.health.hp.customview.dropdown.materialdropdown.MaterialItemClickListener;
import com.privonex.health.hp.customview.edittext.matetial.MaterialDateEditText;
import com.privonex.health.hp.customview.edittext.matetial.MaterialEditText;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.termsandconditions.HelpActivity;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.log_consultations.model.LabOrder;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddLabOrderActivity extends BaseActivity {

    /**
     * Holds this activity so anonymous listeners and network callbacks can use it as their
     * context.
     */
    private BaseActivity activity;
    private MaterialDownView ddvPriority;
    private TextViewBase btnSave;
    private RadioButtonCustom rbImaging, rbLabTest;
    private LabOrder labOrder;
    /**
     * Set to true only by getExtra in edit mode; it decides whether saving calls callEditOrder or
     * callCreateOrder, and which server error message getError shows.
     */
    private boolean updated = false;
    /**
     * Category sent to the server and returned in saveData; it starts as the lab-test value, the
     * radio listeners switch it, and edit mode overwrites it with the stored order's type.
     */
    private String LabType ="LABORATORY_TEST_PROCEDURE";

    private MaterialEditText txtTextDiagnostic, txtReason, txtSupportingInfo, txtNote;
    private MaterialDateEditText txtDate;
    /**
     * List position of the order being edited, read from the intent with -1 as the default;
     * saveData hands it back unchanged so the caller can find the row to update.
     */
    private Integer position;
    /**
     * Holds the priority code (the part after the comma in the resource entry), while the dropdown
     * itself shows the label.
     */
    private String strPriority = "";
    /**
     * Filled either from the "CONTINUOUSCARE" preferences in validation or from the first lab
     * returned by getFacilityType; it is sent as labOrganizationId.
     */
    private String labOrganizationId = "";
    /**
     * Due date in the form sent as dueDate; the request uses it only while the date field has
     * text.
     */
    private String strDate = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_lab_order;
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public int setActionBarTitle() {
        // A "status" extra of "edit" selects the edit title and any other value selects the add
        // title, so callers need to supply this extra.
        if (getIntent().getStringExtra("status").equals("edit")) {
            return R.string.lo_edittest_breadcrumb;
        } else {
            return R.string.lo_addtest_breadcrumb;
        }

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.vp_help_icon_white};
    }

    @Override
    public String getActivityId() {
        return "AddLabOrderActivity";
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // init runs before getExtra because init sets the defaults (lab test checked, first
        // priority) that edit mode must then overwrite with the stored order.
        init();
        getExtra();
    }

    private void init() {
        txtDate = (MaterialDateEditText) findViewById(R.id.txtDate);
        rbImaging = (RadioButtonCustom) findViewById(R.id.rbImaging);
        rbLabTest = (RadioButtonCustom) findViewById(R.id.rbLabTest);
        ddvPriority = (MaterialDownView) findViewById(R.id.ddvPriority);
        btnSave = (TextViewBase) findViewById(R.id.btnSave);
        txtTextDiagnostic = (MaterialEditText) findViewById(R.id.txtTextDiagnostic);
        txtReason = (MaterialEditText) findViewById(R.id.txtReason);
        txtSupportingInfo = (MaterialEditText) findViewById(R.id.txtSupportingInfo);
        txtNote = (MaterialEditText) findViewById(R.id.txtNote);
        setAction();

    }

    /**
     * Each entry of R.array.priority_category is split on its comma into a label and a code; for
     * example, an entry "High,HIGH" gives the item text "High" and the object "HIGH". An entry
     * without a comma makes split(...)[1] throw.
     */
    private void setPriorityDropDown(String selectedKey) {
        ArrayList<DropDownModel> list = new ArrayList<>();
        String[] priority = getResources().getStringArray(R.array.priority_category);

        // The first entry is shown and its code stored up front, so a priority is sent even if the
        // user never opens the dropdown.
        String title = priority[0].split(",")[0];
        strPriority = priority[0].split(",")[1];
        DropDownModel dropDownModel;
        ddvPriority.setText(title);
        for (int i = 0, size = priority.length; i < size; i++) {
            dropDownModel = new DropDownModel();
            dropDownModel.setText(priority[i].split(",")[0]);
            dropDownModel.setObject(priority[i].split(",")[1]);
            list.add(dropDownModel);
        }
        MaterialDownView.ItemSelectedListener itemSelectedListener = new MaterialDownView.ItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // The code is stored as text by concatenation, and the label is shown in the
                // field.
                strPriority = "" + dropDownModel.getObject();
                ddvPriority.setText(dropDownModel.getText());
            }
        };
        if (list.size() > 0) {
            ArrayAdapter<DropDownModel> adapter = new ArrayAdapter<>(ddvPriority.getContext(), R.layout.layout_material_spinner, list);
            ddvPriority.spinner.setAdapter(adapter);
            ddvPriority.spinner.setOnItemClickListener(new MaterialItemClickListener(ddvPriority, itemSelectedListener, list));
            ddvPriority.spinner.setOnDismissListener(new MaterialDismissListener(ddvPriority));
        }


    }

    /**
     * Opens the date dialog; on save, both the visible field text and strDate are derived from the
     * dialog's display date through AppUtils.formatDateString, and the dialog's other date
     * argument is not read.
     */
    private void onClickingDropDownDate() {
        Dialog dialog = new MinDateRescheduleDialog(activity, new MinDateRescheduleDialog.MinDateSaveListener() {
            @Override
            public void saveClicked(String maxDate, String maxDateDisplay) {
                txtDate.setText(AppUtils.formatDateString(maxDateDisplay, "dd MMM yyyy", "dd-MM-yyyy"));
                strDate = AppUtils.formatDateString(maxDateDisplay, "dd-MM-yyyy", "dd-MM-yyyy");
            }
        });
        // A transparent window background lets only the dialog's own layout show, without the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    @Override
    public void onBackButtonCLick() {
        // The toolbar back button takes the same path as the hardware back key.
        preBackPressed();
    }

    @Override
    public void onMenuMainButtonClick() {
        Intent helpIntent = new Intent(activity, HelpActivity.class);
        // The help URL joins the https prefix, the admin portal host stored in AppPrefs and the
        // lab-order help path.
        helpIntent.putExtra("url", ApiEndpoints.httpsPrefix + AppPrefs.getAdminPortal(activity) + ApiEndpoints.labOrderHelpPath);
        activity.startActivity(helpIntent);
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    private void preBackPressed() {
        // The activity closes without calling setResult, so the caller receives RESULT_CANCELED
        // and leaves its list unchanged.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1983: file access for the file chooser, 1984: camera
        if (requestCode == 1983) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean allGranted = true;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    callFileOpen();
                }
            }
        } else if (requestCode == 1984) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean allGranted = true;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    callCamera();
                }
            }
        }
    }

    private void getExtra() {

        // Edit mode needs both "status" equal to "edit" and a serialized labOrder extra; otherwise
        // the form keeps the create-mode defaults set in setAction.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("status").equals("edit")
                    && getIntent().getSerializableExtra("labOrder") != null) {
                updated = true;
                labOrder = (LabOrder) getIntent().getSerializableExtra("labOrder");
                position = getIntent().getIntExtra("position", -1);

                txtTextDiagnostic.setText(labOrder.getTestName());
                txtReason.setText(labOrder.getTestReason());
                txtSupportingInfo.setText(labOrder.getSupporting());
                txtNote.setText(labOrder.getNote());
                LabType=labOrder.getType();

                // An empty stored due date leaves the field blank and strDate empty; otherwise the
                // field shows the stored text and strDate is derived from it, so an unchanged date
                // is sent again.
                if (!labOrder.getDuedate().equals("")) {
                    txtDate.setText(labOrder.getDuedate());
                    strDate = AppUtils.formatDateString(labOrder.getDuedate(), "dd-MM-yyyy", "dd MMM yyyy");
                }
                // The dropdown shows the label that AppUtils looks up for the stored code, while
                // strPriority keeps the code itself so an untouched priority is sent back as it
                // was.
                ddvPriority.setText(AppUtils.getPriorityCategory(this, labOrder.getPriority()));
                strPriority = labOrder.getPriority();
                // setAction already checked the lab-test button, so only a non-lab type needs to
                // switch the buttons to imaging.
                if (!LabType.equals("LABORATORY_TEST_PROCEDURE")) {
                    rbImaging.setChecked(true);
                    rbLabTest.setChecked(false);
                }


            }
        }

    }

    private void setAction() {
        // One Events instance dispatches clicks for both the date field and the save button by
        // view id.
        Events events = new Events();
        txtDate.setOnClickListener(events);
        btnSave.setOnClickListener(events);

        // Lab test is checked by default to match the initial LabType, and the priority dropdown
        // is loaded with its first entry selected.
        rbLabTest.setChecked(true);
        setPriorityDropDown("");

        // The two custom radio buttons are kept mutually exclusive by hand: a change on one sets
        // the other to the opposite state. Each listener sets LabType to its own category whenever
        // it fires, whatever the value of isChecked.
        rbLabTest.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                rbImaging.setChecked(!isChecked);
                LabType="LABORATORY_TEST_PROCEDURE";
            }
        });

        rbImaging.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                rbLabTest.setChecked(!isChecked);
                LabType="LABORATORY_IMAGING_PROCEDURE";
            }
        });

    }

    /**
     * Routes view clicks by id to the date picker, the image chooser or validation; the observer
     * and hierarchy callbacks only pass through to the base class or do nothing.
     */
    public class Events extends DataSetObserver implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {
        private Events() {
        }

        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }

        @Override
        public void onChildViewAdded(View parent, View child) {

        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.txtDate:
                    onClickingDropDownDate();
                    break;
                case R.id.lytAttachmentsInfo:
                    showImageChooseDialog();
                    break;
                case R.id.btnSave:
                    validation();
                    break;

            }
        }
    }

    /**
     * Builds a warning dialog whose OK button closes this screen, while cancel runs no code and
     * leaves the screen open.
     */
    private void showDialog() {

        // The text and colour arrays are paired by index: title, message, cancel label, OK label.
        String[] strings = new String[]{getString(R.string.vp_dialog_title_warning), getString(R.string.vp_dialog_incomplete_upload), getString(R.string.vp_dialog_button_cancel), getString(R.string.vp_dialog_button_ok)};
        int[] stringsRes = new int[]{AppUtils.getColor2(this, R.color.app_label_color), AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color), AppUtils.getColor2(this, R.color.app_dialog_label_color)};

        Dialog dialog = new FourViewDialog(this, strings, stringsRes, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                finish();
            }

            @Override
            public void negativeClicked() {


            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

    }

    /**
     * Gallery opens the file chooser and camera opens the camera, the same actions that
     * onRequestPermissionsResult retries once permission has been granted.
     */
    private void showImageChooseDialog() {
        Dialog dialog = new ImageChooseDialog(this, new ImageChooseDialog.ImageChooseListener() {
            @Override
            public void selectGalery() {
                callFileOpen();
            }

            @Override
            public void selectCamera() {
                callCamera();
            }

            @Override
            public void negativeClicked() {
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    private void validation() {
        // Only the test name is checked on the device; the server validates the other fields, and
        // getError maps those errors back onto the inputs.
        AppUtils.hideKeyboard(this);
        if (txtTextDiagnostic.getText().trim().equals("")) {
            txtTextDiagnostic.setError(getString(R.string.lo_testname_missing));
            return;
        }
        else {
            // The lab organization id is cached in the "CONTINUOUSCARE" preferences, so only a
            // save made with no cached id first fetches it through getFacilityType.
            SharedPreferences continuePref = activity.getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE);
            labOrganizationId = continuePref.getString("LAB_ORGANIZATION_ID", "");

            if (labOrganizationId.equals("")) {
                getFacilityType();

            } else {
                if (updated) {
                    callEditOrder();
                } else {
                    callCreateOrder();
                }
            }
        }
    }

    private void callCamera() {
        // The camera output goes to the file held in AppCallback.cameraFile.
        AppUtils.openCamera(this, AppCallback.cameraFile);
    }

    private void callFileOpen() {
        ApiRequestParams.fileChooser.open(this, "*/*");
    }


    /**
     * Requests the lab list for the current organization, takes the id of the first lab, caches it
     * and then continues the same create-or-edit step as validation. An empty labsList makes
     * getJSONObject(0) throw inside the try, so no order is sent and no message is shown.
     */
    private void getFacilityType() {
        String url = ApiEndpoints.labList + "organizationId=" + AppPrefs.getOrganizationUuid(activity);
        ApiService service = new ApiService(url, false, activity.getProgressViewLayout());
        service.fetch(activity, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String responseString) {
                try {
                    JSONObject facilityTypeObject = new JSONObject(responseString);
                    JSONArray labsList = facilityTypeObject.getJSONArray("labsList");
                     JSONObject object= labsList.getJSONObject(0);


                    labOrganizationId = object.getString("id");
                    String labId = labOrganizationId;
                    SharedPreferences continuePref = activity.getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = continuePref.edit();
                    editor.putString("LAB_ORGANIZATION_ID", labId);
                    // commit writes synchronously, so the id is stored before the order request
                    // starts.
                    editor.commit();

                    // The order call runs only when the server returned a non-empty id.
                    if (!labOrganizationId.equals("")) {
                        if (updated) {
                            callEditOrder();
                        } else {
                            callCreateOrder();
                        }
                    }


                } catch (Exception e) {
                }

            }

            @Override
            public void responseFailure(VolleyError error) {
                String respnonseString = error.toString();
                getError(error);
            }
        });
    }

    /**
     * Builds the order returned to the caller from the current form and the server's id; it
     * carries the date text shown in the field rather than strDate, and the priority as a code.
     */
    private void saveData(String LabOrderId) {
        labOrder = new LabOrder();
        labOrder.setId(LabOrderId);
        labOrder.setTestName(txtTextDiagnostic.getText().toString());
        labOrder.setTestReason(txtReason.getText().toString());
        labOrder.setSupporting(txtSupportingInfo.getText().toString());
        labOrder.setNote(txtNote.getText().toString());
        labOrder.setPriority(strPriority);
        labOrder.setDuedate(txtDate.getText().toString());
        labOrder.setType(LabType);
        Intent intent = new Intent();
        intent.putExtra("laborder", labOrder);
        intent.putExtra("position", position);
        // The order travels under the key "laborder" together with its position, and finish
        // returns both to the caller with RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sends a new order as JSON built from two parallel arrays, where key i takes value i, so any
     * change must keep both arrays in the same order.
     */
    private void callCreateOrder() {

        String url = ApiEndpoints.labTest;
        String[] querryKey = new String[]{
                "procedureId",
                "patientId",
                "encounterId",
                "dueDate",
                "providerId",
                "patientInstructions",
                "labOrganizationId",
                "organizationId",
                "branchId",
                "name",
                "code",
                "reason",
                "supportingInfo",
                "specimen",
                "serviceStatus",
                "category",
                "prority"
        };

        // Values in key order; for example, index 3 is dueDate, filled from strDate only when the
        // date field is non-blank. The note goes out as patientInstructions, the test name as
        // name, and the code, serviceStatus and specimen fields take fixed values.
        Object[] queryValues = new Object[]{
                "",
                getIntent().getStringExtra("patientUUID"),
               "",
                txtDate.getText().trim().length() != 0 ? strDate : "",
                getIntent().getStringExtra("ProviderUUID"),
                txtNote.getText().toString(),
                labOrganizationId,
                AppPrefs.getOrganizationUuid(activity),
                getIntent().getStringExtra("branchId"),
                txtTextDiagnostic.getText().toString(),
                "NIL",
                txtReason.getText().toString(),
                txtSupportingInfo.getText().toString(),
                "",
                "DRAFT",
                LabType,
                strPriority

        };
        for (int i = 0; i < queryValues.length; i++) {
            String key = querryKey[i];
            Object value = queryValues[i];

        }

        ApiService apiService = new ApiService(url, false, activity.getProgressViewLayout());
        apiService.postJson(getApplicationContext(), querryKey, queryValues, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The new order's id comes from the "id" field of the response; a response
                    // without it throws inside the try, so saveData and the toast are skipped.
                    saveData(jsonObject.getString("id"));
                    AppUtils.showToast(activity, getString(R.string.lo_addItem_success), Toast.LENGTH_SHORT);

                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                getError(error);
            }
        });
    }

    /**
     * Updates the order through a PUT with the same fields as create plus a leading "id", which
     * shifts every other key one place later. It is reached only when updated is true, which
     * getExtra sets together with labOrder.
     */
    public void callEditOrder() {
        try {
            String url = ApiEndpoints.labTest;
            String[] strings = new String[]{
                    "id",
                    "procedureId",
                    "patientId",
                    "encounterId",
                    "dueDate",
                    "providerId",
                    "patientInstructions",
                    "labOrganizationId",
                    "organizationId",
                    "branchId",
                    "name",
                    "code",
                    "reason",
                    "supportingInfo",
                    "specimen",
                    "serviceStatus",
                    "category",
                    "prority"

            };

            // The first value is the id of the order being edited; the rest match
            // callCreateOrder's values in the same order.
            Object[] strings1 = new Object[]{
                    labOrder.getId(),
                    "",
                    getIntent().getStringExtra("patientUUID"),
                   "",
                    txtDate.getText().trim().length() != 0 ? strDate : "",
                    getIntent().getStringExtra("ProviderUUID"),
                    txtNote.getText().toString(),
                    labOrganizationId,
                    AppPrefs.getOrganizationUuid(activity),
                    getIntent().getStringExtra("branchId"),
                    txtTextDiagnostic.getText().toString(),
                    "NIL",
                    txtReason.getText().toString(),
                    txtSupportingInfo.getText().toString(),
                    "",
                    "DRAFT",
                    LabType,
                    strPriority
            };

            for (int i = 0; i < strings1.length; i++) {
                String key = strings[i];
                Object value = strings1[i];

            }
            ApiService apiService = new ApiService(url, false, getProgressViewLayout());
            apiService.put(this, strings, strings1, new ApiService.ResponseCallback() {
                @Override
                public void responseSuccess(String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The result is rebuilt from the id in the response, so the caller
                        // receives the server's id for the updated order.
                        saveData(jsonObject.getString("id"));
                        AppUtils.showToast(activity, getString(R.string.lo_editItem_success), Toast.LENGTH_SHORT);

                    } catch (Exception e) {
                    }
                }

                @Override
                public void responseFailure(VolleyError error) {
                    String respnonseString = error.toString();
                    getError(error);


                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * A network failure with no response shows a generic message; otherwise the response body is
     * read by getError(String).
     */
    private void getError(VolleyError error) {
        if (error.networkResponse == null || error.networkResponse.data == null) {
            AppUtils.showToast(activity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
            return;
        }
        // The error body bytes are decoded with the platform default charset before being parsed
        // as JSON.
        getError(new String(error.networkResponse.data));
    }

    /**
     * Reads the "errorCode" field of a JSON error body. bad_request_error and api_exception both
     * show the create or update failure text chosen by updated; validation_errors is handled field
     * by field; any other code shows a generic message. A body that is not JSON or has no
     * errorCode throws inside the try, and nothing is shown.
     */
    private void getError(String responseString) {
        String errorCode;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            errorCode = jsonObject.getString("errorCode");
            if (errorCode.equals("bad_request_error")) {
                if (updated)
                    Toast.makeText(activity, activity.getResources().getString(R.string.lo_update_servererror), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity, activity.getResources().getString(R.string.lo_create_servererror), Toast.LENGTH_LONG).show();
            } else if (jsonObject.getString("errorCode").equals("api_exception")) {
                if (updated)
                    Toast.makeText(activity, activity.getResources().getString(R.string.lo_update_servererror), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity, activity.getResources().getString(R.string.lo_create_servererror), Toast.LENGTH_LONG).show();
            } else if (jsonObject.getString("errorCode").equals("validation_errors")) {
                // Each field error is shown on the input that supplied that request key; for
                // example, fieldName "patientInstructions" marks the note field, since the note is
                // sent under that key. A field name with no matching input is shown as a toast,
                // and a missing fieldErrors array shows nothing.
                if (AppUtils.hasValue(jsonObject, "fieldErrors")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("fieldErrors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject fieldErrorObject = jsonArray.getJSONObject(i);
                        String message = fieldErrorObject.getString("message");
                        if (fieldErrorObject.getString("fieldName").equals("dueDate")) {
                            txtDate.setError(message);
                        } else if (fieldErrorObject.getString("fieldName").equals("name")) {
                            txtTextDiagnostic.setError(message);
                        } else if (fieldErrorObject.getString("fieldName").equals("reason")) {
                            txtReason.setError(message);
                        } else if (fieldErrorObject.getString("fieldName").equals("supportingInfo")) {
                            txtSupportingInfo.setError(message);
                        } else if (fieldErrorObject.getString("fieldName").equals("patientInstructions")) {
                            txtNote.setError(message);
                        } else {
                            AppUtils.showToast(activity, message, Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else {
                AppUtils.showToast(activity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);

            }
        } catch (Exception e) {

        }


    }
}
