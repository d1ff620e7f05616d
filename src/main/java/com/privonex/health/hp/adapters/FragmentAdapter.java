/*
 * Serves a fixed list of fragments to a pager and supplies a title for each position. Positions 0
 * to 3 take titles from the activity's string resources, 4 to 6 get literal "page N" labels, and
 * any other position gets an empty string. Each title request also stores its position in a static
 * field shared by every instance.
 */
package com.privonex.health.hp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.BaseActivity;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> myFragments;
	/**
	 * Holds whichever position last had its title requested, which need not be the page on screen.
	 */
	public static int pos;

	BaseActivity activity;

	public FragmentAdapter(FragmentManager fm, List<Fragment> myFragments,
                           BaseActivity activty) {
		super(fm);
		this.myFragments = myFragments;
		this.activity = activty;
	}

	@Override
	public Fragment getItem(int i) {
		return this.myFragments.get(i);
	}

	@Override
	public int getCount() {
		return this.myFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		setPos(position);
		String title = "";

		switch (getPos()) {
		case 0:
			title = activity.getResources().getString(R.string.home_my_phr);
			break;

		case 1:
			title = activity.getResources().getString(
					R.string.home_string_health_networks);
			break;

		case 2:

			title = activity.getResources().getString(R.string.home_my_doctors);

			break;

		case 3:

			title = activity.getResources().getString(
					R.string.home_consultations);

			break;

		case 4:
			title = "page 5";
			break;
		case 5:
			title = "page 6";
			break;

		case 6:
			title = "page 7";
			break;
		default:

			break;
		}

		return title;
	}

	public static int getPos() {
		return pos;
	}

	public static void setPos(int pos) {
		FragmentAdapter.pos = pos;
	}

}
