/*
 * Lets the user pick a doctor, a consultation type and a practice location, then hands those
 * choices back to the calling screen as an activity result. onCreate reads the intent extras
 * first, then binds the views and the save action. If no ConsultationDetailsSpec was passed, it
 * fetches consultations and doctors from the server; otherwise it uses the spec it was given. In
 * both cases it fetches the employee's branches, which fill the location dropdown and decide which
 * consultation types are offered. The dropdown listeners write currentDoctor, consultationType and
 * the practice-location fields, and the save button reads them into the result intent.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.DoctorProfile;
import com.privonex.health.hp.modules.consultations.appointments.models.EmployeeLocationModel;
import com.privonex.health.hp.modules.consultations.appointments.models.RequestedForEmployee;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.ConsultationDetailsSpec;
import com.privonex.health.hp.modules.log_consultations.model.GetConsultationsAndDoctor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddConsultationDetailsActivity extends BaseActivity {

    private DropDownView ddvDoctor;
    private DropDownView ddvConsultationType;
    private DropDownView ddvAt;
    private RelativeLayout lytDoctorsBase;
    private TextViewBase btnSave;
    /**
     * Branch rows built in getBrachDetails, each with "name" and "id" keys; kept in the same order
     * as praticelocationArry so a name's index also finds its id.
     */
    public ArrayList<HashMap<String, String>> arrayList;

    /**
     * Numeric code taken from the second comma field of an array_branches entry; getExtra defaults
     * it to 1 when the intent carries no value.
     */
    private int consultationType;

    private Consultation currentConsultation;
    private RequestedForEmployee currentDoctor;
    private ConsultationDetailsSpec consultationDetailsSpec;
    private GetOrganizationInfo getOrganizationInfo;
    private final String TAG = getClass().getSimpleName();
    /**
     * Branch names only, index-aligned with arrayList; the location dropdown shows these and maps
     * a picked name back to its row by index.
     */
    public ArrayList<String> praticelocationArry;
    /**
     * Chosen branch id and name start from the intent extras and may be null if they are absent;
     * loadDropDownViews_Branch replaces both with the first branch when the name is not among the
     * fetched ones.
     */
    public String practicelocatinID = "";
    public String practicelocatinName = "";
    /**
     * Raw array_branches entries that setType keeps; created in onCreate before the branch request
     * whose callback fills it.
     */
    private ArrayList<String> consultationTypesarray;
    public Context context;


    private String[] consultationTypes;

    /**
     * Joins the trimmed organization name and city with ", ". For example, "North Clinic" and "
     * Riverside " give "North Clinic, Riverside", a city alone gives "Riverside", and both missing
     * give "".
     */
    private String getItemTextForConsultation(Consultation consultation){
        String itemText = "";

        if(consultation.getOrganizationName() != null && !consultation.getOrganizationName().trim().isEmpty()){
            itemText = consultation.getOrganizationName().trim();
        }

        if(consultation.getLocation() != null && consultation.getLocation().getCity() != null && !consultation.getLocation().getCity().trim().isEmpty()){
            // The separator is added only when an organization name is already in the text, so a
            // lone city has no leading comma.
            itemText += (!itemText.trim().isEmpty() ? ", " : "")+consultation.getLocation().getCity().trim();
        }


        return itemText;
    }

    /**
     * Builds the consultation-type dialog from raw entries, showing field 0 of each. A null list
     * returns before any dialog is set up.
     */
    private void setConsultationTypeDropDownItems(final DropDownView dropdownView, ArrayList<String> consultationTypesarray){

        if(consultationTypesarray == null){
            return;
        }

        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();


        for(String consultation : consultationTypesarray){
            DropDownModel dropDownModel = DialogHelper.createDropDownModel(consultation);
            dropDownModel.setText(consultation.split(",")[0]);
            dropDownModels.add(dropDownModel);
        }
        dropdownView.setupSelectionDialog(AddConsultationDetailsActivity.this,
                dropDownModels,
                new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel item) {
                        // The listener reads the model's object back as the raw entry string. For
                        // example, an entry "Video,2,VIDEO_CONSULTATION" shows "Video" and sets
                        // consultationType to 2.
                        dropdownView.setText(((String) item.getObject()).split(",")[0]);
                       // Field 1 must parse as an int; an entry without a second comma field or
                       // with a non-numeric one throws here.
                       consultationType = Integer.parseInt(((String) item.getObject()).split(",")[1]);
                    }
                });
    }

    /**
     * For each offering type from the server, scans every array_branches entry and keeps those
     * whose third field equals the offering and whose feature flag is on. REMOTE_MONITORING needs
     * no flag. During the scan it also labels the type dropdown with the entry whose code matches
     * consultationType. An empty offering list sets no label and keeps nothing but the entry
     * appended at the end.
     */
    public void setType(List<String> offeringTypesArray) {
        String[] strings = getResources().getStringArray(R.array.array_branches);

        for(int i = 0; i<offeringTypesArray.size(); i++) {
              String item = offeringTypesArray.get(i);

            for(int j= 0; j<strings.length; j++){
                String consttaitionarray = strings[j];
                // Each resource entry must have at least three comma-separated fields: shown text,
                // numeric code and offering key.
                String afteritemsplit = strings[j].split(",")[2];

                if(item.equalsIgnoreCase("VIDEO_CONSULTATION") && afteritemsplit.equalsIgnoreCase("VIDEO_CONSULTATION")) {

                    // Both AppPrefs flags are compared with the string "true", not parsed as
                    // booleans.
                    if (AppPrefs.getCallBookingVideo(AddConsultationDetailsActivity.this).equals("true")){
                        consultationTypesarray.add(consttaitionarray);
                    }
                }
                else if(item.equalsIgnoreCase("PHYSICAL_CONSULTATION") && afteritemsplit.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                    if (AppPrefs.getCallBookingVideoClinic(AddConsultationDetailsActivity.this).equals("true")){
                        consultationTypesarray.add(consttaitionarray);
                    }
                }
                else if(item.equalsIgnoreCase("QUESTIONS") && afteritemsplit.equalsIgnoreCase("QUESTIONS")) {
                    // The QUESTIONS flag comes from the "CONTINUOUSCARE" preferences file; a
                    // missing key reads as "" and so hides the type.
                    SharedPreferences callbookingque = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
                    if (callbookingque.getString("CALLBOOKINGQUES","").equals("true")){
                        consultationTypesarray.add(consttaitionarray);
                    }
                }
                else if(item.equalsIgnoreCase("REMOTE_MONITORING") && afteritemsplit.equalsIgnoreCase("REMOTE_MONITORING")) {
                    consultationTypesarray.add(consttaitionarray);
                }

                // Compares field 1 with consultationType as text. For example, consultationType 1
                // matches an entry whose second field is "1".
                if(strings[j].split(",")[1].equals(consultationType+""))
                    ddvConsultationType.setText(consttaitionarray.split(",")[0]);

            }
        }
        // The fifth resource entry is appended no matter which offerings arrived, so the array
        // must hold at least five entries.
        consultationTypesarray.add(strings[4]);

    }

    /**
     * Requests the branch list for the stored employee uuid. On success it converts the branches
     * to name/id maps, fills the location dropdown, then filters the consultation types and builds
     * their dialog. setConsultationTypeDropDownItems must run after setType, because it reads the
     * list setType fills. On failure nothing happens and both dropdowns keep no items.
     */
    private void getBrachDetails(String organizationId){

        String url = ApiEndpoints.branchListByEmployeeV2 + AppPrefs.getEmployeeUuid(this);

        LogService.getInstance().getPracticeLocationService(false, this, new LogService.ServiceListener<EmployeeLocationModel>() {
            @Override
            public void serviceSuccess(EmployeeLocationModel employeeLocationModel) {
                // A fresh list replaces any earlier one, and the location listener reads this
                // field when an item is picked.
                arrayList =new ArrayList<HashMap<String, String>>();
                for(int i = 0; i<employeeLocationModel.getBranches().size(); i++){

                    HashMap<String, String> temp = new HashMap<>();
                    temp.put("name",employeeLocationModel.getBranches().get(i).getName());
                    temp.put("id",employeeLocationModel.getBranches().get(i).getId());
                    arrayList.add(temp);

                }
                loadDropDownViews_Branch(arrayList);
                setType(employeeLocationModel.getOfferingTypes());
                setConsultationTypeDropDownItems(ddvConsultationType , consultationTypesarray);

            }

            @Override
            public void serviceFailed() {

            }
        },url);

    }

    /**
     * Requests consultations and doctors with the organization id and auth token as query
     * parameters. On success, the first consultation becomes currentConsultation. The doctors are
     * narrowed by role: a non-admin or an admin who is also a doctor keeps only their own entry,
     * and a pure admin keeps every doctor. The resulting lists go into a new spec that drives the
     * dropdowns.
     */
    private void getConsultations(){
        String url = ApiEndpoints.getConsultations+"organizationId="+ AppPrefs.getOrganisationId(this)+"&token="+ AppPrefs.getUserAuthToken(this);

        LogService.getInstance().getConsultations(true, this, new LogService.ServiceListener<GetConsultationsAndDoctor>() {
            @Override
            public void serviceSuccess(GetConsultationsAndDoctor model) {
                consultationDetailsSpec = new ConsultationDetailsSpec();

                if(model.getConsultations() != null && !model.getConsultations().isEmpty()){
                    currentConsultation = model.getConsultations().get(0);
                }

                List<RequestedForEmployee> requestedForEmployees = new ArrayList<>();

                if(model.getDoctors() != null && !model.getDoctors().isEmpty()){
                    if(!isLoggedInAdmin()){
                        for(RequestedForEmployee requestedForEmployee : model.getDoctors()){
                            // Matching is by employee id, ignoring case; without organization info
                            // no doctor is kept.
                            if(getOrganizationInfo != null && getOrganizationInfo.getEmployeeUser().getId().equalsIgnoreCase(requestedForEmployee.getId())){
                                requestedForEmployees.add(requestedForEmployee);
                                // The loop stops at the first match, so at most one doctor is kept
                                // for these roles.
                                break;
                            }
                        }
                    }else{
                        if(isLoggedInAdmin() && isLoggedInDoctor()){
                            for(RequestedForEmployee requestedForEmployee : model.getDoctors()){
                                // No null check is needed here, because isLoggedInAdmin returned
                                // true only when getOrganizationInfo is non-null.
                                if(getOrganizationInfo.getEmployeeUser().getId().equalsIgnoreCase(requestedForEmployee.getId())){
                                    requestedForEmployees.add(requestedForEmployee);
                                    break;
                                }
                            }
                        }else {
                            requestedForEmployees.addAll(model.getDoctors());
                        }
                    }

                    // When nothing matched, currentDoctor keeps the value getExtra read.
                    if(!requestedForEmployees.isEmpty())
                    currentDoctor = requestedForEmployees.get(0);


                }

                // The consultation list is stored unfiltered, while the doctor list is the
                // role-filtered one.
                consultationDetailsSpec.setConsultationList(model.getConsultations());
                consultationDetailsSpec.setDoctorList(requestedForEmployees);

                loadDropDownViews(consultationDetailsSpec);
            }

            @Override
            public void serviceFailed() {

            }
        },url);
    }

    /**
     * Returns null for a null or empty list. The branch taken depends on the runtime type of
     * selectedItem, so a null selection matches no branch and returns an empty list. The unchecked
     * casts assume items holds the same type as selectedItem.
     */
    private <T> ArrayList<DropDownModel> getDropdownItemsFromList(List<T> items, T selectedItem){

        if(items == null || items.isEmpty())
            return null;

        ArrayList<DropDownModel> temp = new ArrayList<>();

        if(selectedItem instanceof Consultation){
            String selectedText = getItemTextForConsultation((Consultation) selectedItem);
            List<Consultation> consultations = (List<Consultation>) items;
            for(Consultation consultation : consultations){
                DropDownModel dropDownModel = new DropDownModel();
                String itemText = getItemTextForConsultation(consultation);
                // Only consultations whose non-empty text equals the selected one's, ignoring
                // case, are kept.
                if(itemText.equalsIgnoreCase(selectedText) && !itemText.trim().isEmpty()){

                    dropDownModel.setText(itemText);
                    dropDownModel.setObject(consultation);
                    temp.add(dropDownModel);
                }
            }

        }else if(selectedItem instanceof RequestedForEmployee){
            String selectedText = getItemTextForDoctor((RequestedForEmployee) selectedItem);
            List<RequestedForEmployee> requestedForEmployees = (List<RequestedForEmployee>) items;
            for(RequestedForEmployee requestedForEmployee : requestedForEmployees){
                DropDownModel dropDownModel = new DropDownModel();
                String itemText = getItemTextForDoctor(requestedForEmployee);

                // Besides building items, this labels the doctor dropdown with the selected
                // doctor's name; if several names match, the last one wins.
                if (itemText.equalsIgnoreCase(selectedText)) {
                    ddvDoctor.setText(itemText);
                }

                // Doctors with blank names are left out of the list, but every named doctor is
                // offered.
                if(!itemText.trim().isEmpty()){

                    dropDownModel.setText(itemText);
                    dropDownModel.setObject(requestedForEmployee);
                    temp.add(dropDownModel);
                }
            }

        }else if(selectedItem instanceof DoctorProfile){
            String selectedText = getItemTextForDoctor((DoctorProfile) selectedItem);
            List<DoctorProfile> requestedForEmployees = (List<DoctorProfile>) items;
            for(DoctorProfile requestedForEmployee : requestedForEmployees){
                DropDownModel dropDownModel = new DropDownModel();
                String itemText = getItemTextForDoctor(requestedForEmployee);

                if (itemText.equalsIgnoreCase(selectedText)) {
                    ddvDoctor.setText(itemText);
                }

                if(!itemText.trim().isEmpty()){

                    dropDownModel.setText(itemText);
                    dropDownModel.setObject(requestedForEmployee);
                    temp.add(dropDownModel);
                }
            }

        }


         return  temp;
    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_consultation_details;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.consultation_add_consultation_details_title;
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so the selections
        // are discarded.
        finish();
    }

    @Override
    public String getActivityId() {
        return "AddConsultationDetailsActivity";
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Runs before super.onCreate, so the fields hold the caller's values before any base-class
     * setup. A missing serializable extra leaves its field null, and a null spec makes onCreate
     * fetch one from the server.
     */
    private void getExtra(){

        consultationType = getIntent().getIntExtra("consultationType", 1);
        currentDoctor = (RequestedForEmployee) getIntent().getSerializableExtra("currentDoctor");
        currentConsultation = (Consultation) getIntent().getSerializableExtra("currentConsultation");
        consultationDetailsSpec = (ConsultationDetailsSpec) getIntent().getSerializableExtra("consultationDetailsSpec");
        practicelocatinID = getIntent().getStringExtra("practiceLocation");
        practicelocatinName = getIntent().getStringExtra("practiceLocationName");


    }

    /**
     * Trimmed name, or "" when the name is null or blank; empty text keeps the doctor out of
     * dropdown lists.
     */
    private String getItemTextForDoctor(DoctorProfile doctorProfile){
        String itemText = "";

        if(doctorProfile.getName() != null && !doctorProfile.getName().trim().isEmpty()){
            itemText = doctorProfile.getName().trim();
        }

        return itemText;
    }

    private String getItemTextForDoctor(RequestedForEmployee requestedForEmployee){
        String itemText = "";

        if(requestedForEmployee.getName() != null && !requestedForEmployee.getName().trim().isEmpty()){
            itemText = requestedForEmployee.getName().trim();
        }

        return itemText;
    }

    /**
     * Binds the views and parses the stored organization JSON. If parsing throws IOException, both
     * role checks return false, so the doctor row stays hidden.
     */
    private void init(){
        ddvDoctor =  findViewById(R.id.ddvDoctor);
        ddvConsultationType =  findViewById(R.id.ddvConsultationType);
        ddvAt =  findViewById(R.id.ddvAt);
        lytDoctorsBase =  findViewById(R.id.lytDoctorsBase);

        btnSave = findViewById(R.id.btnSave);

        try {
            getOrganizationInfo = AppController.getInstance().parseJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        } catch (IOException e) {
            // organization info stays null when it cannot be read
        }
        lytDoctorsBase.setVisibility(isLoggedInAdmin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false when organization info is absent or its admin flag is null; otherwise returns
     * the doctor flag.
     */
    private boolean isLoggedInDoctor(){
        return getOrganizationInfo != null && getOrganizationInfo.getIsAdmin() != null ? getOrganizationInfo.getIsDoc() : false;
    }

    /**
     * Returns false when organization info is absent or its admin flag is null; otherwise returns
     * that flag.
     */
    private boolean isLoggedInAdmin(){
        return getOrganizationInfo != null && getOrganizationInfo.getIsAdmin() != null ? getOrganizationInfo.getIsAdmin() : false;
    }

    /**
     * The order matters: extras are read first, the type list exists before the branch callback
     * adds to it, and the views are bound before either load path touches them. The consultation
     * fetch and the branch fetch can both be in flight at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getExtra();
        super.onCreate(savedInstanceState);
        context = AddConsultationDetailsActivity.this;
        consultationTypesarray = new ArrayList<>();
        init();
        setAction();

        if(consultationDetailsSpec == null){
            //Retrieve available consultation details
            getConsultations();
        }else{
            //Load consultation details to respective UI elements
            loadDropDownViews(consultationDetailsSpec);
        }

        getBrachDetails(AppPrefs.getOrganizationUuid(context));
    }


    /**
     * Hides the doctor row when no named doctors remain. Otherwise it attaches a dialog whose
     * selection updates both the shown name and currentDoctor.
     */
    private void loadDropDownViews(ConsultationDetailsSpec consultationDetailsSpec){
        if(consultationDetailsSpec == null)
            return;

         ArrayList<DropDownModel> doctors = getDropdownItemsFromList(consultationDetailsSpec.getDoctorList(), currentDoctor);
         getDropdownItemsFromList(consultationDetailsSpec.getConsultationList(), currentConsultation);

        if(doctors !=null && !doctors.isEmpty()){
            ddvDoctor.setupSelectionDialog(AddConsultationDetailsActivity.this, doctors, new DropDownView.DropDownSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel item) {
                    ddvDoctor.setText(item.getText());
                    // The selected object is cast to RequestedForEmployee, so this dialog expects
                    // items built from that type.
                    currentDoctor = (RequestedForEmployee) item.getObject();
                }
            });
        }
        else{
            lytDoctorsBase.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the branch whose name came from the intent if it is among the fetched names. Otherwise
     * it shows the first branch and overwrites both id and name; a null name also falls to the
     * first branch. For example, "East" against ["Main", "West"] selects "Main" and its id. An
     * empty list hides the dropdown.
     */
    private void loadDropDownViews_Branch(ArrayList<HashMap<String, String>> arrayList){
        praticelocationArry = new ArrayList<>();

        if(arrayList.size()!=0) {
            ddvAt.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrayList.size(); i++) {
                praticelocationArry.add(arrayList.get(i).get("name"));
            }

            if(praticelocationArry.contains(practicelocatinName)){
                ddvAt.setText(practicelocatinName);

            }
            else{
                ddvAt.setText(praticelocationArry.get(0));
                practicelocatinID = arrayList.get(0).get("id");
                practicelocatinName = arrayList.get(0).get("name");

            }

            setPracticeLocationDropDownItems(ddvAt , praticelocationArry);
        }
        else{
            ddvAt.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the current selections with RESULT_OK. The location keys here
     * ("practicelocation_id", "practicelocation_name") differ from the keys getExtra reads.
     */
    private void setAction(){
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("currentDoctor", currentDoctor);
                intent.putExtra("currentConsultation", currentConsultation);
                intent.putExtra("consultationType", consultationType);
                intent.putExtra("practicelocation_id", practicelocatinID);
                intent.putExtra("practicelocation_name", practicelocatinName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Each item uses the branch name as both its text and its object.
     */
    private void setPracticeLocationDropDownItems(final DropDownView dropdownView, ArrayList<String> praticelocationtype){

        if(praticelocationtype == null){
            return;
        }

        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();

        for(String practicelocation : praticelocationtype){
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(practicelocation);
            dropDownModel.setText(practicelocation);
            dropDownModels.add(dropDownModel);
        }
        dropdownView.setupSelectionDialog(AddConsultationDetailsActivity.this,
                dropDownModels,
                new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel item) {
                        dropdownView.setText(item.getText());
                        // The picked name is mapped back to its row through indexOf, which depends
                        // on praticelocationArry and arrayList sharing an order; duplicate names
                        // always resolve to the first row.
                        String branch_id = arrayList.get((praticelocationArry.indexOf(item.getText()))).get("id");
                        practicelocatinID = arrayList.get((praticelocationArry.indexOf(item.getText()))).get("id");
                        practicelocatinName = arrayList.get((praticelocationArry.indexOf(item.getText()))).get("name");
                    }
                });
    }
}
