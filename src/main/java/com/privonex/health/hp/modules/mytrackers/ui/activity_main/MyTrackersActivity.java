package com.privonex.health.hp.modules.mytrackers.ui.activity_main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;

/**
 * MyTrackersActivity is the main Activity class used to manipulate the
 * {@link TrackerSlidingTabFragment}
 */
public class MyTrackersActivity extends BaseActivity {

	public TrackerSlidingTabFragment fragment;
	public View progressViewLayout;

	/**
	 * to set up custom action bar
	 */
	private void setUpActionBar() {
		CustomActionBar actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setTitle(R.string.my_tracker_title_text);
		progressViewLayout = actionBar.progressView;
		setProgressViewLayout(progressViewLayout);
		actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {

			@Override
			public void onSearchButtonClick(String query) {

			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onMenuItemButtnCalick() {

			}

			@Override
			public void onBackButtonCLick() {
				finish();
			}
		});

		actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {

			@Override
			public void searchInitialClicked() {
			}

			@Override
			public void searchBackClicked() {
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLayoutResourceId() {

		return R.layout.activity_tracker_data_ui;
	}

	public void init() {
	}

	private void setAction() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setUpActionBar();
	    setAction();
	    // Guard against adding a second fragment on top of the one the system restores after a
	    // configuration change.
	    if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            // setting sliding viewpager for the trackers screen.
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment and its page listener are only created on a fresh start; after a
            // restore the system recreates the fragment, so this field stays null and the listener
            // is not re-attached.
            fragment = new TrackerSlidingTabFragment();
            fragment.setOnPageChangeListiner(new TrackerSlidingTabFragment.PageChangeListiner() {
                @Override
                public void pageChanged(int position) {
                    // Tab positions map to analytics events: 0 is the log tab, 1 active, 2 all
                    // trackers; any other position records nothing.
                    if(position == 0){
                        setMixPanelEntry(new String[][] {
                                {"type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers)}});
                    }else if(position == 1){
                        setMixPanelEntry(new String[][] {
                                {"type", getResources().getString(R.string.Clicked_Active_Tab_from_Trackers)}});
                    }else if(position == 2){
                        setMixPanelEntry(new String[][] {
                                {"type", getResources().getString(R.string.Clicked_All_Trackers_Tab_from_Trackers)}});
                    }
                }

                @Override
                public void onApiResponseCallBack(String response) {

                }

            });
            // Adds the sliding tab fragment into the tracker container; the transaction is
            // committed on the next call.
            ft.add(R.id.containerTracker_n,
                    fragment);
            ft.commit();
        }
        // Logged on every create, including restores, because the log tab is the one shown first
        // and no page change fires for it.
        setMixPanelEntry(new String[][] {
                {"type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers)}});
        // Opening this screen clears the unread badge count kept under the "tracker" key.
        clearUserUnreadNotificationBubbleCount("tracker");
	}

	public TrackerSlidingTabFragment getFragment() {
		return fragment;
	}
    @Override
    public String getActivityId(){
        return "MyTrackersActivity";
    }

    /**
     * The toolbar icons listed here differ from those set on the custom action bar above, which
     * shows only the back icon.
     */
    @Override public int[] setToolBarIcons() {
        return new int[] { R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit,
                0 };
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override public void onMenuItemButtnCalick() {

    }

    @Override public void onSearchButtonClick(String text) {

    }

    @Override public void searchInitialClicked() {

    }

    @Override public void searchBackClicked() {

    }

    @Override public void onBackButtonCLick() {

    }

    @Override public void onMenuMainButtonClick() {

    }

}
