/*
 * Supplies a fixed array of fragments to a view pager and titles the first three pages log, graphs
 * and plan from string resources. Each title lookup also records the requested position in a
 * static pos that is separate from the other pager adapter's.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

public class MonitoringPatientFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Shared by every instance of this class. Only getPageTitle writes it, so it holds the latest
     * title position.
     */
    public static int pos;
    private Fragment[] myFragments;
    private BaseActivity baseActivity;

    public MonitoringPatientFragmentAdapter(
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
        MonitoringPatientFragmentAdapter.pos = pos;
    }

    @Override
    public int getCount() {
        return myFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment array alone sets the page count and each page's content.
        return myFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        setPos(position);
        switch (getPos()) {
            case 0:
                return baseActivity.getString(R.string.monitoring_detail_patient_log_tab_title);

            case 1:
                return baseActivity.getString(R.string.monitoring_detail_patient_graphs_tab_title);

            case 2:
                return baseActivity.getString(R.string.monitoring_detail_patient_plan_tab_title);

            default:
                // Positions from 3 upward get an empty title.
                return "";
        }
    }
}
