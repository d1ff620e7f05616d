/*
 * Sets up a ViewPager of three tracker tabs with a sliding tab strip, and tracks which page is
 * current. The current page lives in pagePosition. It is set before the view exists through
 * setPagePosition, updated on every selection and applied when the view is built. Page selections
 * are forwarded to an optional listener. The active-list and log fragments get a reference back to
 * this fragment.
 */
package com.privonex.health.hp.modules.mytrackers.slidingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;
import com.privonex.health.hp.modules.mytrackers.adapter.TrackerFragmentAdapter;
import com.privonex.health.hp.modules.mytrackers.ui.fragment.AllTrackerList;
import com.privonex.health.hp.modules.mytrackers.ui.fragment.MyActiveTrackerList;
import com.privonex.health.hp.modules.mytrackers.ui.fragment.MyTrackerDataLog;

import java.util.List;
import java.util.Vector;

/**
 * Hosts the tracker tabs in the order TrackerFragmentAdapter titles them: active trackers, the
 * log and all trackers. The log tab is shown first; the list tabs switch pages through
 * setPagePosition (their empty-state button opens all trackers).
 */
public class TrackerSlidingTabFragment extends Fragment {

    /**
     * These indexes must match the order in which onViewCreated adds the fragments.
     */
    public static final int ACTIVE_PAGE = 0;
    public static final int LOG_PAGE = 1;
    public static final int ALL_TRACKERS_PAGE = 2;

    public interface PageChangeListiner {
        void pageChanged(int position);

        void onApiResponseCallBack(String response);
    }

    private MonitoringPatientSlidingTab mSlidingTabLayout;
    private ViewPager mViewPager;
    private PageChangeListiner onPageChangeListiner;
    /**
     * Starts on the log page. It also keeps the last selected page, so a rebuilt view returns to
     * it.
     */
    private int pagePosition = LOG_PAGE;
    private MyTrackerDataLog myTrackerDataLog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracker_sliding_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mViewPager = view.findViewById(R.id.viewpager_nw);
        // New fragment instances are made each time the view is created; only the log page is kept
        // in a field.
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(new MyActiveTrackerList(this));
        fragments.add(myTrackerDataLog = new MyTrackerDataLog(this));
        fragments.add(new AllTrackerList());
        // Casts the host activity to BaseActivity, so this fragment can only be hosted by one; any
        // other host throws ClassCastException here.
        mViewPager.setAdapter(new TrackerFragmentAdapter(getChildFragmentManager(), fragments, (BaseActivity) getActivity()));
        // Keeps all three lists alive, so switching tabs does not reload them.
        mViewPager.setOffscreenPageLimit(fragments.size());

        mSlidingTabLayout = view.findViewById(R.id.sliding_tabs_nw);
        // The tab strip is bound to the pager before its listener is set, and the page change
        // events come from the strip.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Updated before the listener runs, so the listener sees a consistent
                // pagePosition.
                pagePosition = i;
                if (onPageChangeListiner != null) {
                    onPageChangeListiner.pageChanged(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the adapter is set; before that, the pager has no pages to select.
        mViewPager.setCurrentItem(pagePosition);
    }

    /**
     * Shows the page at position; before the view exists it becomes the first page shown.
     */
    public void setPagePosition(int position) {
        // Stored even when the pager exists, so a later rebuild of the view keeps this page.
        pagePosition = position;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * The log page; null until the view is created.
     */
    public MyTrackerDataLog getMyTrackerDataLog() {
        return myTrackerDataLog;
    }

    /**
     * Only one listener is held; a second call replaces the first, and null turns forwarding off.
     */
    public void setOnPageChangeListiner(PageChangeListiner onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }
}
