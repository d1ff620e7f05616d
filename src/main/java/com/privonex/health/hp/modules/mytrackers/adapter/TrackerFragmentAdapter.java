/*
 * Pages a fixed list of fragments and titles the first three pages from three string resources.
 * getPageTitle also stores the requested position in the static pos, which other code reads
 * through getPos.
 */
package com.privonex.health.hp.modules.mytrackers.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

import java.util.List;

public class TrackerFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> myFragments;
	public BaseActivity baseActivity;

	public TrackerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, BaseActivity baseActivity) {
		super(fm);
		this.myFragments = fragments;
		this.baseActivity = baseActivity;
	}

	/**
	 * Shared by every instance; it holds the position of the latest title request, which is not
	 * necessarily the page on screen.
	 */
	public static int pos;

	public static int getPos() {
		return pos;
	}

	public static void setPos(int pos) {
		TrackerFragmentAdapter.pos = pos;
	}

	@Override
	public int getCount() {
		return myFragments.size();
	}

	@Override
	public Fragment getItem(int index) {
		return myFragments.get(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		setPos(position);
		switch (getPos()) {
		case 0:
			return baseActivity.getResources().getString(R.string.tracker_Active);

		case 1:
			return baseActivity.getResources().getString(R.string.tracker_Log);

		case 2:
			return baseActivity.getResources().getString(R.string.tracker_All_Trackers);

		// Any position from 3 up gets an empty title.
		default:
			return "";
		}
	}
}
