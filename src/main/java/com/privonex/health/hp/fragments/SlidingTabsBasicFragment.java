/*
 * Shows four child pages in a ViewPager with a SlidingTabLayout strip: a health data dashboard, a
 * health networks page, a doctors list and consultations. onViewCreated builds the pages and hands
 * them to FragmentAdapter through the child fragment manager. It then binds the tab strip to the
 * pager, and that order matters because the strip reads the pager's adapter. Page selections are
 * passed to an optional PageChangeListiner set from outside. Callers can jump to a page, re-bind
 * the strip, or reach the consultations and doctors-list instances, which are kept in fields.
 */
package com.privonex.health.hp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.adapters.FragmentAdapter;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.customview.slidingtab.SlidingTabLayout;
import com.privonex.health.hp.fragments.healthdata.HealthDataDashboard;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hp.modules.mydoctor.ui.MyDoctorsListFragment;

import java.util.List;
import java.util.Vector;

public class SlidingTabsBasicFragment extends Fragment {

    static final String LOG_TAG = "SlidingTabsBasicFragment";
    /**
     * Set in onViewCreated and null until then, which is why refreshConsultationNotificationCounts
     * checks it before use.
     */
    ConsultationsFragment consultationsFragment;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * Optional. While it is null, page selections are not passed on.
     */
    PageChangeListiner onPageChangeListiner;
    /**
     * A new instance replaces this field every time onViewCreated runs, so a value given through
     * the setter before then is overwritten.
     */
    MyDoctorsListFragment myDoctorsListFragment=null;

    public SlidingTabsBasicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    public MyDoctorsListFragment getMyDoctorsListFragment() {
        return myDoctorsListFragment;
    }

    public void setMyDoctorsListFragment(MyDoctorsListFragment myDoctorsListFragment) {
        this.myDoctorsListFragment = myDoctorsListFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The order of the adds sets the tab positions: 0 dashboard, 1 networks, 2 doctors, 3
        // consultations. setPagePosition and pageChanged use these indexes.
        List<Fragment> fragments = new Vector<Fragment>();
        // One empty Bundle instance is given to all four pages as their arguments.
        Bundle arg = new Bundle();
        consultationsFragment=new ConsultationsFragment();
        consultationsFragment.setArguments(arg);
        myDoctorsListFragment=new MyDoctorsListFragment();
        myDoctorsListFragment.setArguments(arg);
        fragments.add(Fragment.instantiate(getActivity(), HealthDataDashboard.class.getName(), arg));
        fragments.add(Fragment.instantiate(getActivity(), HealthNetworksFragment.class.getName(), arg));
        fragments.add(myDoctorsListFragment);
        fragments.add(consultationsFragment);


        // Using the child fragment manager ties the pages' lifecycle to this fragment. The
        // activity is cast to BaseActivity, so the host must be one or the cast throws.
        FragmentAdapter pageradapter = new FragmentAdapter(getChildFragmentManager(), fragments,(BaseActivity) getActivity());
        mViewPager.setAdapter(pageradapter);

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is passed on; the scroll callbacks do nothing.
                if (onPageChangeListiner != null)
                    onPageChangeListiner.pageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing until onViewCreated has created the consultations page.
     */
    public void refreshConsultationNotificationCounts() {
        if (consultationsFragment != null) {
            consultationsFragment.refreshNotificationCount();
            Log.v("LOG", " 16Oct22015 AppPreference  consultationsFragment!=null");
        }
    }

    public void refreshSliderStrip() {
        // Binding the pager again makes the strip rebuild from the pager's current adapter.
        // onViewCreated must have run first, or mSlidingTabLayout is still null.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    public void setPagePosition(int position) {
        // The index follows the add order in onViewCreated, and mViewPager must already be set by
        // that method.
        mViewPager.setCurrentItem(position);
    }

    public void setOnPageChangeListiner(PageChangeListiner onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }

    public interface PageChangeListiner {
        void pageChanged(int position);
    }
}
