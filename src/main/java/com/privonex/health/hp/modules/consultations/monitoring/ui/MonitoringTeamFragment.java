/*
 * Shows a package's monitoring team as one flat list, in which each team adds a title row followed
 * by its member rows, or a single empty placeholder row when it has no members. onCreateView
 * builds the list and its empty state. onActivityCreated then reads the "package" argument and
 * requests the team from the server, so the views and the members list exist before the response
 * fills them. The empty state's action button is shown only with the add/edit monitoring plan
 * permission and opens NextVersionInfoActivity.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageTeam;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringTeam;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;

import java.util.ArrayList;
import java.util.List;

/*****************
 *
 * Virtual practice monitoring fragment to perform action on monitoreing.
 */
public class MonitoringTeamFragment extends Fragment {
    private Package mPackage;
    private VerticalRecyclerView lstRecyclerView;
    /**
     * Holds the flattened rows shared with the adapter; each row's view type tells the adapter
     * whether it is a team title, a member or an empty placeholder.
     */
    private List<MonitoringMember> members;

    public MonitoringTeamFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null)
            mPackage = (Package) getArguments().getSerializable("package");
        // Runs after onCreateView, so lstRecyclerView and members are already set up; mPackage
        // must come from the arguments because the request URL uses its id.
        getMonitoredPackageTeam(true);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vp_fragment_monitoring_team, container, false);
        // Views are wired only while the fragment is attached to an activity, and init creates the
        // members list that the later request writes into.
        if (getActivity() != null && isAdded()) {
            init(view);
            setAction();
        }
        return view;
    }


    private void init(View view) {

        lstRecyclerView = (VerticalRecyclerView) view.findViewById(R.id.lstRecyclerView);
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_empty_monitoring_team);
        // Users with this permission see the add action on the empty state; other users get a
        // different image, a permission message and no button.
        if (AppUtils.hasPermission("emp.monitoring_plans.add_edit")) {
            lstRecyclerView.setInfoText(R.string.monitoring_team_empty_text_1, R.string.monitoring_team_empty_text_2, R.string.monitoring_team_empty_button_text);
            lstRecyclerView.getDoActionButtonVList().setVisibility(View.VISIBLE);
        } else {
            lstRecyclerView.setEmptyCaseImage(R.drawable.phr_profile);
            lstRecyclerView.setInfoText(R.string.monitoring_team_empty_text_1, R.string.permission_access, R.string.monitoring_team_empty_button_text);
            lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
        }
        lstRecyclerView.getDoActionButtonVList().setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                addMemberToTeam("");
            }
        });
        members = new ArrayList<>();
        MonitoringTeamListAdapter recycleAdapter = new MonitoringTeamListAdapter((BaseActivity) getActivity(), MonitoringTeamFragment.this, members);
        lstRecyclerView.setAdapter(recycleAdapter);
    }

    /**
     * Opens NextVersionInfoActivity with context value 4.
     */
    public void addMemberToTeam(String teamId) {

        openNextVersionInfoActivity(4);
    }

    private void openNextVersionInfoActivity(int context) {

        // The int is passed to NextVersionInfoActivity under the "context" extra.
        Intent intent = new Intent(getActivity(), NextVersionInfoActivity.class);
        intent.putExtra("context", context);
        startActivity(intent);
    }

    private void getMonitoredPackageTeam(boolean showDialog) {

        String requestUrl = ApiEndpoints.getMonitoredPackageTeam + "packageId=" + mPackage.getId() +
                "&token=" + AppPrefs.getUserAuthToken(getActivity());

        MonitoringService.getInstance().getMonitoredPackageTeam(showDialog, (BaseActivity) getActivity(), new MonitoringService.ServiceListener<GetMonitoredPackageTeam>() {
            @Override
            public void serviceSuccess(GetMonitoredPackageTeam team) {
                // A null response or null team list leaves the current rows untouched; otherwise
                // the rows are rebuilt from scratch.
                if (team != null && team.getTeams() != null) {
                    members.clear();
                    for (MonitoringTeam monetoreTeam : team.getTeams()) {
                        // The title row reuses the team id and carries the team name in its role
                        // field.
                        MonitoringMember teamLavel = new MonitoringMember();
                        teamLavel.setId(monetoreTeam.getId());
                        teamLavel.setRole(monetoreTeam.getName());
                        teamLavel.setViewType(MonitoringTeamListAdapter.MONITORING_TEAM_LIST_ADAPTER_TITLE);
                        members.add(teamLavel);
                        // For example, team A with two members and team B with none give five
                        // rows: the A title, two member rows, the B title, and a B placeholder
                        // that carries B's id.
                        if (monetoreTeam.getMembers() != null && !monetoreTeam.getMembers().isEmpty()) {
                            for (MonitoringMember member : monetoreTeam.getMembers()) {
                                member.setViewType(MonitoringTeamListAdapter.MONITORING_TEAM_LIST_ADAPTER_MEMBER);
                                members.add(member);
                            }
                        } else {
                            MonitoringMember emptySpace = new MonitoringMember();
                            emptySpace.setId(monetoreTeam.getId());
                            emptySpace.setViewType(MonitoringTeamListAdapter.MONITORING_TEAM_LIST_ADAPTER_EMPTY_MEMBER);
                            members.add(emptySpace);
                        }
                    }
                    lstRecyclerView.refreshEmptyState();
                }
            }

            // A failure leaves the list as it was, and the message is not shown.
            @Override
            public void serviceFailed(String message) {

            }
        }, requestUrl);
    }

    private void setValues() {
    }

    private void setAction() {

    }

}
