/*
 * Lets the user add or remove patient categories for a group of patients passed in through the
 * launching intent. getExtra reads the action and the patient list, init and setValues build the
 * screen, and getPatientInfo loads the first patient's profile to learn which categories they
 * already have. When that succeeds, getPatientCategoryList loads the organisation's categories,
 * marks the ones the first patient already has, and only then shows the list and buttons. Pressing
 * the action button runs validate, which gathers the checked category ids and hands them to
 * onActionButtonClicked. That method posts them with the patient ids; on success the screen
 * returns RESULT_OK and closes.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.tokenautocomplete.custom.ContactsCompletionView;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.adapter.CategoryManagementAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import person.PersonModel;
import com.tokenautocomplete.TokenCompleteTextView;

public class CategoryManagementActivity extends BaseActivity {

    private ScrollView scrollView;
    private RelativeLayout touchAreaMorePatients;
    private LinearLayout applayButtonBase;
    private ImageView imgArrow;
    private MediumTextViewTertiary txtTotalPatients;
    private ContactsCompletionView txtSelectedPatients;
    private boolean isDetailView;
    private boolean isSent;
    private TextViewBase btnCancel;
    private TextViewBase btnAction;
    private ListView lstCategories;
    private ArrayList<Category> categories;
    private CategoryManagementAdapter patientFilterAdapter;
    /**
     * Height of one list row as a fraction of the screen height. It is passed to the adapter and
     * used by setListHeight.
     */
    private double SINGLE_CELL_HEIGHT = 0.07;
    private String INFO_ADDING_PHR;
    private TextViewBase lblEmptyText;
    private String TOTAL_PATIENTS;
    /**
     * Either ACTION_ADD_CATEGORY or ACTION_REMOVE_CATEGORY. It picks the button text, the title,
     * the help page and the request key.
     */
    private int ACTION;
    public AllPatients patients;
    private List<Patient> selectedPatients;
    public static final int ACTION_ADD_CATEGORY = 1993;
    public static final int ACTION_REMOVE_CATEGORY = 1994;
    /**
     * Help page number set per action in setValues and handed to ActivityLauncher.openHelp from
     * the toolbar help icon.
     */
    private int helpManager;
    private String selectedCategoriesID;
    private PatientProfileInfo patientProfileInfocat=null;
    public String CATEGORIES = "";
    /**
     * Categories the first selected patient already belongs to, holding only their ids.
     * getPatientCategoryList uses them to pre-check matching rows.
     */
    public ArrayList<Category> categoriesseleted;
    public ArrayList<String> categoryId;

    @Override
    public String getActivityId() {
        return CategoryManagementActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_category_management;
    }

    @Override
    public void onBackButtonCLick() {finish();}

    @Override
    public int[] setToolBarIcons() {
        return new int[]{
                R.drawable.logo_back,
                0,
                0,
                HELP_ICON
        };
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_category_title_bar;
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.openHelp(this, helpManager);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before anything else runs, so ACTION and selectedPatients are
        // ready when init passes ACTION to the adapter.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        setAction();
        setValues();
        // Starts the two-step load: the profile request first, then the category list from its
        // success callback.
        getPatientInfo();
    }

    private void init() {
        scrollView = findViewById(R.id.scrollView);
        touchAreaMorePatients = findViewById(R.id.TouchAreaMorePatients);
        applayButtonBase = findViewById(R.id.applayButtonBase);
        imgArrow = findViewById(R.id.imgArrow);
        txtTotalPatients = findViewById(R.id.txtTotalPatients);
        btnCancel = findViewById(R.id.btnCancel);
        btnAction = findViewById(R.id.btnAction);
        lblEmptyText = findViewById(R.id.lblEmptyText);
        lstCategories = findViewById(R.id.lstCategories);
        categories = new ArrayList<>();
        // The adapter shares the categories list, so filling that list later and calling
        // refreshAdapter updates the rows without replacing the adapter.
        patientFilterAdapter = new CategoryManagementAdapter(this, categories, lstCategories, SINGLE_CELL_HEIGHT, ACTION);
        lstCategories.setAdapter(patientFilterAdapter);
        isDetailView = false;
        isSent = false;
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        TOTAL_PATIENTS = getResources().getString(R.string.patient_category_total_patients);
        // The list, the empty label and the button bar stay hidden until the category list request
        // succeeds.
        lstCategories.setVisibility(View.GONE);
        lblEmptyText.setVisibility(View.GONE);
        applayButtonBase.setVisibility(View.GONE);
        txtSelectedPatients = findViewById(R.id.txtSelectedPatients);
        txtSelectedPatients.setTextViewLayout(R.layout.vp_token_selected_patients);
    }

    private void setAction() {
        Events listener = new Events();
        btnCancel.setOnClickListener(listener);
        btnAction.setOnClickListener(listener);
        touchAreaMorePatients.setOnClickListener(listener);
        txtSelectedPatients.setTokenListener(listener);
    }

    private void setValues() {

        if (selectedPatients != null && !selectedPatients.isEmpty()) {
            txtTotalPatients.setText(String.format(TOTAL_PATIENTS, selectedPatients.size()));
            // Asks the token view to keep at least one patient token.
            txtSelectedPatients.setMinToken(1);
            // A single patient gets the Delete click style and several patients get Select.
            // onTokenRemoved switches back to Delete once the count drops to one.
            if (selectedPatients.size() == 1)
                txtSelectedPatients.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
            else
                txtSelectedPatients.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

            for (Patient patient : selectedPatients) {
                // Capitalises each space-separated word of the name. For example, "mary ann smith"
                // becomes "Mary Ann Smith " and is trimmed before it is used as the token label.
                String[] splitNames = patient.getFullName().trim().split(" ");
                String fullName = "";
                for (String splitName : splitNames) {
                    fullName += AppUtils.capitalizeFirst(splitName) + " ";
                }
                txtSelectedPatients.addObject(new PersonModel<>(fullName.trim(), patient));
            }
        }

        // Line count is only known after the view is laid out, so the check is posted. The expand
        // arrow appears only when the tokens wrap past four lines.
        txtSelectedPatients.post(new Runnable() {
            @Override
            public void run() {
                boolean isSelectable = txtSelectedPatients.getLineCount() > 4;
                imgArrow.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
            }
        });

        switch (ACTION) {
            case ACTION_ADD_CATEGORY:
                btnAction.setText(R.string.patient_category_button_add);
                helpManager = 41;
                setActionBarTitle(getString(R.string.patient_category_add_title_bar));
                break;
            case ACTION_REMOVE_CATEGORY:
                btnAction.setText(R.string.patient_category_button_remove);
                helpManager = 42;
                setActionBarTitle(getString(R.string.patient_category_remove_title_bar));
                break;
        }
    }

    private void getExtra() {
        ACTION = getIntent().getIntExtra("ACTION", ACTION_ADD_CATEGORY);
        patients = (AllPatients) getIntent().getSerializableExtra("SELECTED_PATIENTS");
        selectedPatients = patients != null ? patients.getPatients() : new ArrayList<Patient>();
    }

    /**
     * Sizes the list to show every row at once, which it needs while nested in the ScrollView. For
     * example, a 2000 px tall screen with 5 categories gives 2000 × 0.07 × 5 = 700 px.
     */
    private void setListHeight(ArrayList<Category> model) {
        ViewGroup.LayoutParams layoutParams = lstCategories.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Changes the existing layout params object in place. The adapter refresh that follows in
        // getPatientCategoryList comes after this.
        layoutParams.height = (int) ((displayMetrics.heightPixels * SINGLE_CELL_HEIGHT) * model.size());
    }

    private void onButtonShowMoreClicked() {
        // Toggling is ignored unless the arrow is visible, so short token lists never expand. Each
        // tap switches between four lines and unlimited lines and flips the arrow icon.
        if (imgArrow.getVisibility() == View.VISIBLE) {
            if (isDetailView) {
                txtSelectedPatients.setMaxLines(4);
                imgArrow.setImageResource(R.drawable.down_arrow2);
            } else {
                txtSelectedPatients.setMaxLines(Integer.MAX_VALUE);
                imgArrow.setImageResource(R.drawable.up_arrow);
            }
            isDetailView = !isDetailView;
        }
    }

    private void onButtonCancelClicked() {
        finish();
    }

    private void onActionButtonClicked() {

        // Set before the request so that repeated taps show a toast instead of sending again.
        // Failure or a false status clears it so the user can retry.
        isSent = true;

        String patients_id = "";
        // Patients whose getUser() is null are left out. Ids are joined with a trailing comma, so
        // ids 12 and 15 give "12,15,".
        for (Patient data : selectedPatients) {
            if (data.getUser() != null) {
                patients_id += data.getId() + ",";
            }
        }

        // params and values are paired by index. The first key names the operation, addPatient or
        // removePatient, and carries the patient id string.
        String params[] = {ACTION == ACTION_ADD_CATEGORY ? "addPatient" : "removePatient",
                "organizationId",
                "categoryList",
                "token",
                "timezoneOffset",
                "tz"};

        String values[] = {patients_id,
                AppPrefs.getOrganisationId(this),
                selectedCategoriesID,
                AppPrefs.getUserAuthToken(this),
                AppUtils.getUtcOffset(),
                AppUtils.getTimeZoneId()};

        PatientService.getInstance().addPatientCategory(this, params, values, new PatientService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceFailed() {
                isSent = false;
            }

            @Override
            public void serviceSuccess(ResponseModel model) {
                // A response with a false status is handled like a transport failure, which only
                // re-enables sending. On success, RESULT_OK goes back to the caller.
                if (model.getStatus()) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }else {
                     serviceFailed();
                }
            }
        }, ApiEndpoints.savePatientCategory);

    }

    private void validate() {

        // Rebuilt on every tap from the adapter's current check states. The ids keep a trailing
        // comma, the same as the patient ids.
        selectedCategoriesID = "";
        for (Category data : patientFilterAdapter.getPatientFilterModels()) {
            if (data.isSelected()) {
                selectedCategoriesID += data.getCategoryId() + ",";
            }
        }

        // If no category is checked, a toast is shown and no request is made.
        if (selectedCategoriesID.trim().isEmpty()){
            AppUtils.showToast(this, getResources().getString(R.string.patient_category_validation_error_no_category), Toast.LENGTH_SHORT);
        }
        else {
            onActionButtonClicked();
        }

    }

    private void getPatientCategoryList() {

        // The request URL is the endpoint followed by the organisation id and auth token as query
        // parameters.
        String params =
                ApiEndpoints.getPatientCategoryList +
                        "organizationId=" + AppPrefs.getOrganisationId(this) +
                        "&token=" + AppPrefs.getUserAuthToken(this);

        PatientService.getInstance().getPatientCategoryList(true, this, new PatientService.ServiceListener<PatientCategoryList>() {

            // On failure nothing happens, so the list and the button bar stay hidden.
            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(PatientCategoryList patientCategoryList) {
                categories.clear();
                // The button bar appears on any successful response, even when no categories come
                // back.
                applayButtonBase.setVisibility(View.VISIBLE);
                if (patientCategoryList != null && patientCategoryList.getCategory()!= null) {
                    // With no categories, the empty label replaces the list, the action button is
                    // hidden and Cancel is relabelled Back.
                    if (patientCategoryList.getCategory().isEmpty()) {
                        lstCategories.setVisibility(View.GONE);
                        lblEmptyText.setVisibility(View.VISIBLE);
                        btnAction.setVisibility(View.GONE);
                        btnCancel.setText(R.string.patient_category_button_back);
                    } else {
                        lstCategories.setVisibility(View.VISIBLE);
                        lblEmptyText.setVisibility(View.GONE);
                        btnAction.setVisibility(View.VISIBLE);
                        for (int i = 0; i<patientCategoryList.getCategory().size(); i++) {
                            // Each row is a new Category copied from the response, so the
                            // adapter's selection flag is set on these copies.
                            Category data = new Category();
                            data.setCategoryId(patientCategoryList.getCategory().get(i).getCategoryId());
                            data.setName(patientCategoryList.getCategory().get(i).getName());
                            data.setPatientCount(patientCategoryList.getCategory().get(i).getPatientCount());
                            data.setStatus(patientCategoryList.getCategory().get(i).getStatus());
                            // A row is pre-checked when its id string equals the id of any
                            // category the first patient already has. The inner loop stops at the
                            // first match.
                            for (int j = 0; j<categoriesseleted.size(); j++) {
                                if (categoriesseleted.get(j).getCategoryId().equals(patientCategoryList.getCategory().get(i).getCategoryId())) {
                                    data.setIsSelected(true);
                                    break;
                                }
                            }
                            categories.add(data);
                        }
                        // Cancel text is reset here because an earlier empty result may have
                        // changed it to Back.
                        btnCancel.setText(R.string.patient_category_button_cancel);
                        // The list is sized before the adapter refresh. The scroll to top is
                        // delayed 250 ms so it runs after the taller list has been laid out.
                        setListHeight(categories);
                        patientFilterAdapter.refreshAdapter();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                /* Scroll back to the top after a short delay */
                                scrollView.smoothScrollTo(0, 0);
                            }
                        }, 250);
                    }
                }
            }
        },params);

    }

    public void getPatientInfo() {
        // Both lists are recreated on each call, so ids from an earlier load do not carry over.
        // categoryId always starts with "0" before the profile ids are added.
        categoriesseleted = new ArrayList<>();
        categoryId = new ArrayList<>();
        categoryId.add("0");
        selectedPatients.get(0).getId();
        // Only the first selected patient's profile is requested, so pre-checking reflects that
        // patient alone.
        String patient_info = ApiEndpoints.getPatientProfileInfo+ "patientId="+selectedPatients.get(0).getId()+"&organizationId="+AppPrefs.getOrganisationId(this)+"&token="+AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceFailed() {
            if(isDestroyed()){
                return;
            }
            }

            @Override
            public void serviceSuccess(PatientProfileInfo patientProfileInfo) {
                // getPatientCategoryList is called only when the profile status is true.
                // Otherwise, or when the request fails, the category list never loads.
                if (patientProfileInfo.getStatus()) {
                    patientProfileInfocat = patientProfileInfo;
                    if (patientProfileInfocat.getProfileInfo().getCategories() != null) {
                        if (!patientProfileInfocat.getProfileInfo().getCategories().isEmpty()) {
                            for (int i = 0; i<patientProfileInfo.getProfileInfo().getCategories().size(); i++) {
                                Category data = new Category();
                                // Profile category ids are turned into strings so they can be
                                // compared with equals against the ids in the category list.
                                data.setCategoryId(patientProfileInfocat.getProfileInfo().getCategories().get(i).getCategoryId()+"");
                                categoriesseleted.add(data);
                                categoryId.add(patientProfileInfocat.getProfileInfo().getCategories().get(i).getCategoryId()+"");
                            }
                            AppPrefs.setFilterCategories(CATEGORIES,CategoryManagementActivity.this);
                        }

                    }
                    getPatientCategoryList();
                }
            }
        },patient_info);
    }
    /**
     * One listener serves the three clickable views and the token field, and is registered in
     * setAction.
     */
    public class Events implements View.OnClickListener, TokenCompleteTextView.TokenListener<PersonModel> {

        private Events() {}

        @Override
        public void onTokenAdded(PersonModel token) {

        }

        @Override
        public void onTokenRemoved(PersonModel token) {
            // Removing a token also removes its patient from selectedPatients, so that patient is
            // left out of the request and the total count.
            selectedPatients.remove(token.patient);
            txtTotalPatients.setText(String.format(TOTAL_PATIENTS, selectedPatients.size()));
            if (selectedPatients.size() == 1)
                txtSelectedPatients.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.TouchAreaMorePatients:
                    onButtonShowMoreClicked();
                    break;

                case R.id.btnCancel:
                    onButtonCancelClicked();
                    break;

                case R.id.btnAction:
                    // While a request is in flight (isSent is true), taps show the INFO_ADDING_PHR
                    // toast instead of validating again.
                    if (!isSent)
                        validate();
                    else
                        AppUtils.showToast(CategoryManagementActivity.this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
                    break;
            }

        }
    }
}
