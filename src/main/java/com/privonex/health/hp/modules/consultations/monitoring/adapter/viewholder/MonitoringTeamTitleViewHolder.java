/*
 * Binds a section-header row of the team list. It shows the header entry's role as the title and
 * an add-member button. A click on that button passes the entry's id back to the adapter, and the
 * button appears only when the user holds the assign-patient permission.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;

import app.util.AppUtils;

public class MonitoringTeamTitleViewHolder extends MonitoringTeamViewHolder {

	public MonitoringTeamTitleViewHolder(View itemView, MonitoringTeamListAdapter adapter)
	{
		super(itemView, adapter);
		setTxtTitle((BlackTextView) itemView.findViewById(R.id.txtTitle));
		setBtnAddMember((RelativeLayout) itemView.findViewById(R.id.btnAddMember));
	}

	@Override
	public void bindViewHolder(final MonitoringMember member, boolean isLastChild)
	{
		if(member==null){
			return;
		}
		// A null role leaves the title text as it was; a non-null one is trimmed before display.
		if(member.getRole()!=null){
			getTxtTitle().setText(member.getRole().trim());
		}
		// The listener is replaced on every bind so it captures the member currently bound to this
		// recycled row rather than an earlier one.
		btnAddMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.onAddMemberButtonClicked(member.getId());
			}
		});

		// The permission is checked again on each bind, so a change in permissions takes effect
		// the next time the row is bound.
		btnAddMember.setVisibility(AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add") ? View.VISIBLE : View.GONE);
	}
	
	private BlackTextView txtTitle;
	private void setTxtTitle(BlackTextView txtTitle) {
		this.txtTitle = txtTitle;
	}
	
	public BlackTextView getTxtTitle() {
		return this.txtTitle;
	}
	
	
	private RelativeLayout btnAddMember;
	private void setBtnAddMember(RelativeLayout btnAddMember) {
		this.btnAddMember = btnAddMember;
	}
	
	public RelativeLayout getBtnAddMember(){
		return this.btnAddMember;
	}
}
