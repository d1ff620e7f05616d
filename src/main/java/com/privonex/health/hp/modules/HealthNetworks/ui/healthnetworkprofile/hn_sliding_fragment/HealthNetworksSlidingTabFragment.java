/*
 * Shows the health network profile as a ViewPager with a sliding tab strip, holding one timeline
 * page whose raw API responses and tab selections are passed on to the host's PageChangeListiner.
 * The pager, adapter and tab strip are only wired up in onViewCreated. setPagePosition therefore
 * works only after the view exists. The host should register its listener before the timeline's
 * first response arrives.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.hn_sliding_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.HealthNetworksFragmentAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.networkfragment.HealthNetworksMyTimeLine;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;

import java.util.Vector;

public class HealthNetworksSlidingTabFragment extends Fragment {

    private MonitoringPatientSlidingTab mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * Host callback for tab selections and forwarded timeline responses; stays null until
     * setOnPageChangeListiner is called.
     */
    public PageChangeListiner onPageChangeListiner;
    public static final String LOG_TAG = "HealthNetworksSlidingTabFragment";


    public HealthNetworksSlidingTabFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.fragment_health_network_profile, container, false);

        // Return the root view
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pager is looked up first because it is both the adapter target and the container
        // whose id is used to find a restored page.
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_nw);
        Vector<Fragment> fragmentVector = new Vector<>();
        Bundle args = new Bundle();

        // After recreation the child fragment manager restores the page, and the pager shows that
        // instance, so it is the one that gets the callback.
        Fragment restoredPage = getChildFragmentManager().findFragmentById(R.id.viewpager_nw);
        HealthNetworksMyTimeLine healthNetworksMyTimeLine = restoredPage instanceof HealthNetworksMyTimeLine
                ? (HealthNetworksMyTimeLine) restoredPage : new HealthNetworksMyTimeLine();
        // Each raw timeline response string goes straight to the host listener, so the host must
        // have registered one before the timeline finishes its first load.
        healthNetworksMyTimeLine.setApiCallBAck(new HealthNetworksMyTimeLine.ApiResponseListener() {
            @Override
            public void onApiResponseCallBack(String response) {
                onPageChangeListiner.onApiResponseCallBack(response);
            }
        });
        // The timeline's onCreate reads getArguments().getString("somedata"), so it needs non-null
        // arguments; an empty Bundle satisfies that and yields a null string.
        healthNetworksMyTimeLine.setArguments( args );
        // The vector holds exactly one page, so the pager and tab strip have a single tab at
        // position 0.
        fragmentVector.add( healthNetworksMyTimeLine);

        // The adapter is built on the child fragment manager, so the pages are registered with
        // this fragment.
        HealthNetworksFragmentAdapter adapter = new HealthNetworksFragmentAdapter(
                getChildFragmentManager(), fragmentVector, ((BaseActivity) getActivity()));


        mViewPager.setAdapter(adapter);


        mSlidingTabLayout = (MonitoringPatientSlidingTab) view.findViewById(R.id.sliding_tabs_nw);
        mSlidingTabLayout.setViewPager( mViewPager );
        //add page listiner
        mSlidingTabLayout.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(onPageChangeListiner!=null){
                    onPageChangeListiner.pageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        } );
    }


    public void setOnPageChangeListiner( PageChangeListiner onPageChangeListiner ) {
        this.onPageChangeListiner = onPageChangeListiner;
    }




    /**
     * Valid only after onViewCreated has assigned mViewPager. With a single page, ViewPager clamps
     * any requested position to 0.
     */
    public void setPagePosition( int pos ) {
        mViewPager.setCurrentItem( pos );
    }


    /**
     * pageChanged receives the selected tab index, and onApiResponseCallBack receives every
     * timeline response before it is parsed.
     */
    public interface PageChangeListiner{
        void pageChanged( int pos);
        void onApiResponseCallBack(String response);
    }
}
