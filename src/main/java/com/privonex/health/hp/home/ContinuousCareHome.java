/*
 * Hosts the home screen: a navigation drawer, a pager fragment and a custom action bar, and it
 * starts loading the home configuration. onCreate sizes the drawer, adds the fragment on a fresh
 * start and sets up the action bar. It then hands incoming notification data to a handler and
 * requests the init URL with the app version and auth token. Drawer picks and every resume go
 * through navigateDelayed, which posts a tab runnable after 200 ms. pendingPage decides what the
 * action bar's main button does, and the static fields expose the latest instance and fragment to
 * other classes.
 */
package com.privonex.health.hp.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.InviteDoctorDialog;
import app.dialog.MandatoryUpdateDialog;
import app.home.handlers.ContinuousCareHomeTabRunnable;
import app.home.handlers.ContinuousCareHomeConfigResponseHandler;
import app.home.handlers.ContinuousCareHomeNotificationHandler;
import app.home.handlers.EmptyDialogCallback;
import app.home.HomePagerFragment;
import notifications.HomeConfigLoader;
import app.session.AppPrefs;
import app.util.AppUtils;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.fragments.NavigationDrawerFragment;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworkProfileActivity;

public class ContinuousCareHome extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {


    /**
     * Static, and assigned only when the activity starts without saved state. After a recreation
     * it still points to the fragment created earlier.
     */
    public static HomePagerFragment homeFragment;

    public NavigationDrawerFragment drawerFragment;
    public RelativeLayout progressViewLayout;

    /**
     * Static and overwritten by each onCreate, so it refers to the most recently created instance.
     */
    public static ContinuousCareHome currentInstance;
    public CustomActionBar actionBarHelper;
    /**
     * Starts at 0. onResume navigates to it, and the action bar's main button acts only when it is
     * 1 or 2.
     */
    public int pendingPage = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;

        final View drawerView = findViewById(R.id.navigation_drawer);
        DisplayMetrics pxReader = new DisplayMetrics();
        Display disp = getWindowManager().getDefaultDisplay();
        disp.getMetrics(pxReader);
        int width = pxReader.widthPixels;
        // The drawer takes 80% of the screen width. On a 1080 px wide display that is 864 px.
        drawerView.getLayoutParams().width = (int) (width * .8);

        drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(
                R.id.navigation_drawer);
        getTitle();
        // Set up the drawer.
        drawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.baseLayout));

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            homeFragment = new HomePagerFragment();
            homeFragment.homeTabListener = new HomePagerFragment.HomeTabListener() {
            };

            fragmentTransaction.replace(R.id.container, homeFragment);
            fragmentTransaction.commit();
        }

        // Must run before the controller below is built, because it assigns the progressViewLayout
        // that the controller receives.
        setUpActionBar();
        new HomeConfigLoader(this).handleNotification(new ContinuousCareHomeNotificationHandler(this));

        // The request appends the app version, fixed identifier and device type values, and the
        // stored auth token as query parameters to the init URL.
        ContinuousCareController controller =
                new ContinuousCareController(this, ApiEndpoints.initNativeUrl +
                        "&appversion=" + AppUtils.getAppVersion(this) + "&identifier=2&" +
                        "deviceType=1&" +
                        "token=" + AppPrefs.getUserAuthToken(this) + "&appId0&customAppId=-1",
                        progressViewLayout);

        controller.fetch(false, 0, new ContinuousCareHomeConfigResponseHandler(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item opens or closes the drawer, and the item is still passed on to the base
        // class.
        if (id == android.R.id.home) {
            if (drawerFragment.isDrawerOpen()) {
                drawerFragment.closeDrawer();
            } else {
                drawerFragment.drawerLayout.openDrawer(drawerFragment.fragmentContainerView);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts at 0, so the first back press always gives a large difference and shows the toast.
     */
    public long lastBackPressMillis = 0;

    @Override
    public final void onBackPressed() {
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            AppUtils.getCurrentTimeMillis();
            // A second press 1500 ms after the first gives 1500 < 2000 and exits, while 2500 ms
            // shows the toast again.
            long timeDiff = Long.parseLong(AppUtils.getCurrentTimeMillis()) - lastBackPressMillis;
            if (timeDiff < 2000) {
                super.onBackPressed();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.Please_again_to_exit),
                        Toast.LENGTH_SHORT);
            }
            // Updated after every press, so each toast starts a new two-second window.
            lastBackPressMillis = Long.parseLong(AppUtils.getCurrentTimeMillis());
        }
    }

    /**
     * Setup action bar
     */
    public final void setUpActionBar() {

        actionBarHelper = new CustomActionBar(this);
        actionBarHelper.setIcons(R.drawable.logo_back,0, 0, 0);
        actionBarHelper.setTitleText(R.string.home_title_bar_text_phr);
        // The action bar's progress area is shared with the base class and is later given to the
        // config request.
        progressViewLayout = actionBarHelper.progressLayout;
        setProgressViewLayout(progressViewLayout);
        actionBarHelper.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public final void onBackButtonCLick() {
                // The back icon toggles the drawer in the same way as the home menu item.
                if (drawerFragment.isDrawerOpen()) {
                    drawerFragment.closeDrawer();
                } else {
                    drawerFragment.drawerLayout.openDrawer(drawerFragment.fragmentContainerView);
                }
            }

            @Override
            public final void onMenuMainButtonClick() {
                // Page 1 opens the health-network profile after a delay, and page 2 opens the
                // invite-doctor dialog. Each logs an analytics entry; any other value does
                // nothing.
                if (pendingPage == 1) {
                    Intent intent = new Intent(ContinuousCareHome.this, HealthNetworkProfileActivity.class);
                    AppUtils.startActivityWithDelay(ContinuousCareHome.this, intent);
                    String[][] entry = {{"type", getResources().getString(R.string.Clicked_HN_Profile_from_Streams)}};
                    setMixPanelEntry(entry);
                } else if (pendingPage == 2) {
                    String[][] entry = {{"type", getResources().getString(R.string.Clicked_Invite_Doctor_from_My_Doctors_Tab)}};
                    setMixPanelEntry(entry);
                    Dialog dialog = new InviteDoctorDialog(ContinuousCareHome.this, new EmptyDialogCallback());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            }

            @Override
            public final void onMenuItemButtnCalick() {
                if (pendingPage == 2) {

                } else if (pendingPage == 1) {

                }
            }

            @Override
            public final void onSearchButtonClick(String query) {

            }
        });
    }

    /**
     * Closes the drawer for every group except positions 1 and 3. Group 0 goes to tab 1 and group
     * 2 to tab 2.
     */
    @Override
    public final void onGroupSelected(int position) {
        if (null != drawerFragment
                && (position != 1)
                && (position != 3)) {
            drawerFragment.closeDrawer();
        }

        if (position == 0) {
            navigateDelayed(1);
        } else if (position == 2) {
            navigateDelayed(2);
        }
    }

    @Override
    public final void onChildSelected(int position) {
        // Child 3 goes to tab 3 and child 1 to tab 0; other children do nothing.
        if (position == 3) {
            navigateDelayed(3);
        }
        if (position == 1) {
            navigateDelayed(0);
        }
    }

    /**
     * A new Handler bound to the calling thread's looper posts the tab runnable 200 ms later, with
     * this activity and the target index.
     */
    public final void navigateDelayed(int position) {
        Handler handler = new Handler();
        handler.postDelayed(new ContinuousCareHomeTabRunnable(this, position), 200);
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareHome";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_continuous_care_home;
    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {

    }

    @Override
    public final int setActionBarTitle() {
        // Returns no title resource; setUpActionBar sets the title text on the custom action bar
        // itself.
        return 0;
    }

    @Override
    public final int[] setToolBarIcons() {
        int[] toolBarIconIds = {R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
        return toolBarIconIds;
    }


    @Override
    public final void onResume() {
        super.onResume();

        try {
            // Each resume navigates again to pendingPage after the 200 ms delay.
            navigateDelayed(pendingPage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onSearchButtonClick(String query) {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }

    /**
     * Shows the mandatory-update dialog with a transparent window background and a
     * MandatoryUpdateListener.
     */
    public final void showMandatoryUpdate() {
        Dialog dialog = new MandatoryUpdateDialog(ContinuousCareHome.this, new MandatoryUpdateListener());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
