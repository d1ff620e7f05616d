/*
 * Shows an organization's consultation questions in a list that can be filtered by status, by
 * doctor and by search text, and grown ten at a time. The status and doctor drop-downs and the
 * search write into STATUS, EMPLOYEEID and SEARCHKEY, reset the page window and call
 * getQuestionList. getQuestionList builds a query from those fields and asks QuestionService for
 * the first upperLimit questions. The result replaces the contents of the list shared with the
 * recycler adapter, and questionCount, the total the server reports, decides whether a later
 * request is skipped. init, run from onCreateView, must come before any fetch, since it creates
 * the controller and the list that the fetch uses.
 */
package com.privonex.health.hp.modules.consultations.questions.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.privonex.health.hp.modules.consultations.questions.adapter.QuestionMainListRecyclerAdapter;
import com.privonex.health.hp.modules.consultations.questions.models.DoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.FilterQuestion;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class QuestionMainListFragment extends Fragment {

    private OrganizationInfoController organizationInfoController;
    private DropDownView dateDrListDrp, dateStatusDropDown;
    private RelativeLayout filterBaseDrListDrop;
    private int lowerLimit = 0;
    /**
     * Size of the window sent as max: it starts at 10, grows by progression on each callNextIndex
     * and goes back to 10 whenever the status, doctor or search changes.
     */
    public int upperLimit = 10;
    private VerticalRecyclerView recyclerViewQuestion;
    /**
     * Backing list handed to the adapter in init; fetches clear and refill this same instance
     * rather than assigning a new list, so the reference given to the adapter stays the one being
     * updated.
     */
    private List<Questions> questionses;
    private int progression = 10;
    private LinearLayout filterBase1;


    /**
     * STATUS holds the value part of the chosen status option, and EMPLOYEEID the chosen doctor's
     * id, or empty when All Doctors is picked; neither is encoded before it goes into the query.
     */
    private String STATUS = "";
    private String EMPLOYEEID = "";
    /**
     * Stored already percent-encoded by onSearchButtonClick and cleared only in onDestroy, so a
     * search stays applied across onResume refetches.
     */
    public String SEARCHKEY = "";
    /**
     * Total count from the last successful fetch, or the loaded size after a failure; before a
     * fresh fetch, callers set it to upperLimit + 1 so the skip check in getQuestionList cannot
     * fire.
     */
    public int questionCount = 0;

    /**
     * Fills the status filter drop-down from the status options array.
     */
    public void setStatusDropdown(final com.privonex.health.hp.customview.dropdown.DropDownView dropdownStatus) {

        ArrayList<DropDownModel> categotyModels = new ArrayList<>();
        DropDownModel categotyModel;
        String[] mStringArray = getResources().getStringArray(R.array.question_filter_status_options);
        // Each option has the form label,value: the first comma-separated field is shown and the
        // second is sent as status, so every entry needs a comma. The first option becomes the
        // default before any selection.
        STATUS = mStringArray[0].split(",")[1];
        dropdownStatus.setText(mStringArray[0].split(",")[0]);
        for (String s : mStringArray) {
            categotyModel = new DropDownModel();
            categotyModel.setObject(s.split(",")[1]);
            categotyModel.setText(s.split(",")[0]);
            categotyModels.add(categotyModel);
        }

        dropdownStatus.setupSelectionDialog((BaseActivity) getActivity(),
                categotyModels, new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel company) {
                        STATUS = (String) company.getObject();

                        dropdownStatus.setText(company.getText());
                        // A new status restarts from the first ten questions, and questionCount is
                        // set above upperLimit so the refetch is not skipped.
                        upperLimit = 10;
                        questionCount = upperLimit + 1;
                        getQuestionList(true);

                    }
                });
    }


    /***
     * api call for getting list of doctors
     *
     */
    private void getAllDoctorsOfOrganization(final boolean progress, final DropDownView dateDrListDrp) {
        String URL = ApiEndpoints.getAllDoctorsOfOrganization + "organizationId=" + AppPrefs.getOrganisationId(getActivity()) + "&" +
                "token=" + AppPrefs.getUserAuthToken(getActivity());


        // The list starts with an All Doctors entry whose object is null; the selection listener
        // below treats that null as clearing the doctor filter.
        final ArrayList<DropDownModel> categotyModels = new ArrayList<DropDownModel>();
        DropDownModel categotyModel = new DropDownModel();
        categotyModel.setText(getActivity().getString(R.string.question_All_Doctors));
        dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
        categotyModel.setObject(null);
        categotyModels.add(categotyModel);

        // The success callback appends one entry per doctor to the same list object that is passed
        // to setupSelectionDialog below, adding them whenever the service reports success; a
        // failed request leaves only the All Doctors entry.
        QuestionService.getInstance().getAllDoctorsOfOrganization(progress, (BaseActivity) getActivity(),
                new QuestionService.ServiceListener<GetAllDoctorsOfOrganization>() {
                    @Override
                    public void serviceSuccess(GetAllDoctorsOfOrganization object) {
                        for (DoctorsOfOrganization doctoresOfOrg : object.getDoctors()) {

                            DropDownModel categotyModel1 = new DropDownModel();
                            categotyModel1.setObject((doctoresOfOrg));
                            categotyModel1.setText(doctoresOfOrg.getName());
                            categotyModels.add(categotyModel1);
                        }
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, URL);

        dateDrListDrp.setupSelectionDialog((BaseActivity) getActivity(),
                categotyModels, new DropDownView.DropDownSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel company) {
                        if (company.getObject() != null) {
                            DoctorsOfOrganization doctoresOfOrg = ((DoctorsOfOrganization) company.getObject());
                            EMPLOYEEID = (doctoresOfOrg.getId());
                            dateDrListDrp.setText(company.getText());
                        } else {
                            EMPLOYEEID = "";
                            dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
                        }
                        // Same reset as for status: the window goes back to 10 and the skip check
                        // is disarmed before refetching.
                        upperLimit = 10;
                        questionCount = upperLimit + 1;
                        getQuestionList(true);

                    }
                });
        // The doctor filter row is made visible only on this path, so users without the fetch-all
        // permission never see it shown here.
        filterBaseDrListDrop.setVisibility(View.VISIBLE);
    }


    private void init(View view) {

        filterBaseDrListDrop = view.findViewById(R.id.filterBaseDrListDrop);
        dateDrListDrp = view.findViewById(R.id.dateDrListDrp);
        dateStatusDropDown = view.findViewById(R.id.dateStatusDropDown);
        filterBase1 = view.findViewById(R.id.filterBase1);
        setStatusDropdown(dateStatusDropDown);
        organizationInfoController = new OrganizationInfoController(getActivity());

        // Without the list-view permission no doctor filter is loaded, though the status drop-down
        // was already filled above. With it, users allowed to fetch all doctors get the doctor
        // drop-down; others are fixed to their own employee id while the label still reads All
        // Doctors.
        boolean isFetchAllDoctor = AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items");
        boolean isHasAskQuestion = AppUtils.hasPermission("emp.services.text_consultation.list_view");
        if (isHasAskQuestion) {
            // load dropdowns
            if (isFetchAllDoctor) {
                getAllDoctorsOfOrganization(false, dateDrListDrp);
            } else {
                EMPLOYEEID = organizationInfoController.getEmployeeUserId();
                dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
            }
        }

        // Set above upperLimit so the first getQuestionList call is not skipped.
        questionCount = upperLimit + 1;
        questionses = new ArrayList<>();
        recyclerViewQuestion = view.findViewById(R.id.recyclerViewQuestion);
        recyclerViewQuestion.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewQuestion.setEmptyCaseImage(R.drawable.vp_questions_empty_case_image);
        recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        recyclerViewQuestion.getDoActionButtonVList().setVisibility(View.GONE);
        recyclerViewQuestion.setAdapter(new QuestionMainListRecyclerAdapter(this, questionses, organizationInfoController));
    }

    public QuestionMainListFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment QuestionMainListFragment.
     */
    public static QuestionMainListFragment newInstance() {

        QuestionMainListFragment fragment = new QuestionMainListFragment();
        return fragment;
    }

    /**
     * Grows the requested window by progression: a window of 10 becomes 20, and the next fetch
     * asks for max=20 from offset 0, so earlier questions are fetched again rather than appended.
     */
    public void callNextIndex() {
        lowerLimit += progression;
        upperLimit += progression;

        getQuestionList(true);

    }

    public void getQuestionList(final boolean progress) {

        // Picks the empty-state text: with no search text, status -1, and either no employee id or
        // a controller whose isDoctorVP is false, the _2 message is used; otherwise the _3
        // message.
        if (SEARCHKEY.trim().length() == 0 && STATUS.equalsIgnoreCase("-1") && ((EMPLOYEEID.trim().length() == 0) || !organizationInfoController.isDoctorVP())) {
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        } else {
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_3, R.string.all_Questions_Logs_list_main_buton_text);
        }
        // Offset is always 0 and max is upperLimit, so each response covers the whole window;
        // values are concatenated as they are, which is why SEARCHKEY is stored already encoded.
        String URL = ApiEndpoints.filterQuestion + "organizationId=" + AppPrefs.getOrganisationId(getActivity())+ "&" +
                "searchString=" + SEARCHKEY + "&" +
                "status=" + STATUS + "&" +
                "employeeId=" + EMPLOYEEID + "&" +
                "offset=" + 0 + "&" +
                "max=" + upperLimit +"&" + "timezoneOffset=" + AppUtils.getUtcOffset() + "&" +

                "token=" + AppPrefs.getUserAuthToken(getActivity());

        // All questions already loaded: the previous page came back short
        if (questionCount <= upperLimit - 10) {
            // Example: the server reported 7 questions, then callNextIndex raised upperLimit to
            // 20; 7 <= 10, so no request is made. Had it reported 15, then 15 > 10 and max=20
            // would be requested.
            return;
        }

        QuestionService.getInstance().getQuestionList(progress, (BaseActivity) getActivity(),
                new QuestionService.ServiceListener<FilterQuestion>() {
                    @Override
                    public void serviceSuccess(FilterQuestion object) {
                        // The whole list is replaced, matching the offset-0 request, and the
                        // recycler view then updates its empty-state display.
                        questionCount = object.getQuestionCount();
                        questionses.clear();
                        questionses.addAll(object.getQuestions());
                        recyclerViewQuestion.refreshEmptyState();
                    }

                    @Override
                    public void serviceFailed() {
                        // On failure the count falls back to what is loaded, which can stop later
                        // paging. Example: 10 loaded, a request at upperLimit 20 fails, count
                        // becomes 10; at upperLimit 30, 10 <= 20 skips until a filter, search or
                        // resume resets questionCount.
                        questionCount = questionses.size();
                    }
                }, URL);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.vp_dashboard_fragment_question_main_list, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SEARCHKEY = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the current window with the current filters; without the
        // permission it shows a permission message in the empty state and hides filterBase1.
        if (AppUtils.hasPermission("emp.services.text_consultation.list_view")) {
            questionCount = upperLimit + 1;
            getQuestionList(true);
        } else {
            recyclerViewQuestion.setEmptyCaseImage(R.drawable.phr_profile);
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1,R.string.permission_access, R.string.all_Questions_Logs_list_main_buton_text);
            recyclerViewQuestion.refreshEmptyState();
            filterBase1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onSearchButtonClick(String searchText) {
        // The search text is percent-encoded because it is concatenated straight into the
        // query string.
        SEARCHKEY = Uri.encode(searchText);
        // Resetting to 10 and disarming the skip check makes a new search start from the first
        // page; this fetch passes false as its progress flag.
        upperLimit = 10;
        questionCount = upperLimit + 1;
        getQuestionList(false);
    }

    public void goToDetailView(int positionClick){
        // positionClick indexes questionses, so it must fall within the current list; the question
        // id is handed to AskQuestionDetailView under QUESTION_ID.
        Intent intent=new Intent(getActivity(), AskQuestionDetailView.class);
        intent.putExtra("QUESTION_ID", questionses.get(positionClick).getId());
        getActivity().startActivity(intent);
    }
}
