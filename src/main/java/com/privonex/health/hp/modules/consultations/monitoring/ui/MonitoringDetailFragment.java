/*
 * Shows one monitoring package as pages in a ViewPager, linked to a sliding tab strip.
 * onViewCreated binds the views. onActivityCreated, which runs after it, reads the package from
 * the arguments and builds the child pages. With the add_edit permission there are three pages
 * (patient list, plan details, team); without it, only the patient list. Tab selections are
 * forwarded to a PageChangeListener set by the host. Toolbar menu taps are sent to the page that
 * is currently shown.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringFragmentAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;

import app.base.BaseActivity;
import app.util.AppUtils;

public class MonitoringDetailFragment extends Fragment {
    //DataSet
    public static final String ARGUMENT_PACKAGE = "package";
    private Package mPackage;

    //Views
    private ViewPager mViewPager;
    private MonitoringPatientSlidingTab mSlidingTabLayout;

    //Interface Objects
    private PageChangeListener onPageChangeListiner;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, mPackage stays null and that null is passed on to every child page.
        if (getArguments() != null)
            mPackage = (Package) getArguments().getSerializable(ARGUMENT_PACKAGE);
        Fragment fragmentPatientList = new MonitoringPatientListFragment();
        Fragment fragmentPlanDetails = new MonitoringPlanDetailsFragment();
        Fragment fragmentTeam = new MonitoringTeamFragment();
        // A single Bundle instance is shared as the arguments of all three child fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_PACKAGE, mPackage);
        fragmentPatientList.setArguments(bundle);
        fragmentPlanDetails.setArguments(bundle);
        fragmentTeam.setArguments(bundle);
        Fragment[] fragment = null;
        // Without this permission only page 0 exists, so the edit branch in onMenuItemButtnCalick
        // is never reached.
        if (AppUtils.hasPermission("emp.monitoring_plans.add_edit").booleanValue())
            fragment = new Fragment[]{fragmentPatientList, fragmentPlanDetails, fragmentTeam};
        else
            fragment = new Fragment[]{fragmentPatientList};
        MonitoringFragmentAdapter adapter = new MonitoringFragmentAdapter(getChildFragmentManager(), fragment,
                (BaseActivity) getActivity());
        // This relies on mViewPager being set in onViewCreated, which the fragment lifecycle runs
        // before onActivityCreated.
        mViewPager.setAdapter(adapter);
        // Assign the ViewPager to the sliding tab layout
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // If the host has not set a listener yet, the selection is dropped.
                if (onPageChangeListiner != null)
                    onPageChangeListiner.pageChanged(arg0);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_monitoring_detail, container, false);
        return view;
    }

    /**
     * The host activity calls this when the toolbar's right icon is tapped. Page 0 opens the
     * add-patient list, page 1 starts editing the plan, and page 2 does nothing.
     */
    public void onMenuItemButtnCalick() {
        if (mViewPager.getCurrentItem() == 0) {
            Fragment fragment = ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0);
            // The instanceof check skips the call if the adapter returns a page of a different
            // type at that index.
            if (fragment instanceof MonitoringPatientListFragment)
                ((MonitoringPatientListFragment) fragment).showPatientListToAddPatientToMonitoringPlan();
        } else if (mViewPager.getCurrentItem() == 1) {
            Fragment fragment = ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(1);
            if (fragment instanceof MonitoringPlanDetailsFragment)
                ((MonitoringPlanDetailsFragment) fragment).editMonitoringPlan();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //set pager and sliding tab here
        mViewPager = view.findViewById(R.id.viewpager_nw);
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabs_nw);
    }

    /**
     * The activity calls this for both a newly created and a restored fragment, so the field does
     * not survive recreation on its own.
     */
    public void setOnPageChangeListiner(PageChangeListener listener) {
        this.onPageChangeListiner = listener;
    }

    //Interface

    public interface PageChangeListener {
        /**
         * This receives the index of the selected page, as passed to onPageSelected.
         */
        void pageChanged(int position);

        void onApiResponseCallBack(String response);
    }

}
