/*
 * Serves a fixed list of fragments as pager pages and supplies a tab title for each position. Each
 * call to getPageTitle also stores its position in the static pos field, which all instances of
 * the adapter share.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

import java.util.List;

public class HealthNetworksFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Holds the last position passed to getPageTitle, not necessarily the page on screen, because
     * the pager can ask for titles in any order.
     */
    public static int pos;
    public BaseActivity baseActivity;
    private List<Fragment> myFragments;

    public HealthNetworksFragmentAdapter(FragmentManager fm, List<Fragment> fragments, BaseActivity baseActivity) {
        super(fm);
        this.myFragments = fragments;
        this.baseActivity = baseActivity;
    }

    public static int getPos() {
        return pos;
    }

    public static void setPos(int pos) {
        HealthNetworksFragmentAdapter.pos = pos;
    }

    @Override
    public int getCount() {
        return myFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie between 0 and size minus one, or List.get throws.
        return myFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        setPos(position);
        Resources resources;
        // The switch reads the static field just set, so it matches the position argument unless
        // another thread writes pos in between.
        switch (HealthNetworksFragmentAdapter.pos) {
            case 0:
                resources = baseActivity.getResources();
                return resources.getString(R.string.health_networks_My_Timeline);
            case 1:
                resources = baseActivity.getResources();
                return resources.getString(R.string.health_networks_My_Posts);
            case 2:
                return "Demo 1";
            default:
                // Any position past 2 gets an empty title.
                return "";
        }
    }
}
