/*
 * Shows a monitoring package's questions in a list, filtered by status, doctor and search text,
 * and reloads it from the server when a filter changes, the user searches, pages on or the screen
 * resumes. The status, doctor id and search term sit in shared fields that getQuestionList reads
 * to build its request URL. questionCount and upperLimit together act as a guard that skips a
 * request once the server has reported fewer questions than the requested page end. init wires the
 * drop downs and the adapter, which shares the questionses list, and the package must arrive as
 * the "package" argument before the first load.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.questions.adapter.QuestionMainListRecyclerAdapter;
import com.privonex.health.hp.modules.consultations.questions.models.DoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.FilterQuestion;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

/*****************
 *
 * Shows the questions of a monitoring package, filterable by status and doctor
 */
public class MonitoringQuestionListFragment extends Fragment {

    /**
     * This is the same list instance the adapter gets in init; a successful load clears and
     * refills it in place rather than replacing it, so the adapter keeps seeing the current rows.
     */
    public  List<Questions> questionses;
    public VerticalRecyclerView recyclerViewQuestion;

    public DropDownView dateDrListDrp, dateStatusDropDown;
    public RelativeLayout filterBaseDrListDrop;

    public int lowerLimit = 0;
    /**
     * Sent as the max parameter with offset always 0, so each load fetches from the first question
     * up to this count; it starts at 24, every filter change or search resets it to 24, and
     * callNextIndex grows it by progression (24, 49, 74 and so on).
     */
    public int upperLimit = 24;
    public int progression = 25;
    public String STATUS = "";
    public String EMPLOYEEID = "";
    public String SEARCHKEY = "";
    /**
     * Holds the total the server reported on success, or the number of rows held after a failure;
     * getQuestionList sends nothing while this is below upperLimit, and setting it to upperLimit +
     * 1 forces the next request through.
     */
    public int questionCount = 0;
    private OrganizationInfoController organizationInfoController;
    /**
     * Read from the "package" argument in onActivityCreated; its id goes into every question
     * request, so it must be set before getQuestionList runs.
     */
    private Package mPackage;

    public MonitoringQuestionListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    // Sets up the status drop down and its values

    public void setStatusDropdown(DropDownView dropdownStatus) {

        ArrayList<DropDownModel> categotyModels = new ArrayList<>();
        // Each array entry holds a label and a value separated by a comma: part 0 is shown and
        // part 1 is sent as the status parameter. The first entry is the default, so STATUS is set
        // before any request is built.
        String[] question_filter_status_options = getResources().getStringArray(R.array.question_filter_status_options);
        STATUS = question_filter_status_options[0].split(",")[1];
        dropdownStatus.setText(question_filter_status_options[0].split(",")[0]);
        for (int i = 0; i < question_filter_status_options.length; i++) {
            DropDownModel drd = new DropDownModel();
            drd.setObject(question_filter_status_options[i].split(",")[1]);
            drd.setText(question_filter_status_options[i].split(",")[0]);
            categotyModels.add(drd);
        }
        dropdownStatus.setupSelectionDialog((BaseActivity) getActivity(), categotyModels, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                STATUS = (String) item.getObject();
                dropdownStatus.setText(item.getText());
                // A new status restarts from the first page, and questionCount is pushed above
                // upperLimit so the guard in getQuestionList lets the reload through.
                upperLimit = 24;
                questionCount = upperLimit + 1;
                getQuestionList(true);
            }

        });
    }

    // Gets all Doctors of organisation
    private void getAllDoctorsOfOrganization(boolean showDialog, final DropDownView dateDrListDrp) {

        String requestUrl = ApiEndpoints.getAllDoctorsOfOrganization + "organizationId=" + AppPrefs.getOrganisationId(getActivity()) +
                "&token=" + AppPrefs.getUserAuthToken(getActivity());
        // The first entry has a null object and stands for all doctors; the selection listener
        // maps it to an empty EMPLOYEEID so the request is not limited to one doctor.
        final ArrayList<DropDownModel> categotyModels = new ArrayList<>();
        DropDownModel drd = new DropDownModel();
        drd.setText(getActivity().getString(R.string.question_All_Doctors));
        dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
        drd.setObject(null);
        categotyModels.add(drd);

        // On success, doctors from the response are appended in response order to the same list
        // that is passed to the drop down below; on failure the list keeps only the all doctors
        // entry.
        QuestionService.getInstance().getAllDoctorsOfOrganization(showDialog, (BaseActivity) getActivity(), new QuestionService.ServiceListener<GetAllDoctorsOfOrganization>() {
            @Override
            public void serviceSuccess(GetAllDoctorsOfOrganization serviceObject) {

                for (DoctorsOfOrganization doctorsOfOrganization : serviceObject.getDoctors()) {
                    DropDownModel drd = new DropDownModel();
                    drd.setObject(doctorsOfOrganization);
                    drd.setText(doctorsOfOrganization.getName());
                    categotyModels.add(drd);
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, requestUrl);

        dateDrListDrp.setupSelectionDialog((BaseActivity) getActivity(), categotyModels, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {

                // A doctor entry sets EMPLOYEEID to that doctor's id and the all doctors entry
                // clears it; either way the list reloads from the first page.
                if (item.getObject() != null) {
                    EMPLOYEEID = ((DoctorsOfOrganization) item.getObject()).getId();
                    dateDrListDrp.setText(item.getText());
                } else {
                    EMPLOYEEID = "";
                    dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
                }

                upperLimit = 24;
                questionCount = upperLimit + 1;
                getQuestionList(true);
            }

        });
        // The doctor filter container is hidden once the drop down is wired, so
        // filterBaseDrListDrop must already be looked up in init before this method runs.
        filterBaseDrListDrop.setVisibility(View.INVISIBLE);
    }


    private void init(View view) {

        filterBaseDrListDrop = (RelativeLayout) view.findViewById(R.id.filterBaseDrListDrop);
        dateDrListDrp = (DropDownView) view.findViewById(R.id.dateDrListDrp);
        dateStatusDropDown = (DropDownView) view.findViewById(R.id.dateStatusDropDown);
        // STATUS is filled here from the first status option before the first load builds its URL.
        setStatusDropdown(dateStatusDropDown);
        organizationInfoController = new OrganizationInfoController(getActivity());
        // Admins get the doctor drop down and start with no doctor filter. Other users are fixed
        // to their own employee id, while the drop down still shows the all doctors label.
        if (organizationInfoController.isAdmin()) {
            getAllDoctorsOfOrganization(false, dateDrListDrp);
        } else {
            EMPLOYEEID = organizationInfoController.getEmployeeUserId();
            dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
        }


        // Opens the guard for the first request.
        questionCount = upperLimit + 1;
        questionses = new ArrayList<>();
        recyclerViewQuestion = (VerticalRecyclerView) view.findViewById(R.id.recyclerViewQuestion);
        recyclerViewQuestion.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewQuestion.setEmptyCaseImage(R.drawable.vp_questions_empty_case_image);
        recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        recyclerViewQuestion.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter receives this fragment and the shared questionses list, so the later clear
        // and addAll calls on that list decide what the adapter renders.
        QuestionMainListRecyclerAdapter questionMainListRecyclerAdapter = new QuestionMainListRecyclerAdapter(MonitoringQuestionListFragment.this, questionses, organizationInfoController);
        recyclerViewQuestion.setAdapter(questionMainListRecyclerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.vp_monitoring_question_list_fragment, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the detail screen. Relies on
        // mPackage being set in onActivityCreated, which runs before onResume. The skip guard is
        // forced open so the request is always sent.
        questionCount = upperLimit + 1;
        getQuestionList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the search term held by this fragment instance.
        SEARCHKEY = "";
    }

    // Gets all the questions of doctors
    public void getQuestionList(final boolean showDialog) {
        // The general empty state text is used only when no search term is set, STATUS equals
        // "-1", and EMPLOYEEID is not both non-blank and paired with isDoctorVP() being true;
        // otherwise the filtered empty state text is shown.
        if (SEARCHKEY.trim().length() == 0 && STATUS.equalsIgnoreCase("-1") && !(EMPLOYEEID.trim().length() != 0 && organizationInfoController.isDoctorVP()))
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        else
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_3, R.string.all_Questions_Logs_list_main_buton_text);

        // All filters are joined into the query string as they stand, and only SEARCHKEY is
        // URL-encoded, in onSearchButtonClick; offset is always 0 and max is upperLimit.
        String requestUrl = ApiEndpoints.filterQuestion + "organizationId=" + AppPrefs.getOrganisationId(getActivity()) + "&packageId=" + mPackage.getId() + "&searchString=" + SEARCHKEY +
                "&status=" + STATUS + "&employeeId=" + EMPLOYEEID + "&offset=0&max=" + upperLimit + "&timezoneOffset=" + AppUtils.getUtcOffset() +
                "&token=" + AppPrefs.getUserAuthToken(getActivity());
        // Skips the request when the last known total is below the page end. For example, if the
        // server reported 10 questions and callNextIndex raises upperLimit from 24 to 49, then 10
        // < 49 and no request is sent; with 60 reported, 60 >= 49 and the request goes out.
        if (questionCount < upperLimit) {
            return;
        }
        QuestionService.getInstance().getQuestionList(showDialog, (BaseActivity) getActivity(), new QuestionService.ServiceListener<FilterQuestion>() {
            @Override
            public void serviceSuccess(FilterQuestion serviceObject) {
                // The server total drives the next guard check, and the rows replace the whole
                // list because every request starts at offset 0.
                questionCount = serviceObject.getQuestionCount();
                questionses.clear();
                List<Questions> qList = serviceObject.getQuestions();
                questionses.addAll(qList);
                recyclerViewQuestion.refreshEmptyState();
            }

            @Override
            public void serviceFailed() {
                // After a failure the guard uses the rows already held. With 24 rows and
                // upperLimit 24 a retry at the same limit still goes through, but after
                // callNextIndex raises it to 49 further calls are skipped until a filter change,
                // search or resume resets the guard.
                questionCount = questionses.size();
            }
        }, requestUrl);
    }
    // Loads the next page of questions

    public void callNextIndex() {
        // Both limits move by progression, 25, before the guard is checked, so upperLimit grows
        // even when getQuestionList then skips the request.
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        getQuestionList(true);
    }

    /**
     * method to perform search ask a question
     *
     * @param SEARCHKEY searchKey
     */
    public void onSearchButtonClick(String SEARCHKEY) {
        // The term is URL-encoded because it is joined into the request query string; a search
        // restarts at the first page without a progress dialog.
        this.SEARCHKEY = Uri.encode(SEARCHKEY);
        upperLimit = 24;
        questionCount = upperLimit + 1;
        getQuestionList(false);
    }

    public void goToDetailView(int position) {
        Intent intent = new Intent(getActivity(), AskQuestionDetailView.class);
        // The position must index questionses; the detail screen receives the question's id under
        // the "QUESTION_ID" extra.
        intent.putExtra("QUESTION_ID", questionses.get(position).getId());
        getActivity().startActivity(intent);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments mPackage stays null, and the URL that getQuestionList builds, first
        // called from onResume, dereferences it.
        if (getArguments() != null)
            mPackage = (Package) getArguments().getSerializable("package");
    }
}
