/*
 * Screen that takes its layout from mobihelp_activity_main and leaves all real behavior to
 * BaseActivity. Every menu, back and search callback here is empty, and the title hook returns 0
 * rather than a string resource id.
 */
package com.privonex.health.hp.mobihelp;

import android.os.Bundle;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

public class MobiHelpMainActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public final String getActivityId() {
        // The id is the simple class name, so renaming the class changes the id.
        return MobiHelpMainActivity.class.getSimpleName();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
	public final int getLayoutResourceId() {
		return R.layout.mobihelp_activity_main;
	}

	@Override
	public final int setActionBarTitle() {
		return 0;
	}

	@Override
	public final int[] setToolBarIcons() {
		// Holds four icon slots in order: back logo, search, profile edit, and a fourth slot set
		// to 0. New int arrays already start at 0, so that last assignment only makes it explicit.
		int[] toolBarIcons = new int[4];
		toolBarIcons[0]=R.drawable.logo_back;
		toolBarIcons[1] = R.drawable.search_icon;
		toolBarIcons[2] = R.drawable.phr_my_profile_edit;
		toolBarIcons[3] = 0;
		return toolBarIcons;
	}

	@Override
    public final void onMenuMainButtonClick() {}

	@Override
    public final void onMenuItemButtnCalick() {
		
	}

	@Override
    public final void onBackButtonCLick() {

	}

	@Override
    public final void searchInitialClicked() {
	}

	@Override
    public final void searchBackClicked() {
	}

	@Override
    public final void onSearchButtonClick(final String query) {
	}
}
