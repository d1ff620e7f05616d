/*
 * Lets the user narrow an appointment list by type, practice location, department, service
 * offering, provider and status, then hands the choices back to the calling screen. onCreate
 * builds the action bar and binds views. It then fills every spinner from the stored metadata JSON
 * and restores earlier choices from the CONTINUOUSCARE preferences, and only after that attaches
 * listeners. The current selections live in mAppointment, mBranchModel, mDepartment,
 * mServicesModel and mDoctor; each spinner change updates one of them and re-derives the services
 * list or the provider label. Apply writes every choice to preferences and returns them in a
 * result intent with code 3002, while Clear rebuilds the spinners at their first rows.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.base.BaseModel;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.radiogroup.CustomRadioGroup;
import com.privonex.health.hp.modules.consultations.appointments.models.Branch;
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.Department;
import com.privonex.health.hp.modules.consultations.appointments.models.Doctor;
import com.privonex.health.hp.modules.consultations.appointments.models.ServicesModel;
import com.privonex.health.hp.modules.consultations.appointments.models.Slot;
import com.privonex.health.hp.modules.consultations.appointments.models.TimeSlot;
import com.privonex.health.hp.modules.log_consultations.model.Appointment;

import app.config.ApiEndpoints;

import java.io.IOException;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.AppPrefs;

import app.util.AppUtils;

/**
 * The activity is itself the spinner selection listener, so one onItemSelected serves all four
 * spinners and tells them apart by view id.
 */
public class AppointmentFilterViewRN extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private ConstraintLayout baseLayout;
    /**
     * Passed through unchanged to preferences and to the result intent on apply; nothing here
     * assigns it.
     */
    public String CONSULTATION_ID="";
    public BaseModel SELECT_MODEL=null;
    private List<Appointment> appointmentTypeList = new ArrayList<>();
    private List<BranchModel> branchesList = new ArrayList<>();
    private List<ServicesModel> serviceList = new ArrayList<>();
    private List<Department> departmentList = new ArrayList<>();
    /**
     * JSON text of the metadata "employees" array, filled by setInitData; getCurrentDoctor
     * searches it, and the provider picker receives it as an extra.
     */
    private String sProvidersList="";
    private Spinner spinnerAppointmentType, spinnerPracticeLocation, spinnerServices, spinnerDepartment;

    /**
     * Filter values as written on apply; an "all" selection with id "-1" is stored here as an
     * empty string.
     */
    public String  practiceLocation, department, servicerOfferings, type,appointmentStatus;

    private Appointment mAppointment;

    private BranchModel mBranchModel;

    private ServicesModel mServicesModel;

    private Department mDepartment;

    private TextView tvProvider;

    private CustomRadioGroup rgAppointmentStatus;
    private RadioButton rbAll, rbConfirmed, rbReschedule, rbCancel, rbConcluded;

    private CustomActionBar actionBar ;

    /**
     * The services currently shown in spinnerServices after filtering by location, type and
     * provider; positions from onItemSelected and setSavedData index into this list, not into
     * serviceList.
     */
    private List<ServicesModel> serviceSpinnerList = new ArrayList<>() ;



    /**
     * While true, onItemSelected ignores spinner callbacks, so adapter swaps and restored
     * selections do not overwrite the current models.
     */
    private boolean isSpinnerDataUpdating = false;
    /**
     * Stays false until the first touch or key event reaches the activity, so selections made by
     * code before then are never taken as user choices.
     */
    private boolean isUserInteraction =false;
    /**
     * Debounce flag for the Clear button; see clearFilters.
     */
    private  boolean isClearAvailable =true ;
    /**
     * Set when the employee has a role named Doctor; only setRolesPrevious sets it, and
     * getCurrentDoctor returns a doctor only while it is true.
     */
    public boolean role=false;
    /**
     * Set when the employee has any role other than Doctor.
     */
    public boolean rolestatus=false;
    /**
     * Selected provider uuid, or empty for none; written to the HEALTHCARE_PROVIDER preference and
     * to the result extra.
     */
    public String healthcareProvider = "" ;
    public String doctorname = "" ;
    /**
     * Request code for the provider picker, matched in onActivityResult.
     */
    private  static int CODE_HP_LIST = 1999;

    /**
     * Provider whose name is shown in tvProvider; its timings restrict the services list, and its
     * department ids decide whether its name stays visible.
     */
    private Doctor mDoctor ;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_appointment_filter_rn;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.appointment_filter;
    }

    /**
     * Looks up the stored provider uuid in sProvidersList and builds a Doctor from the matching
     * entry. A stored uuid of "" or "-1" falls back to the logged-in employee's EMPLOYEEUUID. It
     * returns null when nothing matches, when role is false or when parsing fails, so it must run
     * after setInitData has filled sProvidersList.
     */
    private  Doctor getCurrentDoctor(){
        try {

           String doctorId = AppPrefs.getHealthcareProvider(this);
           String employe = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("EMPLOYEEUUID","");
           
           if( doctorId.equalsIgnoreCase("") || doctorId.equalsIgnoreCase("-1") )
               doctorId = employe;

            if (!doctorId.equals("")) {
                try {
                    // An empty or malformed sProvidersList throws here and is caught, which gives
                    // null.
                    JSONArray dpetList = new JSONArray(sProvidersList);
                    for (int i = 0; i < dpetList.length(); i++) {
                        JSONObject jsonDept = dpetList.getJSONObject(i);
                        if( doctorId.equals(jsonDept.getString("uuid"))) {
                           if(role) {
                               Doctor mDoctor = new Doctor(jsonDept, this);
                               return  mDoctor ;
                           }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e ){

        }
        return  null ;
    }

    /**
     * Binds every view used later; it must run before setInitData, which sets adapters on these
     * spinners.
     */
    private void init() {
        baseLayout = findViewById(R.id.baseLayout);
        spinnerAppointmentType = findViewById(R.id.spinnerAppointmentType);
        spinnerPracticeLocation = findViewById(R.id.spinnerPracticeLocation);
        spinnerDepartment = findViewById(R.id.spinnerDepartment);
        tvProvider = findViewById(R.id.tvProvider);
        spinnerServices = findViewById(R.id.spinnerServices);
        rgAppointmentStatus = findViewById(R.id.rgAppointmentStatus);
        rbAll = findViewById(R.id.rbAll);
        rbConfirmed = findViewById(R.id.rbConfirmed);
        rbReschedule = findViewById(R.id.rbReschedule);
        rbCancel = findViewById(R.id.rbCancel);
        rbConcluded = findViewById(R.id.rbConcluded);
        
        // Each status radio button has a small view beside it, painted as a coloured dot by
        // setViewBackground.
        setViewBackground(findViewById(R.id.viewAll), ContextCompat.getColor(getApplicationContext(),R.color.button_text_color_2));
        setViewBackground(findViewById(R.id.viewConfirmed), ContextCompat.getColor(getApplicationContext(),R.color.app_label_green_color));
        setViewBackground(findViewById(R.id.viewReschedule),ContextCompat.getColor(getApplicationContext(),R.color.app_label_upload_five));
        setViewBackground(findViewById(R.id.viewCancelled), ContextCompat.getColor(getApplicationContext(),R.color.app_label_red_color));
        setViewBackground(findViewById(R.id.viewConcluded), ContextCompat.getColor(getApplicationContext(),R.color.app_view_health_data_separator));
    }


    /**
     * Reapplies the filter values saved by an earlier apply to the freshly filled spinners and
     * models. It needs the lists from setInitData and, for the provider label and the services
     * filter, mDoctor from setRoles. Any exception silently stops the rest of the restore and
     * leaves the later spinners at their first rows.
     */
    private void setSavedData() {
        try {
            int index = 0;
            // The stored type maps to fixed positions 0, 1 and 2 of appointmentTypeList, so the
            // order of appointment_filter_array must match: "2" or VIDEO_CONSULTATION selects
            // index 1.
            if (AppPrefs.getSelectionType(getApplicationContext()).equals("-1") || AppPrefs.getSelectionType(getApplicationContext()).equals("ALL")) {
                spinnerAppointmentType.setSelection(0);
                mAppointment = appointmentTypeList.get(0);
            } else if (AppPrefs.getSelectionType(getApplicationContext()).equals("2") || AppPrefs.getSelectionType(getApplicationContext()).equals("VIDEO_CONSULTATION")) {
                spinnerAppointmentType.setSelection(1);
                mAppointment = appointmentTypeList.get(1);
            } else if (AppPrefs.getSelectionType(getApplicationContext()).equals("1") || AppPrefs.getSelectionType(getApplicationContext()).equals("PHYSICAL_CONSULTATION")) {
                spinnerAppointmentType.setSelection(2);
                mAppointment = appointmentTypeList.get(2);
            }

            if (!AppPrefs.getPracticeLocation(getApplicationContext()).equals("") && !AppPrefs.getPracticeLocation(getApplicationContext()).equals("-1")) {
                index = 0;
                // Linear search by id, ignoring case; a saved location that is no longer in the
                // metadata leaves the all-locations row selected. On a match the services list is
                // filtered again for that branch at once.
                for (BranchModel loop : branchesList) {
                    if (loop.getId().equalsIgnoreCase(AppPrefs.getPracticeLocation(getApplicationContext()))) {
                        spinnerPracticeLocation.setSelection(index);
                        mBranchModel = branchesList.get(index);
                        setServiceOnLocationSelection();
                    }
                    index++;
                }
            }
            if (!AppPrefs.getHealthcareProvider(getApplicationContext()).equals("")) {
                healthcareProvider = AppPrefs.getHealthcareProvider(getApplicationContext());
            }

            
            // The saved department is matched by uuid; a match also refreshes the provider label
            // for that department.
            if (!AppPrefs.getDepartment(getApplicationContext()).equals("")  && !AppPrefs.getDepartment(getApplicationContext()).equals("-1") ) {
                index = 0;
                for (Department loop : departmentList) {
                    if (loop.getUuid().equalsIgnoreCase(AppPrefs.getDepartment(getApplicationContext()))) {
                        spinnerDepartment.setSelection(index);
                        mDepartment = departmentList.get(index);
                        checkDoctorHasThisDepartment();
                    }
                    index++;
                }
            }
            // Runs whether or not a location or department was saved, so the provider label and
            // services list always reflect mDoctor and the restored type.
            checkDoctorHasThisDepartment() ;
            setServiceOnLocationSelection() ;
            // The saved service is looked up in serviceSpinnerList, which is already filtered. It
            // is restored only if it survives the location, type and provider filters; otherwise
            // the first row stays selected.
            if (!AppPrefs.getServiceOfferings(getApplicationContext()).equals("") && !AppPrefs.getServiceOfferings(getApplicationContext()).equals("-1")) {
                index = 0;
                for (ServicesModel loop : serviceSpinnerList) {
                    if (loop.getId().equalsIgnoreCase(AppPrefs.getServiceOfferings(getApplicationContext()))) {
                        spinnerServices.setSelection(index);
                        mServicesModel = serviceSpinnerList.get(index);
                    }
                    index++;
                }
            }
            // The status codes map to radio buttons as the inverse of
            // getSelectedAppointmentStatus: "0" or "" all, "1" reschedule, "2" confirmed, "3"
            // cancel, "10" concluded. Any other value leaves the group untouched.
            String selectOption = getApplicationContext() == null ? "" : getApplicationContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APPOINTMENT_STATUS", "0");
            RadioButton ele =null;

            switch (selectOption){
                case "0":
                case "":
                    ele = rbAll ;
                    break;
                case "1":
                    ele = rbReschedule ;
                    break;
                case "2":
                    ele = rbConfirmed ;
                    break;
                case "3":
                    ele = rbCancel ;
                    break;
                case "10":
                    ele = rbConcluded ;
                    break;
                default:
                    break;
            }

            if( ele != null)
                ele.setChecked(true);

        }catch (Exception e){

        }
    }

    /**
     * Attaches the spinner, Clear, Apply and provider-row listeners. It runs last in onCreate,
     * after the saved selections have been applied.
     */
    private void setAction() {

        try
        {
            spinnerAppointmentType.setOnItemSelectedListener(this);
            spinnerPracticeLocation.setOnItemSelectedListener(this);
            spinnerDepartment.setOnItemSelectedListener(this);

            spinnerServices.setOnItemSelectedListener(this);


            findViewById(R.id.tvClear).setOnClickListener(v -> clearFilters(v));
            findViewById(R.id.tvApply).setOnClickListener(v -> applyFilters(v));

            try{
                // Users without this permission never see the provider row, so they cannot open
                // the picker.
                if(! AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                    findViewById(R.id.llProvider).setVisibility(View.GONE);
                    findViewById(R.id.textProvider).setVisibility(View.GONE);
                    findViewById(R.id.viewProvider).setVisibility(View.GONE);

                }
            }catch (Exception e){}

            // Opens the provider picker with the current location, department, service and type so
            // it can narrow its own list. The chosen Doctor comes back through onActivityResult
            // under CODE_HP_LIST.
            findViewById(R.id.llProvider).setOnClickListener(v -> {
                Intent loginIntent = new Intent(getApplicationContext(), HealthProvidersListActivity.class);
                loginIntent.putExtra(HealthProvidersListActivity.PROVIDERS_LIST, sProvidersList);
                loginIntent.putExtra(HealthProvidersListActivity.DEPARTMENT_ID, mDepartment.getUuid());
                loginIntent.putExtra(HealthProvidersListActivity.PRACTICE_LOCATION, mBranchModel.getId());
                loginIntent.putExtra(HealthProvidersListActivity.SERVICE_OFFERINGS, mServicesModel.getId());
                loginIntent.putExtra(HealthProvidersListActivity.TYPE, mAppointment.getStatus());
                startActivityForResult(loginIntent, CODE_HP_LIST);

                String t1 =mBranchModel.getId();
                String t2 =mDepartment.getUuid();
                String t3 =mServicesModel.getId();
                String t4 =mAppointment.getStatus();
            });
        }
        catch (Exception e){

        }

    }

    /**
     * Decides whether the provider name may stay shown for the current department. The name is
     * shown when there is a doctor and either the department is the all row ("-1") or one of the
     * doctor's department ids matches it, ignoring case. Otherwise the label reverts to the
     * select-provider placeholder. For example, a doctor with departments d1 and d2, with d3
     * selected, gets the placeholder, which onApply then treats as no provider chosen.
     */
    private  void checkDoctorHasThisDepartment() {
       try{
           boolean isVisible =false ;
           if(mDoctor!=null) {
               if(mDepartment.getUuid().equalsIgnoreCase("-1")) {
                   isVisible = true;
               }
               else {
                   for (String id : mDoctor.getDepartmentIds())
                       if(id.equalsIgnoreCase(mDepartment.getUuid())){
                           isVisible = true;
                           break;
                       }
               }
           }
           setSelectProviderUI(isVisible);
       }catch (Exception e){}
    }

    /**
     * Resolves the starting provider, then restores the saved filters. When getCurrentDoctor finds
     * nothing, it falls back to the DOCTOR_DETAILS JSON that onApply stored on the last apply.
     * Lowering isSpinnerDataUpdating afterwards reopens onItemSelected for user changes.
     */
    public void setRoles() {
        mDoctor = getCurrentDoctor();
        if(mDoctor==null){
            Gson gson = new Gson();
            String json = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DOCTOR_DETAILS", "");
            if(!json.equals("")){
                mDoctor = gson.fromJson(json, Doctor.class);
            }
        }
        setSavedData() ;
        isSpinnerDataUpdating =false ;
        if(mDoctor != null){
            tvProvider.setText(mDoctor.getName());
        }
    }

    /**
     * Fetches the employee's roles and sets role and rolestatus from them before resolving the
     * provider. A non-Doctor role with no stored provider shows the placeholder; otherwise a
     * Doctor role runs the same steps as setRoles. Error and cached responses are ignored.
     */
    public  void setRolesPrevious()
    {
        String emp = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("EMPLOYEEUUID","");
        String url = ApiEndpoints.ccEmployeePath+emp+"?fields=roles" ;
        ContinuousCareController continuousCareController = new ContinuousCareController(this, url, null);
        continuousCareController.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray result = jsonObject.getJSONArray("userRoles");
                    // Every role is checked, so an employee with Doctor and another role ends with
                    // both flags true; the first branch below then wins when no provider is
                    // stored.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject inner = result.getJSONObject(i);
                        String roleName = inner.getString("name");
                        if(roleName.equalsIgnoreCase("Doctor")){
                            role=true;
                        }else{
                            rolestatus =true;
                        }
                    }
                    if(rolestatus && AppPrefs.getHealthcareProvider(AppointmentFilterViewRN.this).equals("")){
                        tvProvider.setText(getResources().getString(R.string.select_provider));
                        tvProvider.setTextColor(getResources().getColor(R.color.lightGrey));
                    }else if(role){
                       mDoctor = getCurrentDoctor();
                        if(mDoctor==null){
                            Gson gson = new Gson();
                            String json = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DOCTOR_DETAILS", "");

                            if(!json.equals("")){
                                mDoctor = gson.fromJson(json, Doctor.class);
                            }
                        }
                        setSavedData() ;
                        isSpinnerDataUpdating =false ;
                        if(mDoctor != null){
                            tvProvider.setText(mDoctor.getName());
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
            }
            @Override
            public void responseFromCache(String response) { }
        });
    }


    /**
     * Returns true as soon as one role has a name other than Doctor, compared ignoring case; an
     * empty array or a parse error gives false.
     */
    public Boolean setUserSetting(JSONArray roles){
        try {
            for (int i = 0; i < roles.length(); i++) {
                JSONObject currentRole = roles.getJSONObject(i);
                if (!currentRole.getString("name").equalsIgnoreCase("Doctor")) {
                    return true;
                }
            }
        }catch (Exception e){}
        return false;
    }


    /**
     * Rebuilds every spinner list from resources and the stored metadata JSON and selects the
     * first row of each. isSkipProvider is true when called from Clear; that skips setRoles, so
     * saved preferences are not reapplied. isSpinnerDataUpdating is raised first, so adapter
     * changes are not taken as user picks.
     */
    private void setInitData(boolean isSkipProvider) {
        isSpinnerDataUpdating = true;
        appointmentTypeList.clear();
        branchesList.clear();
        serviceList.clear();
        departmentList.clear();

        // Each entry is a comma-separated triple. For "A,B,C" the name is A, the id is B (compared
        // with offeringsType when filtering services) and the status is C (saved as the type
        // filter).
        String[] filters = getResources().getStringArray(R.array.appointment_filter_array);

        for (int i = 0; i < filters.length; i++) {
            Appointment inner = new Appointment();
            inner.setName(filters[i].split(",")[0]);
            inner.setId(filters[i].split(",")[1]);
            inner.setStatus(filters[i].split(",")[2]);
            appointmentTypeList.add(inner);
        }

        CustomSpinnerAdapter appointmentTypeAdapter = new CustomSpinnerAdapter(appointmentTypeList);
        spinnerAppointmentType.setAdapter(appointmentTypeAdapter);
        mAppointment = appointmentTypeList.get(0);

        // A JSONException anywhere below skips the remaining lists; a missing "departments" key,
        // for instance, leaves departmentList empty and sProvidersList unchanged.
        String sData = AppPrefs.getMetadata(getApplicationContext());
        try {
            JSONObject jsonObject = new JSONObject(sData);
            JSONArray branches = jsonObject.getJSONArray("branches");

            // Every list starts with an "all" row. Code elsewhere recognises it by id or uuid "-1"
            // and saves it as an empty filter.
            BranchModel innerAllLocations = new BranchModel();
            innerAllLocations.setName(getString(R.string.all_practice_locations));
            innerAllLocations.setId("-1");
            branchesList.add(innerAllLocations);
            for (int i = 0; i < branches.length(); i++) {
                BranchModel branchModel = new BranchModel();
                JSONObject branch = branches.getJSONObject(i);
                branchModel.setName(branch.getString("name"));
                branchModel.setId(branch.getString("id"));
                branchModel.setOrganizationId(branch.getString("organizationId"));
                branchesList.add(branchModel);
            }
            CustomSpinnerAdapter practiceLocationAdapter = new CustomSpinnerAdapter(branchesList);
            spinnerPracticeLocation.setAdapter(practiceLocationAdapter);
            mBranchModel = branchesList.get(0);

            String[] storedItem = getResources().getStringArray(R.array.all_services);

            JSONArray services = jsonObject.getJSONArray("serviceOfferings");
            ServicesModel innerAllService = new ServicesModel();
            innerAllService.setName(storedItem[0]);
            innerAllService.setId(storedItem[1]);
            serviceList.add(innerAllService);

            for (int i = 0; i < services.length(); i++) {
                ServicesModel servicesModel = new ServicesModel();
                JSONObject service = services.getJSONObject(i);

                // Services of type QUESTIONS are never offered as a filter.
                if (service.getString("offeringsType").equals("QUESTIONS"))
                    continue;
                servicesModel.setName(service.getString("name"));
                servicesModel.setId(service.getString("id"));
                servicesModel.setOfferingsType(service.getString("offeringsType"));
                servicesModel.setScheduledDurationInMins(service.getLong("scheduledDurationInMins"));

                // Each service keeps its branch links so setServiceOnLocationSelection can tell
                // which locations offer it.
                JSONArray branches_jsonArray = service.getJSONArray("branches");
                ArrayList<Branch> branches_arrayList = new ArrayList<>();
                for (int j = 0; j < branches_jsonArray.length(); j++) {
                    JSONObject branches_json = branches_jsonArray.getJSONObject(j);
                    Branch branch = new Branch();
                    branch.setBranchId(branches_json.getString("branchId"));
                    branch.setOrganizationId(branches_json.getString("organizationId"));
                    branch.setServiceOfferingId(branches_json.getString("serviceOfferingId"));
                    branch.setStatus(branches_json.getString("status"));
                    branch.setCost(branches_json.getInt("cost"));
                    branch.setId(branches_json.getString("id"));
                    branches_arrayList.add(branch);
                }
                servicesModel.setBranches(branches_arrayList);
                serviceList.add(servicesModel);
            }
            // Sorting keeps the all-services row first and orders the remaining services by name.
            serviceList.subList(1, serviceList.size()).sort(new Comparator<ServicesModel>() {
                @Override
                public int compare(final ServicesModel object1, final ServicesModel object2) {
                    return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                }
            });

            // Copies the sorted full list into serviceSpinnerList and selects its first row; this
            // also sets isSpinnerDataUpdating back to false.
            setServiceSpinnerData(serviceList);

            String[] storedDItem = getResources().getStringArray(R.array.all_departments);
            JSONArray department = jsonObject.getJSONArray("departments");
            Department mAllAppoint = new Department();
            mAllAppoint.setName(storedDItem[0]);
            mAllAppoint.setId(storedDItem[1]);
            mAllAppoint.setUuid(storedDItem[2]);
            departmentList.add(mAllAppoint);

            for (int i = 0; i < department.length(); i++) {
                Department inner1 = new Department();
                JSONObject dept = department.getJSONObject(i);
                inner1.setName(dept.getString("name"));
                inner1.setId(dept.getString("id"));
                inner1.setUuid(dept.getString("uuid"));
                departmentList.add(inner1);
            }
            CustomSpinnerAdapter departmentAdapter = new CustomSpinnerAdapter(departmentList);
            spinnerDepartment.setAdapter(departmentAdapter);
            mDepartment = departmentList.get(0);
            // Kept as raw JSON text because the provider picker receives it as a string extra.
            JSONArray employeeList = jsonObject.getJSONArray("employees");
            sProvidersList = employeeList.toString() ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setRoles sits outside the JSON try block, so it still runs after a metadata parse error.
        if(!isSkipProvider){
            try{
                setRoles();
            }catch (Exception e){}
        }
    }

    /**
     * Paints the view as a solid oval of the given colour, used for the status legend dots.
     */
    private void setViewBackground(View view, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.OVAL);
        view.setBackground(shape);
    }


    /**
     * Minimal adapter shared by all four spinners; it shows the getName value of Department,
     * BranchModel, ServicesModel or Appointment items. Observer registration does nothing, so a
     * changed list appears only once a new adapter is set, which is why every refresh calls
     * setAdapter again.
     */
    public class CustomSpinnerAdapter<T> implements SpinnerAdapter {

        private List<T> mObjects;

        public CustomSpinnerAdapter(List<T> values) {
            mObjects = values;
        }

        /**
         * Inflates a new row on each call instead of reusing convertView; an item of any other
         * type gets a row whose text is never set.
         */
        private View getSpinnerView(int position){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.spinner_layout, null);
            TextView textView = view.findViewById(android.R.id.text1);
            String display = "";
            if (mObjects.get(position) instanceof Department) {
                display = ((Department) mObjects.get(position)).getName();

            } else if (mObjects.get(position) instanceof BranchModel) {
                display = ((BranchModel) mObjects.get(position)).getName();

            } else if (mObjects.get(position) instanceof ServicesModel) {
                ((ServicesModel) mObjects.get(position)).getScheduledDurationInMins();
                display = ((ServicesModel) mObjects.get(position)).getName();

            } else if (mObjects.get(position) instanceof Appointment) {
                display = ((Appointment) mObjects.get(position)).getName();
            } else {
                return view;
            }

            textView.setText(display);
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            // The adapter holds the caller's list itself, so its count follows later changes to
            // that list.
            return mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position);
        }
    }


    /**
     * Order matters: listeners are attached only after setInitData has filled and restored the
     * spinners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setInitData(false);
        setAction();
    }


    /**
     * Updates the model behind the spinner that changed. A location or type change filters the
     * services list again, and a department change re-checks the provider label; a service change
     * only records the pick.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips callbacks fired by adapter swaps and restored selections during setup, and any
        // fired before the user has touched the screen.
        if(isSpinnerDataUpdating || !isUserInteraction ) return ;
         switch (parent.getId()) {
            case R.id.spinnerPracticeLocation:
                mBranchModel = branchesList.get(position);
                setServiceOnLocationSelection();

                break;
            case R.id.spinnerAppointmentType:
                mAppointment = appointmentTypeList.get(position);
                setServiceOnLocationSelection();

                break;
            case R.id.spinnerServices:
                mServicesModel = serviceSpinnerList.get(position);
                 break;
            case R.id.spinnerDepartment:
                mDepartment = departmentList.get(position);

                checkDoctorHasThisDepartment() ;
                break;
            default:
                // Any spinner id not listed above throws.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    /**
     * islble true shows the current doctor's name in the normal label colour; false shows the grey
     * select-provider placeholder. Callers pass true only when mDoctor is non-null.
     */
    private void setSelectProviderUI(boolean islble)
    {
       try{


           if(islble) {
               tvProvider.setText(mDoctor.getName());
               tvProvider.setTextColor(getResources().getColor(R.color.app_label_color_medium));
           }
           else{
               tvProvider.setText(getResources().getString(R.string.select_provider));
               tvProvider.setTextColor(getResources().getColor(R.color.lightGrey));
           }
       }catch (Exception e){}
    }


    /**
     * Rebuilds the services spinner from serviceList for the current location and appointment
     * type. With location "-1", a service is kept when the type id is ALL or equals its
     * offeringsType. With a real location, it must also have a branch whose branchId matches,
     * ignoring case. The all row is always kept, and the result is then narrowed to the doctor's
     * services. For example, location b7 with type X keeps only X services linked to b7.
     */
    private  void setServiceOnLocationSelection(){
        try {
            List<ServicesModel> serviceUpdateList = new ArrayList<>();
            if (mBranchModel.getId().equals("-1")) {
                boolean dataFound= false ;
                for (ServicesModel smodel : serviceList) {
                    dataFound= false ;

                    if(smodel.getId().equalsIgnoreCase("-1")){
                        serviceUpdateList.add(smodel);
                        continue;
                    }


                    if (mAppointment.getId().equals("ALL")) {
                        dataFound = true;
                    } else {
                        if (smodel.getOfferingsType().equals(mAppointment.getId())) {
                            dataFound = true;
                        }
                    }
                    if(dataFound)
                        serviceUpdateList.add(smodel);
                }
            }else{
                boolean dataFound= false ;

                for (ServicesModel smodel : serviceList) {
                    dataFound= false ;

                    if(smodel.getId().equalsIgnoreCase("-1")) {
                        serviceUpdateList.add(smodel);
                        continue;
                    }
                    for (Branch branch:smodel.getBranches()) {
                        if (mAppointment.getId().equals("ALL")) {
                            if (branch.getBranchId().equalsIgnoreCase(mBranchModel.getId()))
                                dataFound = true;
                        } else {
                            if (branch.getBranchId().equalsIgnoreCase(mBranchModel.getId())) {
                                if (smodel.getOfferingsType().equals(mAppointment.getId())) {
                                    dataFound = true;
                                }
                            }
                        }
                    }

                    if(dataFound)
                        serviceUpdateList.add(smodel);
                }
            }
            // Drops services the selected doctor has no timing slot for; with no doctor the list
            // passes through unchanged.
            serviceUpdateList = getDocterOffertingServiceOnly(serviceUpdateList);
            View tvService = findViewById(R.id.tvService);
            View vService = findViewById(R.id.viewService);
            // More than one entry means at least one real service besides the all row. Otherwise
            // the services row is hidden, and the previous adapter and mServicesModel stay as they
            // were.
            if (serviceUpdateList.size() > 1) {

                if (spinnerServices.getVisibility() == View.GONE) {
                    spinnerServices.setVisibility(View.VISIBLE);
                    tvService.setVisibility(View.VISIBLE);
                    vService.setVisibility(View.VISIBLE);
                }

                // Sorting data
                serviceUpdateList.subList(1, serviceUpdateList.size()).sort(new Comparator<ServicesModel>() {
                    // Sorting from index 1 keeps the all row first.
                    @Override
                    public int compare(final ServicesModel object1, final ServicesModel object2) {
                        return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                    }
                });

                setServiceSpinnerData(serviceUpdateList);
            } else {
                if (spinnerServices.getVisibility() == View.VISIBLE) {
                    spinnerServices.setVisibility(View.GONE);
                    tvService.setVisibility(View.GONE);
                    vService.setVisibility(View.GONE);
                }
            }

        }catch (Exception e){}
    }

    /**
     * Handles the provider picker's result. A returned uuid of "-1" clears the provider filter.
     * Any doctor returned is shown, and its full details are then fetched, because the services
     * filter and the department check need its timings and department ids.
     */
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == CODE_HP_LIST){
            if (resultCode == Activity.RESULT_OK){
                mDoctor = (Doctor) data.getSerializableExtra(HealthProvidersListActivity.DOCTOR_MODEL);
                if(mDoctor!=null){
                    if(mDoctor != null && mDoctor.getUuid() != null) {
                        healthcareProvider = mDoctor.getUuid().equalsIgnoreCase("-1") ? "" : mDoctor.getUuid();
                    }
                    tvProvider.setText(mDoctor.getName());
                    fetchSelectedDoctorDetails(mDoctor);
                }
            }
        }
    }

    /**
     * Replaces the services spinner contents and selects the first row. The list is copied into
     * serviceSpinnerList so positions from onItemSelected keep matching what is shown. The flag is
     * lowered again on return, whatever the caller had set.
     */
    private  void setServiceSpinnerData(List<ServicesModel> serviceUpdateList){
        try{
            isSpinnerDataUpdating =true ;

            serviceSpinnerList.clear() ;
            serviceSpinnerList.addAll(serviceUpdateList) ;

            CustomSpinnerAdapter servicesAdapter = new CustomSpinnerAdapter(serviceUpdateList);
            spinnerServices.setAdapter(servicesAdapter);
            mServicesModel = serviceUpdateList.get(0);
            isSpinnerDataUpdating =false ;
        }catch (Exception e){

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do Nothing
    }
    /**
     * Android calls this for any touch, key or trackball event, so the first such event enables
     * onItemSelected for good.
     */
    @Override
    public void onUserInteraction() {
        isUserInteraction =true ;
        super.onUserInteraction();
    }

    /**
     * Builds the custom action bar; only its back button acts, closing the screen without a
     * result.
     */
    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.appointment_filter);
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }
            @Override
            public void onMenuItemButtnCalick() {
            }
            @Override
            public void onMenuMainButtonClick() {
            }
            @Override
            public void onSearchButtonClick(String value) {
            }
        });
        actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {
            @Override
            public void searchBackClicked() {
            }
            @Override
            public void searchInitialClicked() {
            }
        };
    }

    /**
     * Back from the base activity closes the screen without setting a result, so nothing is saved.
     */
    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public String getActivityId() {
        return "AppointmentFilterViewRN";
    }

    @Override
    public void onMenuMainButtonClick() {
        // empty the method
    }

    @Override
    public int[] setToolBarIcons() {
        int icons[] = {R.drawable.logo_back, 0, 0, 0};
        return icons;
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String value) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }


    /**
     * Turns the current selections into filter strings, saves them and returns them. Each "-1" all
     * row becomes an empty string; location "-1", for example, saves PRACTICE_LOCATION as "". If
     * tvProvider still shows the placeholder, the provider, name and doctor are dropped even when
     * a doctor was picked. Preferences are written with commit, which finishes writing before
     * returning, and the screen then closes with result code 3002.
     */
    private void onApply() {
        try{
            practiceLocation = mBranchModel.getId() == null ?  "" : mBranchModel.getId().equalsIgnoreCase("-1") ? "": mBranchModel.getId() ;
            department = mDepartment.getUuid() == null ? "" : mDepartment.getUuid().equalsIgnoreCase("-1") ? "": mDepartment.getUuid();
            servicerOfferings = mServicesModel.getId() == null ? "" : mServicesModel.getId().equalsIgnoreCase("-1") ? "" : mServicesModel.getId();
            appointmentStatus =  getSelectedAppointmentStatus() == null ? "" : getSelectedAppointmentStatus().equalsIgnoreCase("") ? "" : getSelectedAppointmentStatus();
            type = mAppointment.getStatus() == null ? "" :  mAppointment.getStatus().equalsIgnoreCase("-1") ? ""  : mAppointment.getStatus();
            if(mDoctor!=null && mDoctor.getName() != null) {
                doctorname = mDoctor.getName() == null ? "" : mDoctor.getName().equalsIgnoreCase("-1") ? "" : mDoctor.getName();
            }
            // The label text records whether the provider still fits the department, because
            // checkDoctorHasThisDepartment switches it to the placeholder when it does not.
            if(tvProvider.getText().toString().equals(getResources().getString(R.string.select_provider))){
                healthcareProvider = "";
                doctorname = "";
                mDoctor = null;
            }
            AppPrefs.setConsultationId(CONSULTATION_ID, this);
            AppPrefs.setAppointmentSelectString(appointmentStatus, this);
            AppPrefs.setSelectionType(type, this);
            AppPrefs.clearAppointmentShowMineFilter(this);
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PRACTICE_LOCATION", practiceLocation).commit();
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("DEPARTMENT", department).commit();
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("HEALTHCARE_PROVIDER",healthcareProvider).commit();
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SERVICE_OFFERINGS", servicerOfferings).commit();
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("APPOINTMENT_STATUS", appointmentStatus).commit();
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("EMPLOYEE_NAME", doctorname).commit();
            // Stored so setRoles can restore the same doctor the next time the screen opens.
            Gson gson = new Gson();
            String json = gson.toJson(mDoctor);
            getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("DOCTOR_DETAILS", json).commit();
            Intent intent = new Intent();
            intent.putExtra("CONSULTATION_ID", CONSULTATION_ID);
            intent.putExtra("APPOINTMENT_SELECT_STRING", appointmentStatus);
            intent.putExtra("SELECTION_TYPE", type);
            intent.putExtra("SELECT_MODEL", SELECT_MODEL);
            intent.putExtra("PRACTICE_LOCATION", practiceLocation);
            intent.putExtra("DEPARTMENT", department);
            intent.putExtra("HEALTHCARE_PROVIDER", healthcareProvider);
            intent.putExtra("SERVICE_OFFERINGS", servicerOfferings);
            intent.putExtra("APPOINTMENT_SELECT_STRING", appointmentStatus);

            String testSelect =SELECT_MODEL+"";
            setResult(3002, intent);
            finish();
        }catch (Exception e){
            String err = e.getMessage();
        }

    }

    /**
     * Maps the checked radio button to its status code; with none checked it returns "".
     */
    private  String getSelectedAppointmentStatus(){
        String selectStatus = "";
        switch (rgAppointmentStatus.getCheckedRadioButtonId()) {
            case R.id.rbAll:
                selectStatus  = "0";
                break;
            case R.id.rbConfirmed:
                selectStatus  = "2";
                break;
            case R.id.rbReschedule:
                selectStatus  = "1";
                break;
            case R.id.rbCancel:
                selectStatus  = "3";
                break;
            case R.id.rbConcluded:
                selectStatus  = "10";
                break;
            default:
                break;
        }
        return  selectStatus ;
    }

    /**
     * Resets every filter to its default and rebuilds the spinners at their first rows, without
     * reapplying saved preferences or roles. Nothing is saved until Apply. Taps within 300 ms of a
     * previous clear are ignored.
     */
    private void clearFilters(View view) {
        if(isClearAvailable) {
            isClearAvailable= false ;
            // Re-enable clearing after a short delay to ignore repeated taps
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClearAvailable = true;
                }
            }, 300);

            practiceLocation = "";
            department = "";
            servicerOfferings = "";
            appointmentStatus = "0";
            rgAppointmentStatus.checkAll();
            type = "";
            doctorname = "";
            // With mDoctor cleared, the services list is no longer limited to a provider's
            // timings.
            mDoctor = null;
            healthcareProvider = "";
            setInitData(true);
        }
    }

    private void applyFilters(View view) {
        onApply();
    }

    /**
     * Loads the chosen employee's roles, branches, departments, services and timings. The response
     * replaces mDoctor, keeping only the name from the picked one, and then the provider label and
     * services list are derived again. Error and cache responses leave the picked doctor in place.
     */
    public void fetchSelectedDoctorDetails(Doctor mDoctor) {
        String emp = mDoctor.getUuid();
        String url = ApiEndpoints.ccEmployeePath + emp + "?fields=roles,branches,departments,offeringTypes,services,timings,branch-details,organization-time";
        ContinuousCareController continuousCareController = null;
        continuousCareController = new ContinuousCareController(AppointmentFilterViewRN.this, url, getProgressViewLayout());
        continuousCareController.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                try {
                    String name = AppointmentFilterViewRN.this.mDoctor.getName();

                    // The name read before parsing is put back on the parsed doctor, so the label
                    // keeps the name that came from the picker.
                    AppointmentFilterViewRN.this.mDoctor = AppController.getInstance().parseJson( response, Doctor.class );

                    AppointmentFilterViewRN.this.mDoctor.setName( name );
                    checkDoctorHasThisDepartment() ;
                } catch (IOException e) {
                    // A parse IOException is rethrown unchecked from the callback.
                    throw new RuntimeException(e);
                }
                setServiceOnLocationSelection() ;
            }
            @Override
            public void responseFromLiveError(String response) {
            }
            @Override
            public void responseFromCache(String response) {
            }
        });
    }

    /**
     * Keeps the all row and each service whose id appears in the doctor's timing slots for the
     * current branch, or for any branch when the location is "-1". For example, slots listing s1,
     * s2 and s1 keep services s1 and s2. Without a doctor the list is returned unchanged. Any
     * exception returns null; the caller's size check then throws inside its own catch, which
     * leaves the spinner as it was.
     */
    private List<ServicesModel> getDocterOffertingServiceOnly(List<ServicesModel> currentList){
        try{
            List<ServicesModel> resultList = new ArrayList<ServicesModel>();

            ArrayList<String> list = new ArrayList<>();
            if(this.mDoctor!=null) {
                // Null timings give an empty id list, so only the all row survives and the caller
                // hides the services row.
                if(this.mDoctor.getTimings()!=null) {
                    for (TimeSlot slot : this.mDoctor.getTimings()) {
                        if (slot.getBranchId().equals(mBranchModel.getId()) || mBranchModel.getId().equalsIgnoreCase("-1")) {
                            for (Slot timeSlot : slot.getSlots()) {
                                list.addAll(timeSlot.getServiceOfferingIds());
                            }
                        }
                    }
                }

                // Remove duplicate ids
                AbstractCollection<String> set = new HashSet<>();
                set.addAll(list);
                list.clear();
                list.addAll(set);
                for(ServicesModel model: currentList){
                    if(model.getId().equalsIgnoreCase("-1")){
                        resultList.add( model);
                        continue;
                    }
                    // The model is added once per matching id, which is why the ids are
                    // de-duplicated first; otherwise a service listed in two slots would appear
                    // twice.
                    for (String id: list){

                        if(model.getId().equals(id)){
                            resultList.add( model);
                        }
                    }
                }
            }else{
                resultList.addAll(currentList) ;
            }
            return resultList ;
        }catch (Exception e){}
        return  null ;
    }

}
