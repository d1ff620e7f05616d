/*
 * Hosts the home screen's four-page ViewPager (health record, health networks, doctors,
 * consultations) with a sliding tab strip. onCreateView only inflates the layout; onViewCreated
 * builds the pages, wires the adapter and tabs, and installs a page listener. On each selection
 * the listener updates the host ContinuousCareHome's pending page, title, analytics entry and
 * action-bar icons. The listener does nothing until homeTabListener is assigned, and it assumes
 * the host activity is a ContinuousCareHome.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import drawer.FragmentListPagerAdapter;
import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import com.privonex.health.hp.customview.slidingtab.SlidingTabLayout;
import com.privonex.health.hp.fragments.MyPHRFragment;
import com.privonex.health.hp.home.ContinuousCareHome;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hp.modules.mydoctor.ui.MyDoctorsListFragment;

import java.util.Vector;

public class HomePagerFragment extends Fragment {
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public HomeTabListener homeTabListener;
    /**
     * Held as fields, unlike the first two pages, which are created through Fragment.instantiate
     * and not kept.
     */
    public ConsultationSummaryFragment consultationFragment;
    public MyDoctorsListFragment myDoctorsFragment = null;


    @Override
    public final View onCreateView(LayoutInflater inflater,
    ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }


    @Override
    public final void onViewCreated(View view,
    Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        final Vector<Fragment> fragments = new Vector<Fragment>();
        // One empty Bundle serves as the arguments for all four pages;
        // ConsultationSummaryFragment's onCreate requires non-null arguments.
        final Bundle data = new Bundle();
        consultationFragment = new ConsultationSummaryFragment();
        consultationFragment.setArguments(data);
        myDoctorsFragment = new MyDoctorsListFragment();
        myDoctorsFragment.setArguments(data);
        // The order of the adds sets tab positions 0 to 3, which the title array and icon choice
        // in the listener depend on.
        fragments.add(Fragment.instantiate(getActivity(),
                MyPHRFragment.class.getName(), data));
        fragments.add(Fragment.instantiate(getActivity(),
                HealthNetworksFragment.class.getName(), data));
        fragments.add(myDoctorsFragment);
        fragments.add(consultationFragment);
        // Uses the child fragment manager, so the pages are nested in this fragment rather than in
        // the activity.
        final FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                getChildFragmentManager(), fragments,
                (BaseActivity) getActivity());
        viewPager.setAdapter(adapter);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Nothing in this class assigns homeTabListener, so this body only runs once it
                // has been set from outside.
                if (null != homeTabListener) {
                    // the listener belongs to the hosting ContinuousCareHome
                    ContinuousCareHome home = (ContinuousCareHome) getActivity();
                    home.pendingPage = position;
                    // Indexed by position in the same order as the pages: 0 health record, 1
                    // health networks, 2 doctors, 3 consultations.
                    String[] titles = {home.getResources().getString(R.string.home_title_bar_text_phr),
                            home.getResources().getString(R.string.home_title_bar_text_health_networks),
                            home.getResources().getString(R.string.home_title_bar_text_my_doctors),
                            home.getResources().getString(R.string.home_title_bar_text_my_consultation)};
                    home.actionBarHelper.titleText.setText(titles[position]);
                    // Records one analytics entry per selection: a single "type" pair whose label
                    // is picked by position.
                    if (position == 0) {
                        home.setMixPanelEntry(new String[][]{{"type",
                                home.getResources().getString(R.string.Clicked_Main_Tab_Health_Network)}});
                    } else if (position == 1) {
                        home.setMixPanelEntry(new String[][]{{"type",
                                home.getResources().getString(R.string.Clicked_Main_Tab_My_Doctors)}});
                    } else if (position == 2) {
                        home.setMixPanelEntry(new String[][]{{"type",
                                home.getResources().getString(R.string.Clicked_Main_Tab_Consultations)}});
                    } else if (position == 3) {
                        home.setMixPanelEntry(new String[][]{{"type",
                                home.getResources().getString(R.string.Clicked_Main_Tab_My_PHR)}});
                    }
                    // Page 1 gets the profile icon and page 2 the invite icon in the last slot.
                    // Any other page sets only the back logo and returns early, skipping the final
                    // setIcons call.
                    int currentTab = home.pendingPage;
                    CustomActionBar titleBar = home.actionBarHelper;
                    int icon;
                    if (currentTab == 1) {
                        icon = R.drawable.my_health_network_profile;
                    } else {
                        if (currentTab != 2) {
                            titleBar.setIcons(R.drawable.logo_back, 0, 0, 0);
                            return;
                        }
                        icon = R.drawable.doctors_invite;
                    }
                    titleBar.setIcons(R.drawable.logo_back, 0, 0, icon);
                }
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset,
                                             int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Declares no methods; the page listener only checks whether one is set.
     */
    public interface HomeTabListener {
    }
}
