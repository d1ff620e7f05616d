/*
 * Shows a patient's trackers as a searchable list, reloads them from the server each time the
 * fragment resumes, and opens either a reading-entry screen or a log screen for a tapped row.
 * onCreateView reads the patient ids and gender from the arguments. init then wires the recycler
 * view to an adapter that shares the trackers list, and callTrackerList fills both that list and
 * completeTrackerList. Search narrows trackers from completeTrackerList, and searchBackClicked
 * restores it. Both launch methods call setTrackerValue first, which fills the TRACKERID,
 * TRACKABLEID and HAS_ATTACHMENT fields that they then pass on as extras.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.TrackersForPatient;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TrackersFragment extends Fragment {

    /**
     * Visible rows. The adapter is given this same list instance in init, so after init it is only
     * cleared and refilled in place.
     */
    public List<TrackerBase> trackers;
    public VerticalRecyclerView verticalListView;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    public String patientId;
    public String patientUserIdId;
    public String GENDER;

    /**
     * Request code for the log screen. The entry screen is launched with 1990 instead, so the two
     * launches carry different request codes.
     */
    private final int REQUEST_TRACKER_DETAILS = 1995;
    /**
     * Stays true unless the GENDER argument equals Male, ignoring case. It gates the skip rule for
     * the hidden tracker in the load callback.
     */
    public boolean isMenstrual = true;
    /**
     * Scratch values written by setTrackerValue for the tapped row and read right afterwards as
     * intent extras; HAS_ATTACHMENT starts as true.
     */
    public String TRACKERID = "";
    public String TRACKABLEID = "";
    public boolean HAS_ATTACHMENT = true;
    /**
     * Last full result from the server. Search filters from it into trackers, and
     * searchBackClicked copies it back.
     */
    private List<TrackerBase> completeTrackerList;

    public TrackersFragment() {
// Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_tracker_list_view, container, false);
        // Without a host activity or arguments, the bare layout is returned and init never runs,
        // so the list view, adapter and lists stay unset.
        if (getActivity() == null || !isAdded() || getArguments() == null) {
            return view;
        }
        patientUserIdId = getArguments().getString("PATIENTUSERIDID");
        patientId = getArguments().getString("PATIENTID");
        GENDER = getArguments().getString("GENDER");
        // Only a value equal to Male, ignoring case, clears isMenstrual. For example, MALE clears
        // it, and any other value leaves it true.
        if (AppUtils.isValidString(GENDER)) {
            if (GENDER.equalsIgnoreCase("Male")) {
                isMenstrual = false;
            }
        }
        init(view);
        doAction();
        return view;
    }


    private void doAction() {
        // Forwards the scroll direction to the host. A positive dy is passed as true and anything
        // else as false. Hosts other than PatientHealthDataActivity are not told.
        verticalListView.setOnScrollChangeListener(new VerticalRecyclerView.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getActivity() instanceof PatientHealthDataActivity) {
                    ((PatientHealthDataActivity) getActivity()).onScrolled(dy > 0);
                }
            }
        });
    }

    public void init(View view) {
        // Both lists must exist before the adapter is built, since the adapter receives this
        // trackers instance.
        this.trackers = new ArrayList<>();
        completeTrackerList = new ArrayList<>();
        this.verticalListView = view.findViewById(R.id.listRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.verticalListView.getRecyclerViewCustom().setLayoutManager(linearLayoutManager);
        this.verticalListView.setEmptyCaseImage(R.drawable.vp_patient_tracker_empty_case_image);
        this.verticalListView.setInfoText(R.string.vp_tracker_ind_log_empty_text_1, R.string.vp_tracker_ind_log_empty_text_2,
                R.string.vp_tracker_ind_log_empty_buton_text);
        // The empty-state action button is hidden and its click listener does nothing, so the
        // empty view shows only the image and text.
        this.verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
        this.verticalListView.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
            }
        });
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity) getActivity(), this, trackers);
        this.verticalListView.setAdapter(individualTrackerLogAdapter);
    }

    public void onSearchButtonClick(String searchQuery) {
        // Matching is a case-insensitive substring test on the tracker name after trimming. For
        // example, " bp " becomes "bp" and matches "BP Log". An empty query matches every name and
        // so restores the full list.
        String lowerCase = searchQuery.trim().toLowerCase();
        trackers.clear();
        for (TrackerBase patient : completeTrackerList) {
            if (patient.getTracker().getName().toLowerCase().contains(lowerCase)) {
                trackers.add(patient);
            }
        }
        verticalListView.refreshEmptyState();
    }

    public void searchBackClicked() {
        trackers.clear();
        trackers.addAll(completeTrackerList);
        verticalListView.refreshEmptyState();
    }

    /**
     * setTrackerValue runs first, so the id and attachment fields hold this row's values before
     * they become extras.
     */
    public void openTrackerEntry(int position) {
        setTrackerValue(position);
        IntentFactory intentFactory = new IntentFactory((BaseActivity) getActivity());
        Tracker tracker = trackers.get(position).getTracker();
        // The intent is chosen by trackable id, falling back to the tracker's own id, the same
        // rule setTrackerValue uses for TRACKABLEID. A null intent means nothing is launched,
        // although the fields were already updated.
        Intent intent = intentFactory.getTrackerIntent(tracker.getTrackableId() != null ? tracker.getTrackableId() : tracker.getId());
        if (intent == null) {
            return;
        }
        intent.putExtra("TYPE", trackers.get(position).getTracker().getName());
        intent.putExtra("TRACKER_ID", TRACKERID);
        intent.putExtra("TRACKABLEID", TRACKABLEID);
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        intent.putExtra("PATIENTUSER_ID", patientUserIdId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("CAN_ADD_READING", trackers.get(position).getTracker().getCanAddReadings());
        startActivityForResult(intent, 1990);
    }


    /**
     * Opens the log screen for a row. It adds the default package id and, when the host is
     * PatientHealthDataActivity, the patient details.
     */
    public void goToDetail(int position) {
        setTrackerValue(position);
        Intent intent = new Intent(getActivity(), TrackerLogActivity.class);
        intent.putExtra("TRACKERID", TRACKERID);
        intent.putExtra("TRACKABLEID", TRACKABLEID);
        intent.putExtra("TRACKERNAME", trackers.get(position).getTracker().getName());
        intent.putExtra("PATIENTUSER_ID", patientUserIdId);
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        intent.putExtra("CAN_ADD_READING", trackers.get(position).getTracker().getCanAddReadings());
        intent.putExtra("packageId", AppPrefs.getDefaultPackageId(getContext()));
        if (getActivity() instanceof PatientHealthDataActivity) {
            intent.putExtra("patient", ((PatientHealthDataActivity) getActivity()).getPatientDetails());
        }
        startActivityForResult(intent, REQUEST_TRACKER_DETAILS);
    }

    public void setTrackerValue(int position) {
        // The ids are reset on each call so values from an earlier row do not carry over.
        // HAS_ATTACHMENT is not reset, so a null flag keeps the previous row's value or the
        // initial true.
        TRACKERID = "";
        TRACKABLEID = "";
        // Any exception, such as a position outside the list, is swallowed and leaves the fields
        // as far as they were set, possibly the empty strings.
        try {
            if (trackers.get(position).getTracker().getTrackerId() != null) {
                TRACKERID = trackers.get(position).getTracker().getTrackerId();
            }
            TRACKABLEID = (trackers.get(position).getTracker().getTrackableId() != null) ? trackers.get(position).getTracker().getTrackableId() : trackers.get(position).getTracker().getId();
            if (trackers.get(position).getTracker().getHasAttachment() != null) {
                HAS_ATTACHMENT = trackers.get(position).getTracker().getHasAttachment();
            }
        } catch (Exception e) {
        }
    }


    public void callTrackerList(boolean isLoaderShowing) {
        // The query asks for the first 100 trackers from offset 0, with the device's UTC offset
        // and the stored auth token. Each value is concatenated exactly as it is.
        String url = ApiEndpoints.allTrackersForPatient
                + "patientId" + "=" + patientId + "&"
                + "patientUserId" + "=" + patientUserIdId + "&" +
                "packageId" + "=" + AppPrefs.getDefaultPackageId(getActivity()) +
                "&max" + "=" + 100 + "&offset" + "=" + 0 + "&timezoneOffset" + "=" + AppUtils.getUtcOffset()
                + "&token" + "=" + AppPrefs.getUserAuthToken(getActivity());
        TrackerService.getInstance().getTrackerList(isLoaderShowing, (BaseActivity) getActivity(), new TrackerService.ServiceListener<TrackersForPatient>() {

            @Override
            public void serviceSuccess(TrackersForPatient trackersForPatients) {
                // The callback can arrive after the host is gone, and then the result is dropped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                // Unit settings and unread counts are stored as strings in preferences before the
                // host is told its notification state changed.
                AppPrefs.setUserUnitSettings(trackersForPatients.getUserSettings().toString(), getActivity());
                AppPrefs.setPhrNotificationBubbleJson(trackersForPatients.getPatientUnreadCounts().toString(), getActivity());
                if (getActivity() instanceof PatientHealthDataActivity) {
                    ((PatientHealthDataActivity) getActivity()).notifyNotificationChanged();
                }
                trackersForPatients.getPatientUnreadCounts().toString();
                // The list is rebuilt on each load, so a reload replaces rows rather than
                // appending them.
                trackers.clear();
                for (Tracker tracker : trackersForPatients.getTrackers()) {
                    // Tracker "75" is hidden when isMenstrual is false and it has no nested tracker
                    if (Objects.equals(tracker.getId(), "75") && !isMenstrual && tracker.getTracker() == null) {
                        continue;
                    }
                    TrackerBase baseGraph = new TrackerBase();
                    baseGraph.setViewType(0);
                    // When the server nests a tracker, AppUtils.copyTrackerFields receives the
                    // nested tracker and the outer one before the outer tracker is stored in the
                    // row.
                    if (tracker.getTracker() != null) {
                        AppUtils.copyTrackerFields(tracker.getTracker(), tracker);
                    }
                    baseGraph.setTracker(tracker);
                    trackers.add(baseGraph);
                }
                // completeTrackerList is refreshed only after trackers is built, so later searches
                // filter the new data. A query active during the load is not reapplied, and all
                // rows show.
                completeTrackerList.clear();
                completeTrackerList.addAll(trackers);
                verticalListView.refreshEmptyState();
            }

            @Override
            public void serviceFailed(String code) {

            }
        }, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the loader shown on every resume, including returns from the entry and log
        // screens.
        callTrackerList(true);
    }
}
