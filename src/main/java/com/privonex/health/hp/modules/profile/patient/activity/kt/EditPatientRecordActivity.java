/*
 * Edits a patient's record on one screen: the medical record number, the category chips, the
 * client organization and the enabled switch. onCreate reads the patient from the intent and the
 * cached organization info. It binds the views, fills them from the patient and records each
 * starting value, then requests the category list and the client organization list. Dropdown picks
 * come back through the FilterListener methods, keyed by tag, and add chips or set the
 * organization. Save sends a PUT of four named fields and finishes with RESULT_OK. Back compares
 * the current values with the recorded ones and asks before discarding changes.
 */
package com.privonex.health.hp.modules.profile.patient.activity.kt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.session.AppPrefs;
import app.util.AppUtils;
import api.ApiService;
import alertdialog.AppAlertDialog;
import app.config.ApiEndpoints;
import com.fasterxml.jackson.databind.ObjectMapper;
import filter.FilterListener;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import com.android.volley.VolleyError;

public final class EditPatientRecordActivity extends BaseActivity implements FilterListener {
    /**
     * Bound in init; its checked flag is compared in onBackPressed and becomes "ENABLED" or
     * "DISABLED" in saveData.
     */
    @Nullable
    private ThickSwitch patienrSwitchOnOff;
    /**
     * Status captured by setValue; it stays false when the patient has no status.
     */
    private boolean patienrSwitchOnOffInitialValue;
    @Nullable
    private LineEditTextExt edtMRN;

    @Nullable
    LineDropDown ddvPatientCategory;
    @Nullable
    private ChipGroup chip_group_value;
    /**
     * Kept in step with selectedCategories by index, since every path that adds a category also
     * adds its chip; removeCategories relies on the matching positions.
     */
    @Nullable
    private ArrayList<Chip> chipArrayList;
    @Nullable
    private DropDownModel dropCategories;
    /**
     * Reset to an empty list just before each category list request; PatientCategoryListCallback
     * receives this activity.
     */
    @Nullable
    ArrayList<DropDownModel> categories;
    @Nullable
    ArrayList<DropDownModel> selectedCategories;
    /**
     * Reset to an empty list before the client organization request is sent.
     */
    @Nullable
    ArrayList<DropDownModel> dropOrganizationArrayList;
    @Nullable
    LineDropDown ddvClientOrg;
    /**
     * Null until an organization is picked in this session; saveData and onBackPressed treat null
     * as "no new pick".
     */
    private DropDownModel dropOrganizationModel;
    @Nullable
    private GetOrganizationInfo getOrganizationInfo;
    /**
     * Trimmed medical record number at load, or "" when the patient has none.
     */
    private String mrnInitialValue = "";
    /**
     * Category ids, as strings, present at load; getChipCheck compares the current selection
     * against them.
     */
    private final ArrayList<String> selectedCategoriesInitialValue = new ArrayList<String>();
    private String clientOrganizationInitialValue = "";
    /**
     * Starts as the patient's organization id and is reworked in saveData just before sending.
     */
    private String clientOrganizationId = "";
    @Nullable
    Activity activity;
    @Nullable
    private ObjectMapper objectMapper;
    @Nullable
    private PatientProfileInfo patient;

    @NotNull
    @Override
    public String getActivityId() {
        return "EditPatientRecordActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_profile_detail_patient_record;
    }

    /**
     * Four toolbar slots: back in the first, save in the last, zeros in the two middle ones.
     */
    @NotNull
    @Override
    public int[] setToolBarIcons() {
        return new int[]
                {
                        R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon
                };
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_record_edit;
    }

    /**
     * Order matters: patient and organization info are read before super.onCreate, and init runs
     * after it, because findViewById in init only finds views once a content view is set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getExtra();
        try {
            // A parse failure is printed and leaves getOrganizationInfo null.
            getOrganizationInfo = AppController.getObjectMapper()
                    .readValue(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Set before init, because addChipToGroup builds chips with this context and init checks
        // it before calling setClose.
        activity = EditPatientRecordActivity.this;
        objectMapper = new ObjectMapper(null, null, null);
        init();
        // Starts the category request, which also starts the client organization request.
        getPatientCategoryList();
    }

    @NotNull
    private Unit getExtra() {
        BaseModel model = (BaseModel) getIntent().getSerializableExtra("patient");
        if (model instanceof PatientProfileInfo) {
            patient = (PatientProfileInfo) model;
        } else {
            AppUtils.showToast(this, "Please connect to Internet and try again", Toast.LENGTH_SHORT);
            finish();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    private Unit getPatientCategoryList() {

        categories = new ArrayList<DropDownModel>();

        // Organization id and auth token are appended as query parameters to the category list
        // endpoint.
        String url = ApiEndpoints.getPatientCategoryList + "organizationId=" + AppPrefs.getOrganisationId(EditPatientRecordActivity.this) + "&token=" + AppPrefs.getUserAuthToken(EditPatientRecordActivity.this);

        new ApiService(url, false, getProgressViewLayout())
                .get(EditPatientRecordActivity.this, 1,
                        new PatientCategoryListCallback(this));
        // Sent right after the category request without waiting for its reply, so both requests
        // are in flight together.
        getClientOrganization();
        return Unit.INSTANCE;
    }

    @NotNull
    public final Unit getClientOrganization() {
        dropOrganizationArrayList = new ArrayList<DropDownModel>();
        // Path is the list endpoint, then the organization uuid, then "/ACTIVE".
        String clientOrganizationListUrl = ApiEndpoints.clientOrganizationList + AppPrefs.getOrganizationUuid(this) + "/ACTIVE";
        new ApiService(clientOrganizationListUrl, false, getProgressViewLayout())
                .fetch(EditPatientRecordActivity.this, 1,
                        new ClientOrganizationCallback(this));

        return Unit.INSTANCE;
    }

    private void init() {
        selectedCategories = new ArrayList<DropDownModel>();
        chipArrayList = new ArrayList<Chip>();
        edtMRN = (LineEditTextExt) findViewById(R.id.edtMRN);
        ddvPatientCategory = (LineDropDown) findViewById(R.id.ddvPatientCategory);
        ddvClientOrg = (LineDropDown) findViewById(R.id.ddvClientOrg);
        chip_group_value = (ChipGroup) findViewById(R.id.chip_group_value);
        patienrSwitchOnOff = (ThickSwitch) findViewById(R.id.patienrSwitchOnOff);
        setValue();
        // Needs activity set, which onCreate does before calling init.
        if (activity != null)
            ddvClientOrg.setClose(activity);
    }

    /**
     * Copies each present patient value into its view and also into its matching initial-value
     * field, which onBackPressed later compares against.
     */
    private void setValue() {
        if (patient != null) {
            if (patient.getProfileInfo().getClientOrganization() != null) {
                // The name goes to the dropdown and the id to both the current and the initial
                // organization id.
                ddvClientOrg.setText(patient.getProfileInfo().getClientOrganization().name);
                clientOrganizationId = patient.getProfileInfo().getClientOrganization().id;
                clientOrganizationInitialValue = patient.getProfileInfo().getClientOrganization().id;
            }

            if (patient.getProfileInfo().getCategories() != null && !patient.getProfileInfo().getCategories().isEmpty()) {
                // Blank-named categories are skipped. Each kept one becomes a DropDownModel with
                // the category id as object and the name as text, and is added to the selection,
                // the initial ids and the chip group.
                for (Object categoryList : patient.getProfileInfo().getCategories()) {
                    Category category = (Category) categoryList;
                    if (category.getName() != null) {
                        if (!category.getName().trim().isEmpty()) {
                            DropDownModel categoryName = new DropDownModel();
                            categoryName.setObject(category.getCategoryId());
                            categoryName.setText(category.getName());
                            // The status is turned into text as the category list callback does,
                            // so a null status gives "null" instead of throwing.
                            categoryName.setInfo(category.getStatus() + "");
                            selectedCategories.add(categoryName);
                            selectedCategoriesInitialValue.add(categoryName.getObject().toString());
                            addChipToGroup(categoryName.getText(), categoryName.getObject().toString());
                        }
                    }
                }
            }

            if (patient.getProfileInfo().getMedicalRecordNumber() != null) {
                if (!patient.getProfileInfo().getMedicalRecordNumber().trim().isEmpty()) {
                    edtMRN.setText(patient.getProfileInfo().getMedicalRecordNumber().trim());
                    mrnInitialValue = patient.getProfileInfo().getMedicalRecordNumber().trim();
                }
            }
            // A null status leaves the switch untouched and the initial value false.
            if (patient.getProfileInfo().getStatus() != null) {
                Boolean status = patient.getProfileInfo().getStatus();
                if (status) {
                    patienrSwitchOnOff.setChecked(true);
                    patienrSwitchOnOffInitialValue = true;
                } else {
                    patienrSwitchOnOff.setChecked(false);
                    patienrSwitchOnOffInitialValue = false;
                }
            }
        }
    }

    /**
     * Integer.valueOf turns the id into the chip's view id, so a non-numeric id throws
     * NumberFormatException here. The close icon removes the category by the same id string.
     */
    private void addChipToGroup(String value, String id) {
        Chip entryChip = new Chip(activity, null);
        entryChip.setText(value);
        entryChip.setId(Integer.valueOf(id));
        entryChip.setCheckedIconVisible(true);
        entryChip.setCloseIconVisible(true);
        entryChip.setClickable(false);
        entryChip.setCheckable(false);

        chip_group_value.addView(entryChip);
        // Made visible on every add so the group shows once it has its first chip.
        chip_group_value.setVisibility(View.VISIBLE);
        chipArrayList.add(entryChip);

        entryChip.setOnCloseIconClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                removeCategories(id);
            }
        });
    }

    /**
     * Finds the category whose object string equals the id. It removes that chip from the group
     * and the entry at the same index from both lists. Any exception is swallowed.
     */
    private void removeCategories(String categoryId) {

        try {
            int size = selectedCategories.size();
            for (int i = 0; i < size; i++) {
                if ((selectedCategories.get(i)).getObject().toString().equals(categoryId + "")) {
                    Chip chip = chipArrayList.get(i);
                    chip_group_value.removeView(chip);
                    selectedCategories.remove(i);
                    chipArrayList.remove(i);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces the whole selection with the passed list. The old list is cleared, the passed one
     * is adopted, and the chips are rebuilt from it. A null list leaves no selection and no chips.
     */
    @Override
    public void onSelectedFilter(@Nullable ArrayList<DropDownModel> dropDownModels) {
        selectedCategories.clear();
        selectedCategories = dropDownModels;
        chip_group_value.removeAllViews();
        if (chipArrayList != null) {
            chipArrayList.clear();
        }
        if (selectedCategories != null && !selectedCategories.isEmpty()) {
            for (DropDownModel category : selectedCategories) {
                addChipToGroup(category.getText(), category.getObject().toString());
            }
        }

    }

    @Override
    public void onMenuMainButtonClick() {
        saveData();
    }


    @Override
    public void onBackButtonCLick() {
        onBackPressed();

    }

    @Override
    public void onFilter(@NotNull DropDownModel dropDownModel, @NotNull String tag) {
        // The category tag appends one more selection with its chip. The organization tag stores
        // the pick and shows its text; its id is read only later, in saveData.
        if (tag.equals("EDIT_PATIENT_CATEGORY")) {
            dropCategories = dropDownModel;
            selectedCategories.add(dropCategories);
            addChipToGroup(dropCategories.getText(), dropCategories.getObject().toString());
        } else if (tag.equals("EDIT_CLIENT_ORGANIZATION")) {
            dropOrganizationModel = dropDownModel;
            ddvClientOrg.setText(dropOrganizationModel.getText());
        }
    }

    /**
     * This screen has no extra menu item or search, so these callbacks do nothing.
     */
    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(@NotNull String searchString) {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    /**
     * The client organization id is cleared when the dropdown text is empty. Otherwise it is the one
     * picked in this session, or, without a new pick, the patient's existing organization.
     */
    public final void saveData() {
        try {
            // A new pick supplies its object as the id unless the dropdown text is empty. Without
            // a pick, the patient's existing id is kept unless the text is empty.
            if (dropOrganizationModel != null) {
                if (!"".equals(ddvClientOrg.getText())) {
                    try {
                        clientOrganizationId = dropOrganizationModel.getObject().toString();
                    } catch (Exception ignore) {
                    }
                } else {
                    clientOrganizationId = "";
                }
            } else if ("".equals(ddvClientOrg.getText())) {
                clientOrganizationId = "";
            }

            // Names are joined with ", ", and the separator is skipped while the builder is still
            // blank. For example, "Diabetic" and " Senior " give "Diabetic, Senior".
            StringBuilder selectedCategoryStringBuilder = new StringBuilder();
            if (selectedCategories != null && !selectedCategories.isEmpty()) {
                for (DropDownModel category : selectedCategories) {
                    if (category.getText() != null) {
                        if (!category.getText().trim().isEmpty()) {
                            selectedCategoryStringBuilder.append(selectedCategoryStringBuilder.toString().trim().isEmpty() ? "" : ", ").append(category.getText().trim());
                        }
                    }
                }
            }
            // Parallel arrays: the name at each index pairs with the value at the same index in
            // dataParameters.
            String[] dataName = {"medicalRecordNumber", "selectedCategory", "patientStatus", "clientOrganizationId"};
            Object[] dataParameters = {edtMRN.getText(), selectedCategoryStringBuilder.toString(), patienrSwitchOnOff.checked ? "ENABLED" : "DISABLED", clientOrganizationId};

            // The record is addressed by the patient's uuid, so a null patient throws here and the
            // outer catch sends nothing.
            String urlEndPoint = ApiEndpoints.patientRecord + patient.getProfileInfo().getUuid();

            for (int i = 0; i < dataName.length; i++) {
                dataName.toString();
                dataParameters.toString();
            }

            new ApiService(urlEndPoint, false, getProgressViewLayout())
                    .put(EditPatientRecordActivity.this, dataName, dataParameters, new ApiService.ResponseCallback() {
                        @Override
                        public void responseSuccess(@NotNull String successResponse) {
                            // Success returns RESULT_OK with an empty intent and closes the
                            // screen.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void responseFailure(@NotNull VolleyError failureResponse) {
                            // On failure the error is shown through AppUtils and the screen stays
                            // open for another try.
                            AppUtils.handleVolleyError(failureResponse, activity);
                            failureResponse.toString();
                        }
                    });
        } catch (Exception ignore) {
        }
    }

    /**
     * Closes at once only when all four checks pass; otherwise it asks first. The MRN is compared
     * trimmed and ignoring case, so an initial "a12" and a field holding "A12 " count as
     * unchanged. A new organization pick must match the initial id, and String.valueOf of a null
     * object gives "null".
     */
    @Override
    public void onBackPressed() {
        if (mrnInitialValue.equalsIgnoreCase(edtMRN == null || edtMRN.getText() == null ? null : StringsKt.trim((CharSequence) edtMRN.getText()).toString())
                && (clientOrganizationInitialValue.equalsIgnoreCase(String.valueOf(dropOrganizationModel == null ? null : dropOrganizationModel.getObject()))
                || dropOrganizationModel == null)
                && getChipCheck()
                && (patienrSwitchOnOff != null && patienrSwitchOnOffInitialValue == patienrSwitchOnOff.checked)) {
            super.onBackPressed();
        } else {
            showBackDialog();
        }
    }

    /**
     * True when the selection is null, or when it has the same size as the initial ids and each
     * selected id appears among them, ignoring case. For example, initial [3, 7] against current
     * [7, 3] gives true, and against [3] gives false.
     */
    private boolean getChipCheck() {
        if (selectedCategories != null) {
            if (selectedCategories.size() == selectedCategoriesInitialValue.size()) {
                for (DropDownModel eachCategory : selectedCategories) {
                    boolean found = false;
                    for (String value : selectedCategoriesInitialValue) {
                        if (eachCategory.getObject().toString().equalsIgnoreCase(value)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        continue;
                    }

                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The first entry of the yes/no array closes without saving; the second only dismisses the
     * dialog.
     */
    public final void showBackDialog() {
        String[] yesNo = getResources().getStringArray(R.array.drop_down_yes_no);
        AppAlertDialog appDialog = new AppAlertDialog(this);
        appDialog.showAlert(
                getResources().getString(R.string.unsaved_patient_record_header),
                getResources().getString(R.string.unsaved_record_message), "",
                yesNo[0], yesNo[1],
                new AppAlertDialog.AlertListener() {
                    @Override
                    public void positiveButtonClickListener() {
                        finish();
                    }

                    @Override
                    public void negativeButtonClickListener() {
                        appDialog.dismissDialog();
                    }
                });

    }

    // Lets the response callbacks register this screen through the base class's protected static setter.
    public static final void setFilterListener(FilterListener filterListener) {
        BaseActivity.setFilter(filterListener);
    }

    @NotNull
    public final String getClientOrganizationId() {
        return clientOrganizationId;
    }

    /**
     * saveData overwrites this when there is a new pick or the dropdown text is empty.
     */
    public final void setClientOrganizationId(@NotNull String clientOrganizationId) {
        this.clientOrganizationId = clientOrganizationId;
    }

    @NotNull
    public final String getClientOrganizationInitialValue() {
        return clientOrganizationInitialValue;
    }

    /**
     * Changes the baseline that onBackPressed compares the organization pick against.
     */
    public final void setClientOrganizationInitialValue(@NotNull String clientOrganizationInitialValue) {
        this.clientOrganizationInitialValue = clientOrganizationInitialValue;
    }

    @Nullable
    public final DropDownModel getDropCategories() {
        return dropCategories;
    }

    public final void setDropCategories(@Nullable DropDownModel dropCategories) {
        this.dropCategories = dropCategories;
    }

    @Nullable
    public final DropDownModel getDropOrganizationModel() {
        return dropOrganizationModel;
    }

    /**
     * A non-null model makes saveData take its object as the organization id.
     */
    public final void setDropOrganizationModel(@Nullable DropDownModel dropOrganizationModel) {
        this.dropOrganizationModel = dropOrganizationModel;
    }

    @Nullable
    public final GetOrganizationInfo getGetOrganizationInfo() {
        return getOrganizationInfo;
    }

    public final void setGetOrganizationInfo(@Nullable GetOrganizationInfo getOrganizationInfo) {
        this.getOrganizationInfo = getOrganizationInfo;
    }

    @NotNull
    public final String getMrnInitialValue() {
        return mrnInitialValue;
    }

    /**
     * Changes the baseline that onBackPressed compares the trimmed MRN field against.
     */
    public final void setMrnInitialValue(@NotNull String mrnInitialValue) {
        this.mrnInitialValue = mrnInitialValue;
    }

    @Nullable
    public final ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public final void setObjectMapper(@Nullable ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
