/*
 * Shows tracker log entries as a list that grows page by page and is reloaded whenever the
 * fragment resumes. getLog requests entries from offset 0 up to upperLimit, stores the reported
 * total in count and refills the shared model list through MainParser; loadNextIndex widens the
 * window by progression before asking again. deleteLogEntry removes a row only after a live reply
 * confirms the deletion, gotoDetailView opens a detail screen for a row, and the empty-state
 * button switches the parent tab fragment to page 2.
 */
package com.privonex.health.hp.modules.mytrackers.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.parser.MainParser;
import com.privonex.health.hp.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyTrackerDataLog extends Fragment {

    public String FIELD_TYPE = "Sleep";
    /**
     * lowerLimit and upperLimit form the paging window: each loadNextIndex adds progression to
     * both, so from 0 and 24 they become 25 and 49, then 50 and 74.
     */
    public int lowerLimit = 0;
    public int upperLimit = 24;
    public int progression = 25;
    /**
     * Total entries reported by the last reply; it starts at 0, so the first getLog always
     * proceeds because 0 > 0 is false.
     */
    public int count;
    /**
     * Parent tab fragment switched by the empty-state button; when null, as after recreation
     * through the empty constructor, the attached parent fragment is used instead.
     */
    public Fragment fragment;
    public VerticalListView listView;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;

    public MyTrackerDataLog() {
    }

    public MyTrackerDataLog(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The argument is sent as trackerId, and every shown call passes "0". Example: with count 30,
     * the window starting at 25 still loads, but the next one starts at 50, which exceeds 30, so
     * no request is made.
     */
    public void getLog(String forDateChange) {
        // Nothing more to load once the offset passes the total entry count
        if (lowerLimit > count) {
            return;
        }
        // offset stays 0 and only max grows, so each page reloads all rows from the start instead
        // of appending; with upperLimit 49 up to 49 entries come back.
        String url = ApiEndpoints.getMonitorTrackerEntries + "&trackerId=" + forDateChange + "&token=" + AppPrefs.getUserAuthToken
                (getActivity()) + "&offset=0&max=" + upperLimit + "&timezoneOffset=" + AppUtils.getUtcOffset();
        ContinuousCareController requestController = new ContinuousCareController(getActivity(), url, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        requestController.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String body) {
                parseResponse(body);
            }

            @Override
            public void responseFromCache(String body) {
                parseResponse(body);
            }

            @Override
            public void responseFromLiveError(String body) {

            }

            // Two separate parses: the first only records count and stops before the list is
            // touched when the current window already lies past it; the second clears and refills
            // the list.
            private void parseResponse(final String body) {
                try {
                    JSONObject jResponse = new JSONObject(body);
                    if (AppUtils.hasValue(jResponse, "count")) {
                        count = jResponse.optInt("count");
                        // This return keeps the current rows on screen.
                        if(lowerLimit > count)return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jResponse = new JSONObject(body);
                    individualTrackerLogModels.clear();
                    if (AppUtils.hasValue(jResponse, "entries")) {
                        MainParser mainParser = new MainParser();
                        // Errors from MainParser are caught here so refreshEmptyState below still
                        // runs with whatever rows it managed to add.
                        try {
                            mainParser.parseLogResp(jResponse.toString(), individualTrackerLogModels, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Redraws the list also when "entries" is missing, so the cleared rows go.
                    listView.refreshEmptyState();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * position is read once for the entry id in the URL and again when the reply arrives to pick
     * the row to remove, so it must still point at the same row then.
     */
    public void deleteLogEntry(final int position) {
        String url = ApiEndpoints.deleteTrackerEntryForMonitor + "&trackerEntryId=" + individualTrackerLogModels.get(position).getId() + "&token=" + AppPrefs.getUserAuthToken
                (getActivity()) + "&timezoneOffset=" + AppUtils.getUtcOffset();
        ContinuousCareController requestController = new ContinuousCareController(getActivity(), url, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        requestController.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String body) {
                parseResponse(body);
            }

            // A cached reply does not remove the row; only a live confirmation does.
            @Override
            public void responseFromCache(String body) {
            }

            @Override
            public void responseFromLiveError(String body) {

            }

            private void parseResponse(final String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.has("status")) {
                        if (object.optBoolean("status")) {
                            // The row goes only when status is true; any other reply or any
                            // exception leaves the list unchanged.
                            individualTrackerLogModels.remove(position);
                            listView.refreshEmptyState();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_my_tracker_log_view, container, false);
        // No request is made here; onResume loads the log, after init has created the list.
        init(viewRoot);
        doAction();
        return viewRoot;
    }

    private void doAction()
    {
        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                ((TrackerSlidingTabFragment)(fragment != null ? fragment : getParentFragment())).setPagePosition(2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the detail screen, keeping the
        // current window size.
        getLog("0");
    }

    public void init(View viewRoot) {
        listView = (VerticalListView) viewRoot.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        listView.setInfoText(R.string.tracker_text_data_log_1, R.string.tracker__text_data_log_2, R.string.tracker_data_log_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
        individualTrackerLogModels = new ArrayList<>();
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity) getActivity(), this, individualTrackerLogModels, listView.getListViewCustom());
        listView.setAdapter(individualTrackerLogAdapter);
    }

    /**
     * The window grows even when the following fetch returns early because lowerLimit has passed
     * count.
     */
    public void loadNextIndex(int startingIndex) {
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        getLog("0");
    }

    public void gotoDetailView(int pos) {

        Intent intent = new Intent(getActivity(),
                TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", individualTrackerLogModels.get(pos).getTrackerName());
        // TRACKER_ID carries the row's trackableId and MODEL the row model itself.
        intent.putExtra("TRACKER_ID", individualTrackerLogModels.get(pos).getTrackableId());
        intent.putExtra("MODEL", individualTrackerLogModels.get(pos));
        startActivity(intent);
    }

    /**
     * Compares o2 against o1, so sorting with it orders recorded-date strings in descending
     * case-insensitive order, e.g. "b" before "a".
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {
        @Override
        public int compare(IndividualTrackerLogModel o1, IndividualTrackerLogModel o2) {
            return o2.getRecordedDate().compareToIgnoreCase(o1.getRecordedDate());
        }
    }
}
