/*
 * Supplies a fixed array of fragments to a view pager and gives the first four pages titles from
 * string resources. The pager decides how many pages exist, and which fragment each shows, purely
 * from the array passed to the constructor. Each title lookup also stores the requested position
 * in the static pos.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

public class MonitoringFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Shared by every instance. Only getPageTitle writes it, so it holds the position of the
     * latest title request, not necessarily the visible page.
     */
    public static int pos;
    private Fragment[] myFragments;
    private BaseActivity baseActivity;

    public MonitoringFragmentAdapter(
            FragmentManager fm,
            Fragment[] fragments,
            BaseActivity baseActivity) {
        super(fm);
        this.myFragments = fragments;
        this.baseActivity = baseActivity;
    }

    public static int getPos() {
        return pos;
    }

    public static void setPos(int pos) {
        MonitoringFragmentAdapter.pos = pos;
    }

    @Override
    public int getCount() {
        return myFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check here; the pager asks only for positions below getCount.
        return myFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        setPos(position);
        switch (getPos()) {
            case 0:
                return baseActivity.getString(R.string.monitoring_detail_patients_tab_title);

            case 1:
                return baseActivity.getString(R.string.monitoring_detail_plan_tab_title);

            case 2:
                return baseActivity.getString(R.string.monitoring_detail_team_tab_title);
            case 3:
                return baseActivity.getString(R.string.Questions_detail_team_tab_title);

            // Any position past 3 gets an empty title, so a fifth fragment would show a blank tab.
            default:
                return "";
        }
    }
}
