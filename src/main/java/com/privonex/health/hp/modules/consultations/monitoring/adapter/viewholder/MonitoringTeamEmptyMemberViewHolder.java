/*
 * Binds the placeholder row of the monitoring team list that offers to add a member. On each bind
 * it sets a click listener that passes the member's id to the list adapter held by the base
 * holder, and shows or hides the add button according to the flag it is given.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;

public class MonitoringTeamEmptyMemberViewHolder extends MonitoringTeamViewHolder {

    private RelativeLayout lytAddMember;

    @Override
    public void bindViewHolder(final MonitoringMember member, boolean show) {
        // A null member returns before the listener or visibility is changed, so the row keeps its
        // previous state.
        if (member == null)
            return;
        // Replaced on every bind, so a tap always reports the id of the member most recently bound
        // to this row.
        lytAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onAddMemberButtonClicked(member.getId());
            }
        });
        // The caller's flag alone decides whether the add button is shown.
        lytAddMember.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public MonitoringTeamEmptyMemberViewHolder(final View itemView, MonitoringTeamListAdapter adapter) {
        super(itemView, adapter);
        lytAddMember = itemView.findViewById(R.id.lytAddMember);
    }

    public RelativeLayout getLytAddMember() {
        return lytAddMember;
    }

}
