/*
 * Binds one team-member row of a RecyclerView list. The constructor looks up the avatar, name,
 * role and phone views once, and bindViewHolder then fills or hides each of them for the given
 * member. The role comes from the member itself, while name, phone and avatar come from the
 * member's employee user. Because rows are recycled, each field is set on one branch and hidden on
 * the other.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringEmployee;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;

public class MonitoringTeamMemberViewHolder extends MonitoringTeamViewHolder 
{

	public MonitoringTeamMemberViewHolder(View itemView, MonitoringTeamListAdapter adapter)
	{
		super(itemView, adapter);
		setImgMember((CachedCircularImageView) itemView.findViewById(R.id.imgMember));
		setTxtName((SmallTextView) itemView.findViewById(R.id.txtName));
		setTxtRole((SmallTextView) itemView.findViewById(R.id.txtRole));
		setTxtPhone((SmallTextView) itemView.findViewById(R.id.txtPhone));
		setLytMobile((RelativeLayout) itemView.findViewById(R.id.lytMobile));
		// Both avatar placeholders default to the neutral icon before the first bind. When an
		// employee user is present, bindViewHolder later replaces them with the gender icon and
		// the loading drawable.
		getImgMember().imageOnLoadingError=R.drawable.app_provider_neutral;
		getImgMember().loadingImage=R.drawable.app_provider_neutral;
	}

	@Override
	public void bindViewHolder(MonitoringMember member, boolean isLastChild) 
	{
		if(member==null){
			return;
		}
		// The role is trimmed before it is checked and shown, so a role of only spaces hides the
		// view instead of showing blank text.
		if(member.getRole()!=null && !member.getRole().trim().isEmpty()){
			getTxtRole().setVisibility(View.VISIBLE);
			getTxtRole().setText(member.getRole().trim());
		}else {
			getTxtRole().setVisibility(View.GONE);
		}
		// Without an employee user, name and phone are hidden and the neutral avatar is shown.
		if(member.getEmployeeUser()!=null){
			// The fallback starts as neutral, and gender is matched without regard to case. For
			// example, "MALE" gives the male icon and "female" the female icon, while "intersex",
			// any other text or a null gender keep the neutral one.
			int defaultIcon=R.drawable.app_provider_neutral;
			MonitoringEmployee providerLocal=member.getEmployeeUser();

			if(providerLocal.getName()!=null && !providerLocal.getName().trim().isEmpty()){
				getTxtName().setVisibility(View.VISIBLE);
				getTxtName().setText(providerLocal.getName().trim());
			}else {
				getTxtName().setVisibility(View.GONE);
			}

			if(providerLocal.getGender()!=null){
				if(providerLocal.getGender().equalsIgnoreCase("Male")){
					defaultIcon=R.drawable.app_provider_male;
				}
				else
				if(providerLocal.getGender().equalsIgnoreCase("Female")){
					defaultIcon=R.drawable.vp_female_doc_avatar_icon;
				}
				else
				if(providerLocal.getGender().equalsIgnoreCase("intersex")){
					// no dedicated icon, the neutral one is kept
				}
			}
			// The chosen icon is what appears if the remote image fails to load; while it loads,
			// the generic loading drawable is shown instead of the neutral one set in the
			// constructor.
			getImgMember().imageOnLoadingError=defaultIcon;
			getImgMember().loadingImage=R.drawable.loading;

			// A non-blank profile URL is loaded remotely in trimmed form; otherwise the fallback
			// icon is set directly and no request is made.
			if(providerLocal.getProfileIcon()!=null && !providerLocal.getProfileIcon().trim().isEmpty()){							
				getImgMember().loadImage(providerLocal.getProfileIcon().trim(), 2);
		}
			else{
				getImgMember().setImageResource2(defaultIcon);
			}

			// The whole mobile container is shown or hidden, not just the phone text, so any label
			// or icon inside it goes with the number.
			if(providerLocal.getPhone()!=null && !providerLocal.getPhone().trim().isEmpty()){
				getLytMobile().setVisibility(View.VISIBLE);
				getTxtPhone().setText(providerLocal.getPhone().trim());
			}else {
				getLytMobile().setVisibility(View.GONE);
			}

		}else {
			getTxtName().setVisibility(View.GONE);
			getImgMember().setImageResource2(R.drawable.app_provider_neutral);
			getLytMobile().setVisibility(View.GONE);
		}
	}
	
	/**
	 * The container around the phone text; bindViewHolder toggles its visibility as a unit.
	 */
	private RelativeLayout lytMobile;
	private void setLytMobile(RelativeLayout lytMobile) {
		this.lytMobile = lytMobile;
	}
	
	public RelativeLayout getLytMobile() {
		return this.lytMobile;
	}
	
	
	private CachedCircularImageView imgMember;
	private void setImgMember(CachedCircularImageView imgMember) {
		this.imgMember = imgMember;
	}
	
	public CachedCircularImageView getImgMember() {
		return this.imgMember;
	}
	
	
	private SmallTextView txtName;
	private void setTxtName(SmallTextView txtName) {
		this.txtName = txtName;
	}
	
	public SmallTextView getTxtName() {
		return this.txtName;
	}
	
	
	private SmallTextView txtRole;
	private void setTxtRole(SmallTextView txtRole) {
		this.txtRole = txtRole;
	}
	
	public SmallTextView getTxtRole() {
		return this.txtRole;
	}


	private SmallTextView txtPhone;
	public SmallTextView getTxtPhone() {
		return txtPhone;
	}

	private void setTxtPhone(SmallTextView txtPhone) {
		this.txtPhone = txtPhone;
	}
}
