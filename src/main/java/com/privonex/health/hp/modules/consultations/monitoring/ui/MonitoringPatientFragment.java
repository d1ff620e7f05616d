/*
 * Hosts a three-page ViewPager of log, graph and plan pages for one monitored patient, paired with
 * a sliding tab strip. onViewCreated finds the pager and tab views, and onActivityCreated then
 * uses them, which works because onViewCreated runs first in the fragment lifecycle.
 * onActivityCreated reads the package and patient from the arguments and gives both to every child
 * page. It also installs the adapter and a page listener. Selecting page 0 or 1 re-runs that
 * page's onResume and forwards the position to an optional host listener, and
 * onMenuItemButtnCalick sends a filter action to the log or graph page, whichever tab is current.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientFragmentAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;

@SuppressWarnings("WeakerAccess")
public class MonitoringPatientFragment extends Fragment {
    /**
     * These keys read this fragment's own arguments and also label the same values in the bundle
     * handed to the child pages.
     */
    public static final String FRAGMENT_ARGUMENT_PACKAGE = "package";
    public static final String FRAGMENT_ARGUMENT_PATIENT = "patient";

    private MonitoringPatientSlidingTab mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * Optional host callback, null until setOnPageChangeListiner is called, so onPageSelected
     * checks it before use.
     */
    private MonitoringPatientFragment.PageChangeListener onPageChangeListiner;

    private Package mPackage;
    private PatientProfileInfo patient;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments both fields stay null, and null values are then put into the
        // children's bundle.
        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable(FRAGMENT_ARGUMENT_PACKAGE);
            patient = (PatientProfileInfo) getArguments().getSerializable(FRAGMENT_ARGUMENT_PATIENT);
        }

        // One Bundle object is given to all three children through setArguments.
        Bundle bundleForFragments = new Bundle();
        bundleForFragments.putSerializable(FRAGMENT_ARGUMENT_PACKAGE, mPackage);
        bundleForFragments.putSerializable(FRAGMENT_ARGUMENT_PATIENT, patient);


        MonitoringLogFragment logFragment = new MonitoringLogFragment();
        MonitoringGraphFragment graphFragment = new MonitoringGraphFragment();
        MonitoringPlanFragment planFragment = new MonitoringPlanFragment();

        logFragment.setArguments(bundleForFragments);
        graphFragment.setArguments(bundleForFragments);
        planFragment.setArguments(bundleForFragments);

        // The array order is the page order handed to the adapter, with log at index 0, graph at 1
        // and plan at 2.
        Fragment[] fragmentArray = new Fragment[]{logFragment, graphFragment, planFragment};


        // Child fragment manager because the pages are nested in this fragment; the cast throws
        // ClassCastException if the host activity is not a BaseActivity.
        MonitoringPatientFragmentAdapter adapter = new MonitoringPatientFragmentAdapter(getChildFragmentManager(), fragmentArray, ((BaseActivity) getActivity()));
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem gives back the page fragment at that index, and calling its
                // onResume makes the log or graph page refresh each time it is selected; the plan
                // page at index 2 gets no such call.
                if (position == 0) {
                    ((Fragment) adapter.instantiateItem(mViewPager, 0)).onResume();
                } else if (position == 1) {
                    ((Fragment) adapter.instantiateItem(mViewPager, 1)).onResume();
                }

                if (onPageChangeListiner != null)
                    onPageChangeListiner.pageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring_patient_detail, container, false);
    }

    /**
     * Does nothing on page 2, or when the page at the current index is not of the expected type,
     * because of the instanceof checks.
     */
    public void onMenuItemButtnCalick() {
        if (mViewPager.getCurrentItem() == 0) {
            if (((FragmentPagerAdapter) mViewPager.getAdapter()).instantiateItem(mViewPager, 0) instanceof MonitoringLogFragment) {
                ((MonitoringLogFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).instantiateItem(mViewPager, 0)).filterTracker();
            }
        } else if (mViewPager.getCurrentItem() == 1) {
            if (((FragmentPagerAdapter) mViewPager.getAdapter()).instantiateItem(mViewPager, 1) instanceof MonitoringGraphFragment) {
                ((MonitoringGraphFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).instantiateItem(mViewPager, 1)).filterTracker();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // These views must be assigned here, since onActivityCreated dereferences both fields.
        mViewPager = view.findViewById(R.id.viewpager_nw);
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabs_nw);
    }

    public void setOnPageChangeListiner(PageChangeListener onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }

    public interface PageChangeListener {
        /**
         * Called from onPageSelected with the newly selected index, 0 to 2.
         */
        void pageChanged(int position);
        void onApiResponseCallBack(String action);
    }
}
