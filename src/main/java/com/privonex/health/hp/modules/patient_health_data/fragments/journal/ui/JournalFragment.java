/*
 * Fragment that lists a patient's journal as one flat list of comments, with threads separated by
 * divider rows. onCreateView reads the patient ids from the arguments and builds the list.
 * onResume resets the page limits and loads the journal through JournalService, replacing the list
 * contents on success. Tapping reply gathers one thread's comments and opens
 * HealthJournalReplyActivity with them and the patient. When PatientHealthDataActivity is the
 * host, the scroll direction is passed up to it.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.session.AppPrefs;

import app.config.ApiEndpoints;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.HealthJournalRecycleAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentThreadModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.HealthJournalModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.service.JournalService;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.ArrayList;
import java.util.List;

public class JournalFragment extends Fragment {

    private HealthJournalRecycleAdapter adapter;
    private List<CommentModel> commentThread;
    private VerticalRecyclerView lstJournalContent;
    private String patientId;
    private String patientUserId;
    /**
     * Set when the server's count is below the requested maximum, meaning everything has been
     * loaded. Further loads then return early until onResume resets it.
     */
    private boolean limitExceeded  = false;
    /**
     * The request sends offset 0 and max=upperLimit. getNextPage therefore raises max from 24 to
     * 49 and the whole list is reloaded, not appended.
     */
    private int lowerLimit = 0, upperLimit = 24;

    public JournalFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vp_fragment_journal, container, false);
        // Setup runs only when the fragment is attached and has arguments; otherwise the list
        // fields stay null.
        if(getActivity() != null && isAdded()){
            if(getArguments() != null) {
                patientUserId = getArguments().getString("PATIENTUSERIDID");
                patientId = getArguments().getString("PATIENTID");
                init(view);
                doAction();
            }
        }
        return view;
    }

    private void doAction() {

        lstJournalContent.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // true is passed for downward scrolling (positive dy).
                if(getActivity() instanceof PatientHealthDataActivity){
                    ((PatientHealthDataActivity)getActivity()).onScrolled(dy > 0);
                }
            }
        });
    }

    public void getHealthJournal(String patientUserId) {
        if(limitExceeded)return;
        String url = ApiEndpoints.getAllDailyLogsAdmin + "patientUserId=" + patientUserId +
                "&organizationId=" + AppPrefs.getOrganisationId(getActivity()) +
                "&offset=0&max=" + upperLimit +
                "&token=" + AppPrefs.getUserAuthToken(getActivity());
        JournalService.getInstance().getPatientHealthJournal((BaseActivity)getActivity(), new JournalService.ServiceListener<HealthJournalModel>() {
            @Override
            public void serviceSuccess(HealthJournalModel healthJournalModel) {
                // For example, upperLimit 24 and a count of 10 set limitExceeded, so later calls
                // do nothing.
                limitExceeded = healthJournalModel.getCount() < upperLimit;
                // Clearing and refilling the same list the adapter holds keeps the adapter's
                // reference valid.
                commentThread.clear();
                commentThread.addAll(parseResponse(healthJournalModel.getCommentThreadList()));
                    lstJournalContent.refreshEmptyState();
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Threads A(a1,a2) and B(b1) become a1,a2,divider,b1,divider. The trailing divider is then
     * dropped, giving a1,a2,divider,b1. One divider instance of type 0 is reused, and a null list
     * yields an empty result.
     */
    private List<CommentModel> parseResponse(List<CommentThreadModel> commentThreadModels){
        List<CommentModel> commentMessages = new ArrayList<>();
        CommentModel divider = new CommentModel();
        divider.setType(0);
        if(commentThreadModels != null) {
            for (CommentThreadModel commentThreadModel : commentThreadModels) {
                List<CommentModel> comments = commentThreadModel.getComments();
                for (CommentModel comment : comments) {
                    comment.setCommentThreadId(commentThreadModel.getId());
                    commentMessages.add(comment);
                }
                commentMessages.add(divider);
            }
            if (!commentMessages.isEmpty()) {
                commentMessages.remove(commentMessages.size() - 1);
            }
        }
        return commentMessages;
    }

    public void init(View view){

        lstJournalContent = view.findViewById(R.id.lstJournalContent);
        lstJournalContent.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        lstJournalContent.setEmptyCaseImage(R.drawable.vp_patient_journal_empty_case_image);
        lstJournalContent.setInfoText(R.string.all_patients_list_text_Journal_1,
                R.string.all_patients_list__text_Journal_2, R.string.all_patients_list_Journal_buton_text);
        lstJournalContent.getDoActionButtonVList().setVisibility(View.GONE);
        // The list is created here and shared with the adapter. It must exist before onResume
        // triggers the first load.
        commentThread = new ArrayList<>();
        adapter = new HealthJournalRecycleAdapter((BaseActivity)getActivity(), commentThread);
        lstJournalContent.setAdapter(adapter);
    }

    /**
     * The journal reloads from the first page on every resume, including the return from the reply
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        limitExceeded = false;
        lowerLimit = 0;
        upperLimit = 24;
        getHealthJournal(patientUserId);
    }

    public void getNextPage(){
        lowerLimit += 25;
        upperLimit += 25;
        getHealthJournal(patientUserId);
    }

    /**
     * Thread ids match case-insensitively. Divider rows carry no thread id and are never included.
     */
    public void onReplyClick(String commentThreadId) {

        List<CommentModel> commentModels = new ArrayList<>();
        for (CommentModel commentModel : commentThread) {
            if(commentThreadId.equalsIgnoreCase(commentModel.getCommentThreadId()))
                commentModels.add(commentModel);
        }

        Intent intent = new Intent(getContext(), HealthJournalReplyActivity.class);
        CommentThreadModel replyData = new CommentThreadModel();
        replyData.setComments(commentModels);
        intent.putExtra("commentThread", replyData);
        intent.putExtra("patientId", patientId);
        if(getActivity() instanceof PatientHealthDataActivity)
            intent.putExtra("patient", ((PatientHealthDataActivity)getActivity()).getPatientDetails());
        startActivityForResult(intent, 1988);
    }

}
