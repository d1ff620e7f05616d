/*
 * Lets the user choose filters for a consultation log: doctor, practice location, consultation
 * type and a date range. The saved choices are written through AppPrefs and the screen then
 * closes. The boolean intent extra "fromMainContext" picks one of two parallel preference sets,
 * the main log set or the plain log set, and every read and write branches on it. onCreate binds
 * the views and restores the saved type and date range. It also starts two LogService requests,
 * one for branches and one for consultations and doctors, whose callbacks fill the location and
 * doctor dropdowns. Current selections live in the public LOG_CONSULTATION_* and
 * CONSULTATION_TYPE_ID fields, which the listeners update and savePreference copies into
 * preferences.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.text.TextUtils;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.GetConsultationsAndDoctor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LogConsultationsFilter extends BaseActivity {
    private boolean isFromMainConsultationLog;
    public Context context;
    /**
     * Must run before init, because setConsultationType inside init and every later preference
     * read branch on this flag. It is false, meaning the plain log set, when the extra is absent.
     */
    private void getExtra() {
        isFromMainConsultationLog = this.getIntent().getBooleanExtra("fromMainContext", false);
    }
    @Override
    public String getActivityId() {
        return "LogConsultationsFilter";
    }
    @Override
    public int setActionBarTitle() {
        return R.string.vp_Log_Consultations_Filter;
    }
    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_log_consultation_filter;
    }
    @Override
    public void onMenuMainButtonClick() {
    }
    @Override
    public void onBackButtonCLick() {
        finish();
    }
    @Override
    public void onMenuItemButtnCalick() {
    }
    @Override
    public void onSearchButtonClick(String word) {
    }
    @Override
    public void searchBackClicked() {
    }
    @Override
    public void searchInitialClicked() {
    }
    public TextViewBase textViewClear;
    public TextViewTertiary textViewApplay;
    public FloatingEditTextExt editTextDateTO;
    public FloatingEditTextExt editTextDateFROM;
    public RelativeLayout relDateTopFROM;
    public RelativeLayout relDateTopTO;

    public RelativeLayout baseDrNameDropDownBase;
    public RelativeLayout baseConsultationLocation;
    public RelativeLayout radioButtonBase;
    public RelativeLayout dateBaseRel;
    public DropDownView ddvConsultationLocation;
    public DropDownView ddvDoctor;
    public DropDownView ddvConsultationType;

    /**
     * Default "-1" matches the value clearPreference writes for the type id.
     */
    public String CONSULTATION_TYPE_ID = "-1";
    /**
     * Stays null until the doctor list arrives and one of its ids matches the saved doctor;
     * savePreference writes whatever it holds at that moment, null included.
     */
    public String LOG_CONSULTATION_DOCTOR_ID = null;
    public String LOG_CONSULTATION_DOCTOR_NAME = null;
    /**
     * Practice-location id. It is set to the first branch when branches load and replaced when the
     * user picks another location.
     */
    public String LOG_CONSULTATION_CONSULTATION1_ID = null;
    public String LOG_CONSULTATION_CONSULTATION_NAME = null;
    /**
     * Date-range code as mapped in deSelectDropDown: "-1" all, "7" last 7 days, "30" last 30 days,
     * "0" custom from/to dates.
     */
    public String LOG_CONSULTATION_DATE_RANGE = "-1";

    public RadioButtonCustom radioButtonAll;
    public RadioButtonCustom radioButtonLast7Days;
    public RadioButtonCustom radioButtonLast30Days;
    /**
     * Location names in the same order as arrayList, so an index found in this list also locates
     * the matching id map in arrayList.
     */
    public ArrayList<String> praticelocationArry;
    public RadioButtonCustom radioDateRange;
    /**
     * Ids of the four date-range radio buttons. deSelectDropDown walks this array to uncheck every
     * button except the tapped one, which gives single-choice behaviour across the custom radio
     * views.
     */
    public int viewIds[] = {R.id.radioButtonAll, R.id.radioButtonLast7Days,
            R.id.radioButtonLast30Days, R.id.radioDateRange};
    public GetOrganizationInfo getOrganizationInfo;
    /**
     * One map per branch with "name" and "id" keys, rebuilt on every successful branch response.
     */
    public ArrayList<HashMap<String, String>> arrayList;
    /**
     * Becomes true only as the last step of onCreate; the Apply handler checks it.
     */
    public Boolean flag = false;
    private void init() {
        textViewClear = (TextViewBase) findViewById(R.id.textViewClear);
        textViewApplay = (TextViewTertiary) findViewById(R.id.textViewApplay);
        editTextDateTO = (FloatingEditTextExt) findViewById(R.id.editTextDateTO);
        editTextDateFROM = (FloatingEditTextExt) findViewById(R.id.editTextDateFROM);
        relDateTopFROM = (RelativeLayout) findViewById(R.id.relDateTopFROM);
        relDateTopTO = (RelativeLayout) findViewById(R.id.relDateTopTO);
        baseDrNameDropDownBase = (RelativeLayout) findViewById(R.id.baseDrNameDropDownBase);
        baseConsultationLocation = (RelativeLayout) findViewById(R.id.baseConsultationLocation);
        radioButtonBase = (RelativeLayout) findViewById(R.id.radioButtonBase);
        dateBaseRel = (RelativeLayout) findViewById(R.id.dateBaseRel);
        ddvConsultationLocation = findViewById(R.id.ddvConsultationLocation);
        ddvDoctor = findViewById(R.id.ddvDoctor);
        ddvConsultationType = findViewById(R.id.ddvConsultationType);
        // Runs after getExtra so the saved type id is read from the right preference set.
        setConsultationType(ddvConsultationType);
        try {
            // Organization info is kept as JSON in preferences. A parse failure is only logged and
            // leaves the field null, which the next check guards against.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // the portal type no longer changes what is shown
        if (getOrganizationInfo != null)
            getOrganizationInfo.getOrganization().getPortalType().equalsIgnoreCase("individual");
        // Initial visibility depends on the permission alone; setDropDown decides again once the
        // doctor list has arrived.
        baseDrNameDropDownBase.setVisibility(AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items") ? View.VISIBLE : View.GONE);
        initRadioButton();
    }
    public GetConsultationsAndDoctor getConsultationsAndDoctor = null;
    public ColorStateList colorStateListError;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: getExtra before init so the preference set is known, and init before the
        // requests and the radio restore because their code touches the bound views.
        super.onCreate(savedInstanceState);
        this.context = this;
        // Tint used to mark an empty date field when Apply fails; tapping the field resets it with
        // setLineColor(null).
        colorStateListError = ColorStateList.valueOf(getResources().getColor(R.color.circle_button_color));
        getExtra();
        init();
        getBrachDetails(AppPrefs.getOrganizationUuid(context));
        setAction();
        setValues();
        getConsultations();
        setFilterDateRangeRadio();
        flag = true;
    }

    private void initRadioButton() {
        radioButtonAll = (RadioButtonCustom) findViewById(R.id.radioButtonAll);
        radioButtonLast7Days = (RadioButtonCustom) findViewById(R.id.radioButtonLast7Days);
        radioButtonLast30Days = (RadioButtonCustom) findViewById(R.id.radioButtonLast30Days);
        radioDateRange = (RadioButtonCustom) findViewById(R.id.radioDateRange);
        // All four buttons share the same listener, so any check change runs deSelectDropDown with
        // the button that changed.
        setRadioAction(radioButtonAll);
        setRadioAction(radioButtonLast7Days);
        setRadioAction(radioButtonLast30Days);
        setRadioAction(radioDateRange);
    }

    /**
     * Rebuilds the doctor dropdown from the server list and restores the saved doctor. An empty or
     * null list hides the whole doctor section.
     */
    private void setDropDown(GetConsultationsAndDoctor getConsultationsAndDoctor){
        ArrayList<DropDownModel> arrayList = new ArrayList<>();
        if (getConsultationsAndDoctor.getDoctors() == null || getConsultationsAndDoctor.getDoctors().size() == 0) {
            baseDrNameDropDownBase.setVisibility(View.GONE);
        } else {
            baseDrNameDropDownBase.setVisibility(AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items") ? View.VISIBLE : View.GONE);
            // Saved doctor id from whichever preference set this screen edits.
            String ID="";
            if (isFromMainConsultationLog)
                ID = AppPrefs.getMainLogConsultationFilterDoctor(this);
            else
                ID = AppPrefs.getLogConsultationFilterDoctor(this);
            // Only on the plain log, and only when the shared preference
            // ALL_CONSULTATION_NOTE_ACCESS equals "1", an "all healthcare providers" entry with
            // object "-1" is put first. In that case the section is shown regardless of the
            // permission check above.
            if (getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("ALL_CONSULTATION_NOTE_ACCESS", "").equalsIgnoreCase("1") && !isFromMainConsultationLog) {
                baseDrNameDropDownBase.setVisibility(View.VISIBLE);
                DropDownModel apptoPayModel5 = new DropDownModel();
                apptoPayModel5.setObject("-1");
                apptoPayModel5.setText(getResources().getString(R.string.all_healthcare_providers));
                arrayList.add(apptoPayModel5);
            }
            for (RequestedForEmployee requestedForEmployee : getConsultationsAndDoctor.getDoctors()) {
                DropDownModel apptoPayModel = new DropDownModel();
                apptoPayModel.setObject(requestedForEmployee.getId());
                apptoPayModel.setText(requestedForEmployee.getName());
                arrayList.add(apptoPayModel);
                // Ids are compared case-insensitively. A match sets both the shown text and the
                // selection fields, so Apply keeps the saved doctor even if the user never opens
                // the dropdown.
                if (ID.equalsIgnoreCase(requestedForEmployee.getId())){
                    ddvDoctor.setText(requestedForEmployee.getName());
                    LOG_CONSULTATION_DOCTOR_ID = requestedForEmployee.getId();
                    LOG_CONSULTATION_DOCTOR_NAME = requestedForEmployee.getName();
                }
            }
            // Checked after the loop because "-1" belongs to the synthetic entry rather than a
            // doctor. Example: saved id "-1" shows the all-providers text and stores "-1" as the
            // id.
            if (ID.equals("-1")){
                ddvDoctor.setText(getResources().getString(R.string.all_healthcare_providers));
                LOG_CONSULTATION_DOCTOR_ID = "-1";
                LOG_CONSULTATION_DOCTOR_NAME = getResources().getString(R.string.all_healthcare_providers);
            }
            // A pick overwrites both fields; the object is cast to String because doctor ids were
            // stored as strings above.
            ddvDoctor.setupSelectionDialog(this, arrayList, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel dropDownModel) {
                    ddvDoctor.setText(dropDownModel.getText());
                    LOG_CONSULTATION_DOCTOR_ID = (String) dropDownModel.getObject();
                    LOG_CONSULTATION_DOCTOR_NAME = dropDownModel.getText();
                }
            });
        }
    }

    public String practicelocatinId;
    private void getBrachDetails(String requestBody) {
        // The organization uuid passed in is appended to the branch-list endpoint to form the
        // request URL.
        String url = DialogHelper.concatStrings(new StringBuilder(), ApiEndpoints.ccBranchListByOrganization, requestBody);
        LogService.getInstance().getPracticeLocation(false, this, new LogService.ServiceListenerUpdated<List<BranchModel>>() {
            @Override
            public void serviceSuccess(List<BranchModel> branchModelList) {
                // Rebuilt on every success so its indices line up with praticelocationArry, which
                // loadDropDownViews_Branch builds from this same list.
                arrayList = new ArrayList<>();
                for (int j = 0; j < branchModelList.size(); j++) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", branchModelList.get(j).getName());
                    hashMap.put("id", branchModelList.get(j).getId());
                    arrayList.add(hashMap);
                }

                loadDropDownViews_Branch(arrayList);
            }
            @Override
            public void serviceFailed() {
            }
        }, url);
    }

    /**
     * An empty branch list hides the location dropdown and leaves the location fields untouched.
     */
    private void loadDropDownViews_Branch(ArrayList<HashMap<String, String>> branchListByOrganizationToDisplay) {
        praticelocationArry = new ArrayList<>();
        if (branchListByOrganizationToDisplay.size() != 0) {
            ddvConsultationLocation.setVisibility(View.VISIBLE);
            for (int i = 0; i < branchListByOrganizationToDisplay.size(); i++ ) {
                praticelocationArry.add(branchListByOrganizationToDisplay.get(i).get("name"));
            }
            setPracticeLocationDropDownItems(ddvConsultationLocation, praticelocationArry);
            // The first branch is the default, so a location is always saved when any branch
            // exists. Example: branches A with id 10 and B with id 20 give the text A and id 10
            // until the user picks B.
            ddvConsultationLocation.setText(praticelocationArry.get(0));
            practicelocatinId = branchListByOrganizationToDisplay.get(0).get("id");
            LOG_CONSULTATION_CONSULTATION1_ID = practicelocatinId;
            LOG_CONSULTATION_CONSULTATION_NAME = branchListByOrganizationToDisplay.get(0).get("name");
        } else {
            ddvConsultationLocation.setVisibility(View.GONE);
        }
    }
    private void setValues() {
    }
    /**
     * Wires the date fields, Clear and Apply.
     */
    private void setAction() {
        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error tint left by a failed Apply before the picker opens.
                editTextDateFROM.setLineColor(null);
                showDateDialog(editTextDateFROM);
            }
        });
        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDateTO.setLineColor(null);
                showDateDialog(editTextDateTO);
            }
        });
        textViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPreference();
            }
        });
        textViewApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore taps until onCreate has finished
                if (flag) {
                    savePreference();
                }
            }
        });
    }

    private void getConsultations() {
        // Organization id and auth token are passed as query parameters on the consultations
        // endpoint.
        String url = ApiEndpoints.getConsultations + "organizationId=" + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        LogService.getInstance().getConsultations(true, this, new LogService.ServiceListener<GetConsultationsAndDoctor>() {
            @Override
            public void serviceSuccess(GetConsultationsAndDoctor getConsultationsAndDoctor) {
                // Cached so clearPreference can rebuild the doctor dropdown without another
                // request.
                LogConsultationsFilter.this.getConsultationsAndDoctor=getConsultationsAndDoctor;
                setDropDown(getConsultationsAndDoctor);
            }
            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    private void setRadioAction(RadioButtonCustom radioAction) {
        radioAction.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                deSelectDropDown(radioAction, isChecked);
            }
        });
    }

    /**
     * The isChecked value is not used, so this runs the same way whether the change was a check or
     * an uncheck. The date fields are shown only for the custom-range button.
     */
    private void deSelectDropDown(RadioButtonCustom radioAction, boolean isChecked) {
        if (radioAction.equals(radioDateRange)) {
            dateBaseRel.setVisibility(View.VISIBLE);
        } else {
            dateBaseRel.setVisibility(View.GONE);
        }

        if (radioAction.equals(radioDateRange))
            LOG_CONSULTATION_DATE_RANGE = "0";
        else if (radioAction.equals(radioButtonLast30Days))
            LOG_CONSULTATION_DATE_RANGE = "30";
        else if (radioAction.equals(radioButtonLast7Days))
            LOG_CONSULTATION_DATE_RANGE = "7";
        else if (radioAction.equals(radioButtonAll))
            LOG_CONSULTATION_DATE_RANGE = "-1";

        // Every other button in viewIds is unchecked immediately through radioButtonBase. The
        // tapped button is set checked 100 ms later, a step that only runs after this loop has
        // finished.
        for (int i : viewIds) {
            if (radioAction.getId() == i) {
                radioAction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioAction.setChecked(true);
                    }
                }, 100);
            } else {
                ((RadioButtonCustom) radioButtonBase.findViewById(i)).setChecked(false);
            }
        }
    }
    public class EventListener implements View.OnClickListener {
        private EventListener() {
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * Seeds the picker with the field's current value, parsed as dd-MM-yyyy, and falls back to the
     * current time when the field is empty.
     */
    public void showDateDialog(final FloatingEditTextExt textView) {
        Calendar calender = Calendar.getInstance();
        if (!TextUtils.isEmpty(textView.getText()))
            calender.setTimeInMillis(AppUtils.parseMillis(textView.getText(), "dd-MM-yyyy"));
        showDateDialog(calender, new DateSetListener() {
            @Override
            public void onDateReceive(DatePicker view, int year, int month, int day) {
                // Writes day, month and year from the callback without zero padding; for example,
                // day 5 and month 2 give "5-2-" followed by the year. checkDate and savePreference
                // later read this text back with the dd-MM-yyyy pattern.
                textView.setText(day + "-" + month + "-" + year);
                checkDate();
            }
        });
    }

    /**
     * Only warns with a toast and does not clear anything. It runs only once both fields have
     * text, so picking the first date never warns.
     */
    private void checkDate() {
        if (editTextDateFROM.getText().length() == 0) {
            return;
        }
        if (editTextDateTO.getText().length() == 0) {
            return;
        }

        if (AppUtils.parseMillis(editTextDateFROM.getText(), "dd-MM-yyyy") > AppUtils.parseMillis(editTextDateTO.getText(), "dd-MM-yyyy")) {
            AppUtils.showToast(this, getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
        }
    }

    private void savePreference() {

        // Date validation applies only when the custom range is checked; the other ranges save
        // straight away.
        if (radioDateRange.getChecked()){
            if (editTextDateFROM.getText().length() == 0 || editTextDateTO.getText().length() == 0){
                // From is checked first, so with both fields empty only the From error and tint
                // appear.
                if (editTextDateFROM.getText().length() == 0){
                    Toast.makeText(this, R.string.provide_from_date, Toast.LENGTH_SHORT).show();
                    editTextDateFROM.setLineColor(colorStateListError);
                    return;
                }
                if (editTextDateTO.getText().length() == 0){
                    Toast.makeText(this, R.string.provide_to_date, Toast.LENGTH_SHORT).show();
                    editTextDateTO.setLineColor(colorStateListError);
                    return;
                }
            }else {
                // Saving is blocked only when From is later than To; equal dates pass.
                if (AppUtils.parseMillis(editTextDateFROM.getText(), "dd-MM-yyyy") > AppUtils.parseMillis(editTextDateTO.getText(), "dd-MM-yyyy")) {
                    AppUtils.showToast(this, getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                    return;
                }else {
                    if (isFromMainConsultationLog){
                        // Both dates are stored as a single "from,to" string, the same comma
                        // format setFilterDateRangeRadio splits on. commit writes synchronously,
                        // so the value is on disk before finish.
                        String dateRangeDate = editTextDateFROM.getText() + "," +editTextDateTO.getText();
                        SharedPreferences pref = getSharedPreferences("CONTINUOUSCARE",MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("MAINLOG_CONSULTATION_DATE_RANGE_DATE",dateRangeDate);
                        editor.commit();
                    }else {
                        String dateRangeDate = editTextDateFROM.getText() + "," +editTextDateTO.getText();
                        SharedPreferences pref = getSharedPreferences("CONTINUOUSCARE",MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("LOG_CONSULTATION_DATE_RANGE_DATE",dateRangeDate);
                        editor.commit();
                    }
                }
            }
        }

        // These writes happen for every range, and the selection fields are stored as they are,
        // null or "" included. The applied flag is set to true here as well.
        if (isFromMainConsultationLog){
            AppPrefs.setMainLogConsultationFilterDoctor(LOG_CONSULTATION_DOCTOR_ID, this);
            AppPrefs.setMainLogConsultationFilterDoctorName(LOG_CONSULTATION_DOCTOR_NAME, this);
            AppPrefs.setMainLogConsultationFilterConsultation(LOG_CONSULTATION_CONSULTATION1_ID, this);
            AppPrefs.setMainLogConsultationFilterConsultationName(LOG_CONSULTATION_CONSULTATION_NAME, this);
            AppPrefs.setMainLogConsultationFilterConsultationTypeId(CONSULTATION_TYPE_ID, this);
            AppPrefs.setMainLogDateRange(LOG_CONSULTATION_DATE_RANGE, this);
            AppPrefs.setMainLogConsultationFilterApplied(true, this);
        }else {
            AppPrefs.setLogConsultationFilterDoctor(LOG_CONSULTATION_DOCTOR_ID, this);
            AppPrefs.setLogConsultationFilterDoctorName(LOG_CONSULTATION_DOCTOR_NAME, this);
            AppPrefs.setLogConsultationFilterConsultation(LOG_CONSULTATION_CONSULTATION1_ID, this);
            AppPrefs.setLogConsultationFilterConsultationName(LOG_CONSULTATION_CONSULTATION_NAME, this);
            AppPrefs.setLogConsultationFilterConsultationTypeId(CONSULTATION_TYPE_ID, this);
            AppPrefs.setLogConsultationDateRange(LOG_CONSULTATION_DATE_RANGE, this);
            AppPrefs.setLogConsultationFilterApplied(true, this);
        }
        // Closes the screen only after a successful save; every validation failure above returns
        // without closing.
        finish();
    }

    /**
     * Resets the stored filters for the current preference set and then rebuilds the screen from
     * those cleared values. The screen stays open.
     */
    private void clearPreference() {
        boolean isMainConsutation = isFromMainConsultationLog;
        AppPrefs.setMainLogConsultationFilterDoctor("", this);
        if (isMainConsutation) {
            AppPrefs.setMainLogConsultationFilterDoctorName("", this);
            AppPrefs.setMainLogConsultationFilterConsultation("", this);
            AppPrefs.setMainLogConsultationFilterConsultationName("", this);
            AppPrefs.setMainLogConsultationFilterConsultationTypeId("-1", this);
            AppPrefs.setMainLogDateRange("-1", this);
            AppPrefs.setMainLogConsultationFilterApplied(true, this);
        }else {
            AppPrefs.setLogConsultationFilterDoctor("", this);
            AppPrefs.setLogConsultationFilterDoctorName("", this);
            AppPrefs.setLogConsultationFilterConsultation("", this);
            AppPrefs.setLogConsultationFilterConsultationName("", this);
            AppPrefs.setLogConsultationFilterConsultationTypeId("-1", this);
            AppPrefs.setLogConsultationDateRange("-1", this);
            AppPrefs.setLogConsultationFilterApplied(true, this);
        }
        // The in-memory selections get the same reset values as the preferences, so an Apply right
        // after Clear saves the cleared state.
        LOG_CONSULTATION_DOCTOR_ID = "";
        LOG_CONSULTATION_DOCTOR_NAME = "";
        LOG_CONSULTATION_CONSULTATION1_ID = "";
        LOG_CONSULTATION_CONSULTATION_NAME = "";
        CONSULTATION_TYPE_ID = "-1";
        LOG_CONSULTATION_DATE_RANGE = "-1";

        // reset UI of the filter page
        setConsultationType(ddvConsultationType);
        // Null when the consultations response has not arrived yet or failed; the doctor dropdown
        // is then left as it was.
        if (getConsultationsAndDoctor != null)
            setDropDown(getConsultationsAndDoctor);
        setFilterDateRangeRadio();
        // Checks All, unchecks the rest and hides the date fields, which also sets the date-range
        // code to "-1" again.
        deSelectDropDown(radioButtonAll,false);
        // The saved doctor is now "", which matches no doctor in setDropDown, so any previous
        // doctor text is cleared here.
        ddvDoctor.setText("");
        // Only the location text is cleared; the loaded branch list and its dropdown items stay in
        // place.
        ddvConsultationLocation.setText("");
        AppUtils.showToast(this, getString(R.string.vp_Filters_have_been_reset), Toast.LENGTH_SHORT);
    }

    /**
     * Restores the saved date-range code and checks the matching button. The date fields are shown
     * only for code "0".
     */
    public void setFilterDateRangeRadio() {
        if (isFromMainConsultationLog)
            LOG_CONSULTATION_DATE_RANGE = AppPrefs.getMainLogDateRange(this);
        else
            LOG_CONSULTATION_DATE_RANGE = AppPrefs.getLogConsultationDateRange(this);
        String dateRangeDate = "";
        if (isFromMainConsultationLog)
            dateRangeDate = AppPrefs.getMainLogDateRangeDate(this);
        else
            dateRangeDate = AppPrefs.getLogConsultationDateRangeDate(this);
        // Hidden by default; only the "0" branch below shows the date fields again.
        dateBaseRel.setVisibility(View.GONE);
        if (LOG_CONSULTATION_DATE_RANGE.equalsIgnoreCase("-1")){
            radioButtonAll.setChecked(true);
        }else if (LOG_CONSULTATION_DATE_RANGE.equalsIgnoreCase("7")){
            radioButtonLast7Days.setChecked(true);
        }else if (LOG_CONSULTATION_DATE_RANGE.equalsIgnoreCase("30")){
            radioButtonLast30Days.setChecked(true);
        }else if (LOG_CONSULTATION_DATE_RANGE.equalsIgnoreCase("0")){
            radioDateRange.setChecked(true);
            dateBaseRel.setVisibility(View.VISIBLE);
            // The saved string is expected to look like "from,to". An empty or comma-less value
            // makes index 1 out of bounds; the exception is only logged, leaving To unset.
            try{
                editTextDateFROM.setText(dateRangeDate.split(",")[0]);
                editTextDateTO.setText(dateRangeDate.split(",")[1]);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Each array entry is split on a comma into the label and the id; for example, "X,3" gives the
     * text X and the object "3".
     */
    public void setConsultationType(DropDownView dropdownConsultationType){
        ArrayList<DropDownModel> arrayList = new ArrayList<>();
        String [] log_consultation_array = getResources().getStringArray(R.array.vp_log_consultation_option);
        String selected_consultationType = "";
        if (isFromMainConsultationLog)
            selected_consultationType = AppPrefs.getMainLogConsultationFilterConsultationTypeId(this);
        else
            selected_consultationType = AppPrefs.getLogConsultationFilterConsultationTypeId(this);

        for (int t=0; t<log_consultation_array.length; t++){
            DropDownModel apptoPayModel = new DropDownModel();
            apptoPayModel.setObject(log_consultation_array[t].split(",")[1]);
            apptoPayModel.setText(log_consultation_array[t].split(",")[0]);
            arrayList.add(apptoPayModel);
            // The saved type id is compared case-insensitively; a match restores both the shown
            // text and CONSULTATION_TYPE_ID.
            if (selected_consultationType.equalsIgnoreCase(log_consultation_array[t].split(",")[1])){
                dropdownConsultationType.setText(log_consultation_array[t].split(",")[0]);
                CONSULTATION_TYPE_ID = log_consultation_array[t].split(",")[1];
            }
        }
        // A pick replaces CONSULTATION_TYPE_ID with the entry's id string.
        dropdownConsultationType.setupSelectionDialog(this, arrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropdownConsultationType.setText(dropDownModel.getText());
                CONSULTATION_TYPE_ID = (String) dropDownModel.getObject();
            }
        });
    }
    /**
     * Each location name is used as both the text and the object of its dropdown entry.
     */
    private void setPracticeLocationDropDownItems(DropDownView dropDownView, ArrayList<String> arrayList) {
        if (arrayList == null)
            return;
        ArrayList<DropDownModel> ddm = new ArrayList<>();
        for (String g : arrayList) {
            DropDownModel apptoPayModel = new DropDownModel();
            apptoPayModel.setObject(g);
            apptoPayModel.setText(g);
            ddm.add(apptoPayModel);
        }
        dropDownView.setupSelectionDialog(this, ddm, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownView.setText(dropDownModel.getText());
                // The id is found through the name's index in praticelocationArry, then at the
                // same index in arrayList. If two branches share a name, indexOf returns the first
                // one, so its id is used.
                practicelocatinId = LogConsultationsFilter.this.arrayList.get(praticelocationArry.indexOf(dropDownModel.getText())).get("id");
                LOG_CONSULTATION_CONSULTATION1_ID = practicelocatinId;
                LOG_CONSULTATION_CONSULTATION_NAME = dropDownModel.getText();
            }
        });
    }
}
