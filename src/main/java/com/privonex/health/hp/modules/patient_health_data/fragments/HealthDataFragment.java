/*
 * Hosts a patient's health-data tabs in a ViewPager. The profile, trackers, reports and journal
 * tabs are each added only when the user holds the matching permission, and the journal is added
 * only when the patient and the organisation also allow daily logs. The patient and the tab to
 * open arrive in the fragment arguments, and the patient ids and gender are forwarded to every
 * child tab in one shared bundle. The tabs are kept as two parallel lists, fragments and tabTypes,
 * and handed to HealthDataFragmentAdapter. A page change updates selectedFragment and notifies an
 * optional PageChangeListiner, and other code reaches the child fragments through the getters.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments;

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
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.patient_health_data.adapter.HealthDataFragmentAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui.JournalFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.ReportsFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersFragment;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.util.AppUtils;

public class HealthDataFragment extends Fragment {

    public Boolean showDailyLogsToVp;
    public PatientsFragment patientsFragment;
    public ArrayList<Integer> tabTypes;
    /**
     * Tab-type codes stored in tabTypes and matched against the SELECTEDFRAGMENT argument. They
     * name a kind of tab, not a page position.
     */
    public static final int PROFILE_FRAGMENT = 0;
    public static final int TRACKER_FRAGMENT = 1;
    public static final int REPORT_FRAGMENT = 2;
    public static final int JOURNAL_FRAGMENT = 3;
    private MonitoringPatientSlidingTab mSlidingTabLayout;
    private ViewPager mViewPager;
    private ProfileFragment profileFragment;
    private TrackersFragment trackersFragment;
    private ReportsFragment reportsFragment;
    private JournalFragment journalFragment;
    private PatientProfileInfo patient;
    /**
     * The child fragment currently shown. It is set when the pager opens on the requested tab and
     * on each page selection, and stays null until one of those happens.
     */
    private Fragment selectedFragment;
    /**
     * The requested tab type from the arguments. It stays 0, the profile tab, when no arguments
     * carry PATIENT.
     */
    private int fragmentSelected;
    private PageChangeListiner onPageChangeListiner;
    private OrganizationInfoController organizationInfoController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_health_data, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        mViewPager = view.findViewById(R.id.viewpager_nw);
        List<Fragment> fragments = new Vector<Fragment>();
        tabTypes = new ArrayList<>();

        // patient is read only from arguments that contain PATIENT, and the bundle below
        // dereferences it, so callers must supply it.
        if (getArguments() != null && getArguments().containsKey("PATIENT")) {
            patient = (PatientProfileInfo) getArguments().getSerializable("PATIENT");
            fragmentSelected = getArguments().getInt("SELECTEDFRAGMENT");
        }
        organizationInfoController = new OrganizationInfoController(getActivity());

        // One bundle is shared as the arguments of every child tab.
        Bundle bundle = new Bundle();
        bundle.putString("PATIENTUSERIDID", patient.getProfileInfo().getUser().getId());
        bundle.putString("PATIENTID", patient.getProfileInfo().getId());
        bundle.putString("GENDER", patient.getProfileInfo().getGender());

        if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.view")) {
            profileFragment = new ProfileFragment();
            profileFragment.setArguments(bundle);
            // Each tab adds its type to tabTypes and its fragment to fragments in the same step,
            // keeping index i of both lists paired.
            tabTypes.add(PROFILE_FRAGMENT);
            fragments.add(profileFragment);
        }


        if (AppUtils.hasPermission("emp.patient_management.patient_tracker.view")) {
            trackersFragment = new TrackersFragment();
            trackersFragment.setArguments(bundle);
            tabTypes.add(TRACKER_FRAGMENT);
            fragments.add(trackersFragment);
        }

        if (AppUtils.hasPermission("emp.patient_management.patient_medical_report_list.view")) {
            reportsFragment = new ReportsFragment();
            reportsFragment.setArguments(bundle);
            tabTypes.add(REPORT_FRAGMENT);
            fragments.add(reportsFragment);

        }
        // The journal tab needs all three: the patient shares daily logs, the organisation enables
        // them for doctors, and the user holds the view permission.
        if (patient.getProfileInfo().getShowDailyLogsToVp() && isDailyLogFromPatientEnabledForDoc() && AppUtils.hasPermission("emp.patient_management.patient_health_journal.view")) {
            journalFragment = new JournalFragment();
            tabTypes.add(JOURNAL_FRAGMENT);
            journalFragment.setArguments(bundle);
            fragments.add(journalFragment);
        }
            // getChildFragmentManager ties the tab fragments to this fragment's lifecycle rather
            // than the activity's.
            final HealthDataFragmentAdapter healthDataFragmentAdapter = new HealthDataFragmentAdapter(getChildFragmentManager(), fragments, (BaseActivity) getActivity(),tabTypes);
        mViewPager.setAdapter(healthDataFragmentAdapter);


        // Hidden tabs shift positions, so the requested tab type has to be mapped to a page index.
        // Example: with only profile and reports allowed, tabTypes is [0, 2], so a request for
        // REPORT_FRAGMENT (2) opens page 1. If the requested tab is absent, the pager stays on
        // page 0 and selectedFragment stays null.
        for (int i = 0; i < tabTypes.size(); i++) {
            if (fragmentSelected == tabTypes.get(i)) {
                // Set directly here because the page-change listener is registered only further
                // down, so onPageSelected does not report this first selection.
                setSelectedFragment(fragments.get(i));
                setPagePosition(i);
                break;
            }
        }
        mSlidingTabLayout = view.findViewById(R.id.sliding_tabs_nw);
        // The tab strip reads its titles from the pager's adapter, so it is bound after
        // setAdapter.
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The external listener is optional and receives the page position, not the tab
                // type.
                if (onPageChangeListiner != null) {
                    onPageChangeListiner.pageChanged(position);
                }
                // fragments is the same list handed to the adapter, so the position here matches
                // the adapter's page at that index.
                setSelectedFragment(fragments.get(position));
                // Rebuilds the tab strip so it shows the newly selected page.
                mSlidingTabLayout.populateTabStrip();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean isDailyLogFromPatientEnabledForDoc() {
        return organizationInfoController.isDailyLogFromPatientEnabledForDoc();
    }

    public ProfileFragment getProfileFragment() {
        return profileFragment;
    }

    public TrackersFragment getTrackersFragment() {
        return trackersFragment;
    }

    public ReportsFragment getReportsFragment() {
        return reportsFragment;
    }

    public JournalFragment getJournalFragment() {
        return journalFragment;
    }

    public Fragment getSelectedFragment() {
        return selectedFragment;
    }

    public void setSelectedFragment(Fragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    /**
     * Rebuilds the tab strip on request. mSlidingTabLayout is assigned in onViewCreated, so this
     * must not be called before the view exists.
     */
    public void notifyNotificationChanged() {
        mSlidingTabLayout.populateTabStrip();
    }

    public void setOnPageChangeListiner(PageChangeListiner onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }

    /**
     * Takes a page index, not a tab-type constant.
     */
    public void setPagePosition(int val) {
        mViewPager.setCurrentItem(val);
    }

    /**
     * onPageSelected calls pageChanged with the new page index whenever a listener is registered.
     */
    public interface PageChangeListiner {
        public void pageChanged(int position);

        public void onApiResponseCallBack(String jsonResponce);
    }

}
