/*
 * Supplies a ViewPager with a fixed list of fragments and derives each tab's label from a parallel
 * list of tab-type codes, turning the code into a string resource through the hosting activity.
 * Page count and items come straight from the fragment list, so both lists must have the same
 * length and the same order. A static position field records the last page whose title was asked
 * for.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.HealthDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages and tab titles come from two parallel lists: fragment i is titled by
 * the tab type at index i of tabTypes.
 */
public class HealthDataFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> myFragments;
    /**
     * Static, so every instance of this adapter shares it. It holds whichever position
     * getPageTitle was last called with, which need not be the page on screen.
     */
    public static int pos;
    private BaseActivity baseActivity;

    // Tab type for each page position
    public ArrayList<Integer> tabTypes;

    public HealthDataFragmentAdapter(FragmentManager fm, final List<Fragment> fragments, BaseActivity baseActivity, ArrayList<Integer> tabTypes) {
        super(fm);
        myFragments = fragments;

        this.baseActivity = baseActivity;
        this.tabTypes = tabTypes;
    }

    public static int getPos() {
        return pos;
    }

    public static void setPos(int pos) {
        HealthDataFragmentAdapter.pos = pos;
    }

    @Override
    public int getCount() {
        return myFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return myFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Each title lookup also updates the shared position, so getPos returns the last tab strip
        // position that was labelled.
        setPos(position);

        // Example: with tabTypes [0, 2], position 1 gives REPORT_FRAGMENT and the reports label. A
        // code outside the four known values gives an empty title.
        int tabType = tabTypes.get(position);
        switch (tabType)
        {
            case HealthDataFragment.PROFILE_FRAGMENT:
                return baseActivity.getResources().getString(R.string.patient_health_data_profile_text);

            case HealthDataFragment.TRACKER_FRAGMENT:
                return baseActivity.getResources().getString(R.string.patient_health_data_trackers_text);

            case HealthDataFragment.REPORT_FRAGMENT:
                return baseActivity.getResources().getString(R.string.patient_health_data_Reports_text);

            case HealthDataFragment.JOURNAL_FRAGMENT:
                return baseActivity.getResources().getString(R.string.patient_health_data_Journal_text);

            default:
                return "";

        }

    }
}
