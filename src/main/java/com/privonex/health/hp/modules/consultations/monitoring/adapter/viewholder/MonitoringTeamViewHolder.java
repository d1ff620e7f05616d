/*
 * Abstract base for the team list's row holders, which keeps the adapter so that a subclass can
 * call back into it. Each subclass looks up its own views and implements bindViewHolder to fill
 * them for one member.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;

public abstract class MonitoringTeamViewHolder extends RecyclerView.ViewHolder {

	public abstract void bindViewHolder(MonitoringMember teamMember, boolean isLastItem);
	
	/**
	 * Set once in the constructor; the title holder's click listener uses it to report add-member
	 * clicks.
	 */
	public MonitoringTeamListAdapter adapter;

	public MonitoringTeamViewHolder(View itemView, MonitoringTeamListAdapter adapter) {
		super(itemView);
		this.adapter = adapter;
	}

}
