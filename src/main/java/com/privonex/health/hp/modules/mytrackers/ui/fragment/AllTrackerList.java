/*
 * Shows every trackable the server offers as a two-level list and opens the log screen for a
 * chosen tracker. onCreateView builds the list and its adapter in init, then callAllTrackers
 * requests the trackables. Live and cached replies both go through the same parser, which refills
 * the model list the adapter was given and then refreshes the list view. goToTracker starts the
 * per-tracker screen only when the locally stored tracker template has an entry for the given
 * type.
 */
package com.privonex.health.hp.modules.mytrackers.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.mytrackers.adapter.AllTrackerListAdapter;
import com.privonex.health.hp.modules.mytrackers.models.AllTrackersModel;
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

public class AllTrackerList extends Fragment {

    /**
     * Created in init; parseResponse calls refreshEmptyState on it after each successful reload,
     * so init has to run before any reply arrives.
     */
    public VerticalListView listView;
    public AllTrackerListAdapter allTrackerListAdapter;
    /**
     * One list instance shared with the adapter: it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current rows.
     */
    public ArrayList<AllTrackersModel> allTrackersModels;

    public AllTrackerList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_all_tracker_list_view, container, false);
        // init must come first, since the request callbacks write into the list and view it
        // creates.
        init(viewRoot);
        callAllTrackers();
        return viewRoot;
    }

    public void callAllTrackers() {
        // The token and apiVersion are joined to the endpoint by plain concatenation, so the
        // leading "&" relies on the endpoint string already carrying a query part.
        String url = ApiEndpoints.getAllTrackables + "&token=" + AppPrefs.getUserAuthToken
                (getActivity()) + "&apiVersion=1";
        // The cast requires the host activity to be MyTrackersActivity, whose progress view layout
        // is handed to the controller.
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

            // A failed live request leaves the rows as they were.
            @Override
            public void responseFromLiveError(String body) {

            }

            // Only a reply with status true changes the list; a false or missing status keeps the
            // old rows. Example:
            // {"status":true,"trackables":[{"name":"A","id":"1","trackables":[{"name":"B","id":"2","trackerType":3}]}]}
            // yields two rows: a type 1 header A with id "1", then a type 2 row B with id "2",
            // trackerType 3 and an icon looked up by name.
            private void parseResponse(String body) {
                try {
                    JSONObject jResponse = new JSONObject(body);
                    if (AppUtils.hasValue(jResponse, "status")) {
                        boolean status = jResponse.optBoolean("status");
                        if (status) {
                            // Clearing happens before the trackables check, so a successful reply
                            // without trackables empties the list.
                            allTrackersModels.clear();
                            if (AppUtils.hasValue(jResponse, "trackables")) {
                                JSONArray trackables = jResponse.optJSONArray("trackables");
                                for (int i = 0; i < trackables.length(); i++) {
                                    JSONObject obj = trackables.getJSONObject(i);
                                    AllTrackersModel model = new AllTrackersModel();
                                    model.setType(1);
                                    if (AppUtils.hasValue(obj, "name")) {
                                        model.setText(obj.optString("name"));
                                    }
                                    if (AppUtils.hasValue(obj, "id")) {
                                        model.setId(obj.optString("id"));
                                    }
                                    // A top-level entry is added as a header only when it has a
                                    // nested trackables array; an entry without children is
                                    // dropped together with its name and id.
                                    if (AppUtils.hasValue(obj, "trackables")) {
                                        JSONArray childTrackables = obj.optJSONArray("trackables");
                                        allTrackersModels.add(model);
                                        for (int j = 0; j < childTrackables.length(); j++) {
                                            JSONObject childTrackable = childTrackables.getJSONObject(j);
                                            AllTrackersModel model2 = new AllTrackersModel();
                                            model2.setType(2);

                                            if (AppUtils.hasValue(childTrackable, "name")) {
                                                model2.setText(childTrackable.optString("name"));
                                                // The icon is derived from the child's name, so a
                                                // child without a name gets neither text nor icon.
                                                model2.setResorceId(TrackerUtils.getTrackerIcon(childTrackable.optString("name"), getContext()));

                                            }

                                            if (AppUtils.hasValue(childTrackable, "id")) {
                                                model2.setId(childTrackable.optString("id"));
                                            }

                                            if (AppUtils.hasValue(childTrackable, "trackerType")) {
                                                model2.setTrackerType(childTrackable.optInt("trackerType"));
                                            }
                                            allTrackersModels.add(model2);
                                        }
                                    }
                                }
                            }
                            // Called once after the whole list is rebuilt, not once per row.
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
     * The stored template is parsed on every call; when it has no key equal to type nothing is
     * started, and a template that is not valid JSON is only logged.
     */
    public void goToTracker(String type, AllTrackersModel model) {
        try {
            JSONObject comPrehensiveTrackList = new JSONObject(AppPrefs.getTrackerTemplate(getActivity()));
            JSONObject jsonObject;
            if (AppUtils.hasValue(comPrehensiveTrackList, type)) {
                jsonObject = comPrehensiveTrackList.optJSONObject(type);
                Intent goToIntent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
                goToIntent.putExtra("TYPE", type);
                goToIntent.putExtra("FROM", "ALL_TRACKERS");
                // TRACKER_ID carries the id read from the reply's id field.
                goToIntent.putExtra("TRACKER_ID", model.getId());
                startActivity(goToIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    public void init(View viewRoot) {
        listView = (VerticalListView) viewRoot.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        allTrackersModels = new ArrayList<>();
        allTrackerListAdapter = new AllTrackerListAdapter(getActivity(), this, allTrackersModels, listView.getListViewCustom());
        listView.setAdapter(allTrackerListAdapter);
    }
}
