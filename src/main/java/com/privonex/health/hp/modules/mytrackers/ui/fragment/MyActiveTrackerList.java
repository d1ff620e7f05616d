/*
 * Lists the trackers the user has set up and opens the log screen for one of them. onCreateView
 * builds the list in init, requests the trackers through callAllTrackers and wires the empty-state
 * button in doAction. Live and cached replies are both parsed into the model list the adapter
 * shares, after which the view is refreshed. The empty-state button moves the parent tab fragment
 * to page 2, and goToTracker starts the per-tracker screen only when the stored tracker template
 * knows the given type.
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
import com.privonex.health.hp.modules.mytrackers.adapter.MyTrackerAdapter;
import com.privonex.health.hp.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hp.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyActiveTrackerList extends Fragment {

    public VerticalListView listView;
    public MyTrackerAdapter myTrackerAdapter;
    /**
     * Shared with the adapter and refilled in place on each successful reply.
     */
    public ArrayList<MyTrackerModel> myTrackerModels;

    /**
     * Parent tab fragment, used to switch pages when the empty-state action button is pressed; the
     * doAction click handler expects it to be a TrackerSlidingTabFragment. A fragment recreated by
     * the system has none, and the handler then uses the parent fragment it is attached to.
     */
    public Fragment fragment ;

    /**
     * The empty constructor lets the system recreate this fragment on its own, for example after
     * process death.
     */
    public MyActiveTrackerList() {
    }

    public MyActiveTrackerList(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_my_active_tracker_view, container, false);
        // init must run first: it creates the list view and model list that callAllTrackers and
        // doAction use, and makes the empty-state button visible.
        init(viewRoot);
        callAllTrackers();
        doAction();
        return viewRoot;
    }

    public void callAllTrackers() {
        String url = ApiEndpoints.getTrackers + "&token=" + AppPrefs.getUserAuthToken
                (getActivity()) + "&apiVersion=1";
        // Requires the host activity to be MyTrackersActivity, whose progress view the controller
        // is given.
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

            // Only a reply whose status is true rebuilds the list; otherwise the rows shown stay
            // unchanged. Each entry becomes one row, e.g.
            // {"id":7,"trackableId":42,"isMonitored":true,"trackerType":2,"name":"X"} gives a
            // model with id 7, trackableId 42, monitored, and item type and tracker type both 2.
            private void parseResponse(String body) {
                try {
                    JSONObject jResponse = new JSONObject(body);
                    if (AppUtils.hasValue(jResponse, "status")) {
                        boolean status = jResponse.optBoolean("status");
                        if (status) {
                            myTrackerModels.clear();
                            JSONArray trackers = jResponse.optJSONArray("trackers");
                            for (int i = 0; i < trackers.length(); i++) {
                                JSONObject obj = trackers.getJSONObject(i);
                                MyTrackerModel model = new MyTrackerModel();
                                // optInt, optBoolean and optString fall back to 0, false and an
                                // empty string when a field is absent, so a sparse entry still
                                // yields a row.
                                model.setId(obj.optInt("id"));
                                model.setIsMonitored(obj.optBoolean("isMonitored"));
                                // Both itemType here and trackerType below take the same
                                // trackerType field.
                                model.setItemType(obj.optInt("trackerType"));
                                model.setName(obj.optString("name"));

                                // The icon is looked up only when hasValue reports a name.
                                if (AppUtils.hasValue(obj, "name")) {
                                    model.setResorceId(TrackerUtils.getTrackerIcon(obj.optString("name"), getContext()));
                                }

                                model.setTrackableId(obj.optInt("trackableId"));
                                model.setTrackerType(obj.optInt("trackerType"));
                                myTrackerModels.add(model);
                            }
                            listView.refreshEmptyState();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each click passes page index 2 to the tab fragment; the cast fails when neither the stored
     * nor the attached parent is a TrackerSlidingTabFragment.
     */
    private void doAction()
    {
        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                ((TrackerSlidingTabFragment)(fragment != null ? fragment : getParentFragment())).setPagePosition(2);
            }
        });
    }

    /**
     * Passes the monitored flag, FROM "ALL_TRACKERS" and the trackable id rather than the
     * tracker's own id; nothing happens when the stored template lacks type.
     */
    public void goToTracker(String type, MyTrackerModel model) {
        try {
            JSONObject comPrehensiveTrackList = new JSONObject(AppPrefs.getTrackerTemplate(getActivity()));
            JSONObject jsonObject;
            if (AppUtils.hasValue(comPrehensiveTrackList, type)) {
                jsonObject = comPrehensiveTrackList.optJSONObject(type);
                Intent goToIntent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
                goToIntent.putExtra("TYPE", type);
                goToIntent.putExtra("ISMONITORED", model.isMonitored());
                goToIntent.putExtra("FROM", "ALL_TRACKERS");
                // Concatenating with an empty string turns the int into text, e.g. 42 becomes
                // "42", the same string form the all-trackers list passes as TRACKER_ID.
                String trackerId = "" + model.getTrackableId();
                goToIntent.putExtra("TRACKER_ID", trackerId);
                startActivity(goToIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void init(View viewRoot) {
        listView = (VerticalListView) viewRoot.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        // The three string resources fill the empty-state texts and the button label.
        listView.setInfoText(R.string.tracker_text_active_tracker_1, R.string.tracker__text_active_tracker_2, R.string.tracker_active_tracker_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
        myTrackerModels = new ArrayList<>();
        myTrackerAdapter = new MyTrackerAdapter(getActivity(), this, myTrackerModels, listView.getListViewCustom());
        listView.setAdapter(myTrackerAdapter);
    }
}
