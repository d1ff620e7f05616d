/*
 * Shows a monitoring care team as a list whose rows are title, member or empty-member slots,
 * chosen by each MonitoringMember's own view type. Every holder is built with this adapter, so
 * holder code can call back into onAddMemberButtonClicked, which passes the chosen role to a
 * MonitoringTeamFragment host. The adapter keeps the caller's list reference rather than a copy,
 * so the caller's edits show once the adapter is notified.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTeamEmptyMemberViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTeamMemberViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTeamTitleViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTeamViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringTeamFragment;

import java.util.List;

public class MonitoringTeamListAdapter extends RecyclerView.Adapter<MonitoringTeamViewHolder> {

    /**
     * Row type codes compared against MonitoringMember.getViewType(); any other value gets the
     * blank default row.
     */
    public static final int MONITORING_TEAM_LIST_ADAPTER_TITLE = 1;
    public static final int MONITORING_TEAM_LIST_ADAPTER_MEMBER = 2;
    public static final int MONITORING_TEAM_LIST_ADAPTER_EMPTY_MEMBER = 3;

    /**
     * Shared with the caller; its size and order decide the item count and the position of each
     * row.
     */
    private List<MonitoringMember> members;
    private BaseActivity baseActivity;

    private Fragment fragment;

    /**
     * Starts false and is handed unchanged to each holder in onBindViewHolder.
     */
    private boolean isLoggedInUserAdmin = false;

    public MonitoringTeamListAdapter(BaseActivity baseActivity, Fragment fragment, List<MonitoringMember> members) {
        this.members = members;
        this.baseActivity = baseActivity;
        this.fragment = fragment;
        if (baseActivity instanceof MonitoringDetailActivity){
        }
    }

    @Override
    public MonitoringTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        MonitoringTeamViewHolder viewHolder = null;

        // viewType is the value getItemViewType returned for the position, which is the member's
        // own type code.
        switch (viewType) {
            case MONITORING_TEAM_LIST_ADAPTER_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_team_title, null);
                viewHolder = new MonitoringTeamTitleViewHolder(view,this);
                break;
            case MONITORING_TEAM_LIST_ADAPTER_MEMBER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_team_member, null);
                viewHolder = new MonitoringTeamMemberViewHolder(view,this);
                break;
            case MONITORING_TEAM_LIST_ADAPTER_EMPTY_MEMBER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_empty_member, null);
                viewHolder = new MonitoringTeamEmptyMemberViewHolder(view, this);
                break;
            // Unknown codes inflate an empty layout with a holder whose bindViewHolder does
            // nothing, so onBindViewHolder can call it like any other row.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, null);
                viewHolder = new MonitoringTeamViewHolder(view, this) {
                    @Override
                    public void bindViewHolder(MonitoringMember member, boolean isAdmin) {
                    }
                };
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    // Returns the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {
        // Titles and empty slots are themselves entries in members, so they count toward
        // getItemCount and take up positions.
        return members.get(position).getViewType();
    }

    /**
     * Holders get this adapter at creation and can use this hook; the role reaches addMemberToTeam
     * only when the host fragment is a MonitoringTeamFragment, otherwise the click is dropped.
     */
    public void onAddMemberButtonClicked(String role){
        if (fragment instanceof MonitoringTeamFragment){
            ((MonitoringTeamFragment)fragment).addMemberToTeam(role);
        }
    }

    @Override
    public void onBindViewHolder(MonitoringTeamViewHolder holder, int position) {
        // Each holder draws its own row from the member and the shared admin flag.
        holder.bindViewHolder(members.get(position), this.isLoggedInUserAdmin);
    }
}
