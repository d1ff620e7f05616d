/*
 * Shows a patient's health profile as a scrolling list of titled summary rows and opens a matching
 * screen when a row is tapped. onCreateView reads the patient ids from the arguments and calls
 * init, which builds dataList, the adapter and the resource strings. onResume then calls
 * getHealthData, whose success callback clears dataList and refills it through populateList. Each
 * add method turns one section of the HealthDataModel into a single title and text pair, joining
 * entries with getStringFromList and falling back to NONE_SPECIFIED. onListItemClicked matches the
 * tapped title against the same literal titles to pick the activity to start.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.adapter.PatientProfileRecycleAdapter;
import com.privonex.health.hp.modules.patient_health_data.model.api.HealthDataModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.KeyValueModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.PatientSocialHistoryValueModel;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.PatientAllergyListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity.PatientContraindicationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.PatientFamilyHistoryListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.PatientHealthConditionListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.PatientHospitalizationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.PatientMedicationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity.PatientProcedureListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.activity.AddPatientSocialHistoryActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.activity.PatientSocialHistoryDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity.PatientVaccinationListActivity;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import app.session.AppPrefs;

import app.base.BaseActivity;

import app.config.ApiEndpoints;

import com.google.gson.reflect.TypeToken;

public class ProfileFragment extends Fragment {

    public static final String FROM_SLIDE_IN = "different_tab";
    public static final String FROM_PATIENT_DETAIL = "patient_detail";
    /**
     * Read from the "PATIENTUSERIDID" argument and passed on as the "patientUserId" extra to every
     * screen opened from a row.
     */
    public String patientUserIdId;
    public String patientId;
    /**
     * Each element is a two-item array of section title and display text. The title doubles as the
     * key onListItemClicked switches on, and populateList fixes the order of the rows.
     */
    private List<String[]> dataList;
    private VerticalRecyclerView recyclerView;
    /**
     * Loaded in init from R.array.dosage_Strength. Every entry must contain a comma, since
     * addMedicationToDataList reads index 1 of its split and would throw otherwise. Index 0 is the
     * label shown and index 1 the code matched against the stored unit.
     */
    private String[] DOSAGE_STRENGTH;
    /**
     * Text shown for a section with no usable entries. onListItemClicked also compares it against
     * row 3 to decide whether social history is empty.
     */
    private String NONE_SPECIFIED;
    private int count;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the "Family Medical History" row. Each entry becomes its trimmed key, followed by " -
     * " and the value only when both are present. Key "Asthma" with value "Father" gives "Asthma -
     * Father", a null key with value "Father" gives "Father", and a key with a null value gives
     * the key alone. populateList ignores the returned boolean.
     */
    private boolean addMedicalHistoryToDataList(List<KeyValueModel> keyValueModels){

        String value = "";

        if(keyValueModels != null && !keyValueModels.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (KeyValueModel familyHistory : keyValueModels) {
                String key = familyHistory.getKey() != null
                        ? familyHistory.getKey().trim()
                        : "";
                String text = key
                        + ((key.trim().isEmpty() || familyHistory.getValue() == null || familyHistory.getValue().isEmpty())
                        ? "" : " - ")
                        + ((familyHistory.getValue() != null) ? familyHistory.getValue() : "");
                list.add(text);
            }

            value = getStringFromList(list);
        }
        else {
            value = NONE_SPECIFIED;
        }

        return dataList.add(new String[]{"Family Medical History", value});
    }

    /**
     * Builds the "Medications" row, one text per medication. When the dosage strength splits into
     * exactly an amount and a unit code, the unit code is looked up in DOSAGE_STRENGTH to find its
     * label.
     */
    private boolean addMedicationToDataList(List<MedicationModel> medications) {

        String value = "";

        if(medications != null && !medications.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (MedicationModel medication : medications) {
                String name = medication.getName() != null
                        ? medication.getName().trim()
                        : "";
                // A dosage strength is expected as "amount,unit"; anything without exactly one
                // comma leaves the unit blank and drops the bracketed dosage from the text. A null
                // dosage strength is treated as blank.
                String[] dosStrArr = medication.getDosageStrength() != null
                        ? medication.getDosageStrength().split(",")
                        : new String[]{""};

                String dosStr = "";
                String dosStrType = "";

                if (dosStrArr.length == 2) {
                    dosStr = dosStrArr[1];

                    // Every entry is checked and the loop does not break, so if several entries
                    // share a code the last one's label wins. With no match the label stays empty
                    // and the text ends in a space before the closing bracket.
                    for (String dosStrList : DOSAGE_STRENGTH) {
                        if ((dosStrList.split(","))[1].equalsIgnoreCase(dosStrArr[1])) {
                            dosStrType = (dosStrList.split(","))[0];
                        }
                    }
                }
                // The bracket is added only when the name, the unit code and the amount are all
                // non-blank. Given an entry "Milligrams,mg", name "Aspirin" with dosage "500,mg"
                // gives "Aspirin (500 Milligrams)", while a dosage of "500" alone gives just
                // "Aspirin".
                String text = name + ((name.trim().isEmpty() || dosStr == null || dosStr.trim().isEmpty() || dosStrArr[0].trim().isEmpty())
                        ? ""
                        : (" (" + dosStrArr[0] + " " + dosStrType + ")"));

                list.add(text);
            }

            value = getStringFromList(list);
        }
        else {
            value = NONE_SPECIFIED;
        }

        return dataList.add(new String[]{"Medications", value});
    }

    /**
     * Builds the "Social History" row. Each entry's value holds a JSON array of
     * PatientSocialHistoryValueModel. The values from all entries are collected into one list, so
     * they are joined into a single row.
     */
    private boolean addSocialHistoryToDataList(List<KeyValueModel> socialHistories){

        String value = "";
        List<String> list = new ArrayList<>();

        if(socialHistories != null && !socialHistories.isEmpty()) {

            for (KeyValueModel socialHistory : socialHistories) {

                try {
                    // A parameterized TypeToken is needed because Gson cannot recover the element
                    // type of a generic list from ArrayList.class alone.
                    var typeContainer = TypeToken
                            .getParameterized(ArrayList.class, PatientSocialHistoryValueModel.class).getType();

                    var valueList =
                            (List<PatientSocialHistoryValueModel>)AppController.getGson()
                                    .fromJson(socialHistory.getValue(), typeContainer);

                    for (PatientSocialHistoryValueModel socialHistoryValue: valueList
                         ) {
                        // Elements with a null value are skipped. For the rest, getName must be
                        // non-null, or the exception ends parsing of that entry.
                        if(socialHistoryValue.getValue() != null) {
                            // Smoking and alcohol consumption hold a switch state, which is shown
                            // as the yes or no string. A value matching neither switch string adds
                            // an empty string, which getStringFromList then drops.
                            if (socialHistoryValue.getName().equalsIgnoreCase("smoking") || socialHistoryValue.getName().equalsIgnoreCase("alcoholconsumption"))
                            {
                                String status = "";
                                if(socialHistoryValue.getValue().equalsIgnoreCase(getString(R.string.social_history_switch_off))) {
                                    status = getString(R.string.Qstn_NO);
                                } else if(socialHistoryValue.getValue().equalsIgnoreCase(getString(R.string.social_history_switch_on))) {
                                    status = getString(R.string.Qstn_YES);
                                }
                                list.add(status);
                            }else {
                                list.add(socialHistoryValue.getValue());
                            }
                        }
                    }

                } catch (Exception e) {
                    // A failure abandons only the current entry, for example malformed JSON, a
                    // null name, or Gson returning null for a null value string. Values already
                    // added from that entry stay in the list, and the next entry is still parsed.
                    e.printStackTrace();
                }
            }

            // If no entry yields usable text, this still returns NONE_SPECIFIED even though the
            // input list was not empty.
            value = getStringFromList(list);
        }
        else {
            value = NONE_SPECIFIED;
        }

        return dataList.add(new String[]{"Social History", value});
    }

    /**
     * Joins the toString of each element with ", ", skipping elements that are blank or equal to
     * "-1" after trimming, so ["A", " ", "-1", "B"] gives "A, B". Elements must be non-null. The
     * separator is added only once some text exists, and the result is trimmed. When nothing
     * survives, NONE_SPECIFIED is returned.
     */
    private String getStringFromList(List list) {
        String value;
        if (list != null && !list.isEmpty()) {
            String text = "";
            for (Object s : list) {
                if (!s.toString().trim().isEmpty() && !s.toString().trim().equalsIgnoreCase("-1"))
                    text = text + (text.trim().isEmpty() ? "" : ", ") + s;
            }
            value = text.trim().isEmpty() ? NONE_SPECIFIED : text.trim();
        } else {
            value = NONE_SPECIFIED;
        }
        return value;
    }

    /**
     * Requests the profile for the given patient, sending the patient id and the stored auth token
     * as query parameters, and replaces dataList with the response. init must have run first,
     * since the success callback clears dataList and refreshes recyclerView. On failure nothing
     * happens, so the previous rows remain.
     */
    public void getHealthData(String patientId) {

        final String serviceUrl = new StringBuilder()
                .append(ApiEndpoints.getPatientProfileDashboard)
                .append("patientId=")
                .append(patientId)
                .append("&token=")
                .append(AppPrefs.getUserAuthToken(getActivity()))
                .toString();

        PatientHealthDataServices.getInstance()
                .getPatientHealthData((BaseActivity) getActivity(), new PatientHealthDataServices.ServiceListener<HealthDataModel>() {
                    @Override
                    public void serviceSuccess(HealthDataModel response) {
                        // Clearing first stops repeated calls from onResume from appending a
                        // second set of rows. A null response leaves the list empty, so the empty
                        // state can show.
                        dataList.clear();
                        populateList(response);
                        recyclerView.refreshEmptyState();
                    }

                    @Override
                    public void serviceFailed() {

                    }
                }, serviceUrl);

    }

    /**
     * Generic row builder for sections shown through their elements' toString values.
     */
    private boolean addItemToDataList(String title, List list) {

        String value = list != null && !list.isEmpty()
                ? getStringFromList(list)
                : NONE_SPECIFIED;

        return dataList.add(new String[]{title, value});
    }

    /**
     * Forwards scrolling to the host so it can react to direction, passing true when the third
     * listener argument is positive. Nothing is forwarded when the fragment sits in another
     * activity.
     */
    private void doAction() {
        recyclerView.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int newState, int dx) {
                if (getActivity() instanceof PatientHealthDataActivity) {
                    ((PatientHealthDataActivity) getActivity()).onScrolled(dx > 0);
                }
            }
        });
    }

    /**
     * Adds exactly nine rows in a fixed order, and onListItemClicked relies on that order. Social
     * History is the fourth row, at index 3, so reordering these calls would change which row is
     * checked there.
     */
    private void populateList(HealthDataModel response) {

        if(response == null)
            return;

        addItemToDataList("Health Conditions", response.getHealthCondition());
        addMedicationToDataList(response.getMedication());
        addItemToDataList("Allergies", response.getAllergy());
        addSocialHistoryToDataList(response.getSocialHistory());
        addMedicalHistoryToDataList(response.getFamilyHistory());
        addItemToDataList("Contraindications", response.getContraindication());
        addItemToDataList("Hospitalizations", response.getHospitalization());
        addItemToDataList("Surgery / Procedure", response.getProcedure());
        addItemToDataList("Vaccinations", response.getVaccination());
    }

    /**
     * Must run before any data is loaded. It creates dataList, hands it to the adapter, and loads
     * DOSAGE_STRENGTH and NONE_SPECIFIED, which every add method uses.
     */
    public void init(View view) {
        recyclerView = view.findViewById(R.id.lstProfileContent);
        recyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recyclerView.setInfoText(R.string.all_patients_list_text_allergies_1,
                R.string.all_patients_list__text_allergies_2, R.string.all_patients_list_allergies_buton_text);
        recyclerView.getDoActionButtonVList().setVisibility(View.GONE);

        dataList = new ArrayList<>();
        PatientProfileRecycleAdapter itemListAdapter = new PatientProfileRecycleAdapter(this, dataList);
        recyclerView.setAdapter(itemListAdapter);
        DOSAGE_STRENGTH = getResources().getStringArray(R.array.dosage_Strength);
        NONE_SPECIFIED = getResources().getString(R.string.vp_patient_health_data_profile_empty_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_patient_health_data_profile, container, false);
        // Without an attached activity and arguments, init and doAction are skipped and the view
        // is returned without its list set up.
        if (getActivity() != null && isAdded() && getArguments() != null) {
            patientUserIdId = getArguments().getString("PATIENTUSERIDID");
            patientId = getArguments().getString("PATIENTID");
            init(v);
            doAction();
        }
        return v;
    }

    /**
     * Opens the screen for a tapped row by its title, and unknown titles start nothing. The first
     * three cases pass the patient id under "PATIENT_ID" and return early. The cases that break
     * share the code after the switch, which uses "patientId" instead.
     */
    public void onListItemClicked(String category) {

        Intent intent;

        switch (category) {

            case "Allergies":
                intent = new Intent(getActivity(), PatientAllergyListActivity.class);
                intent.putExtra("patientUserId", patientUserIdId);
                intent.putExtra("PATIENT_ID", patientId);
                startActivity(intent);
                return;

            case "Health Conditions":
                intent = new Intent(getActivity(), PatientHealthConditionListActivity.class);
                intent.putExtra("patientUserId", patientUserIdId);
                intent.putExtra("PATIENT_ID", patientId);
                startActivity(intent);
                return;

            case "Medications":
                intent = new Intent(getActivity(), PatientMedicationListActivity.class);
                intent.putExtra("patientUserId", patientUserIdId);
                intent.putExtra("PATIENT_ID", patientId);
                startActivity(intent);
                return;

            case "Surgery / Procedure":
                intent = new Intent(getActivity(), PatientProcedureListActivity.class);
                break;

            case "Social History":
                Class<?> activity = PatientSocialHistoryDetailActivity.class;
                // Entry 3 is the social history row; open the add screen when it is empty and adding is permitted
                if(dataList.size() > 4 && NONE_SPECIFIED.equalsIgnoreCase(dataList.get(3)[1])
                        && AppUtils.hasPermission("emp.patient_management.patient_health_profile.add")) {
                    activity = AddPatientSocialHistoryActivity.class;
                }

                // Before the first response arrives, dataList has fewer than five rows, so the
                // detail screen is opened even when adding is allowed.
                intent = new Intent(getActivity(), activity);
                intent.putExtra("patientUserId", patientUserIdId);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                return;

            case "Hospitalizations":
                intent = new Intent(getActivity(), PatientHospitalizationListActivity.class);
                break;

            case "Vaccinations":
                intent = new Intent(getActivity(), PatientVaccinationListActivity.class);
                break;

            case "Family Medical History":
                intent = new Intent(getActivity(), PatientFamilyHistoryListActivity.class);
                break;

            case "Contraindications":
                intent = new Intent(getActivity(), PatientContraindicationListActivity.class);
                break;

            default:
                return;
        }

        // Shared extras for the cases that break out of the switch.
        intent.putExtra("patientUserId", patientUserIdId);
        intent.putExtra("patientId", patientId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows after returning from any screen opened by
        // onListItemClicked.
        getHealthData(patientId);
    }

}
