/*
 * Shows the detail screen for the monitoring package passed in the launching intent under
 * "MonitoringPackage". onCreate reads the package, builds the controller, and sets the title and
 * add icon straight away. About 100 ms later it adds or reattaches a MonitoringDetailFragment that
 * holds the tabs. A page-change listener on that fragment updates the right toolbar icon, the help
 * context and an analytics entry for each tab. Toolbar menu taps go to the fragment, and the main
 * button opens help for the current helpContext.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.base.BaseActivity;
import app.common.ActivityLauncher;
import app.util.AppUtils;

public class MonitoringDetailActivity extends BaseActivity {
    private MonitoringDetailFragment fragment;
    private OrganizationInfoController organizationInfoController;
    private Package mPackage;
    private int helpContext;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        // The Handler is bound to the main thread's looper, so the fragment is added only after
        // onCreate returns; until then the fragment field stays null. setValues below runs right
        // away, so the title and icons are set before the tabs exist.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addFragmentsToFrame(savedInstanceState);
            }
        }, 100);
        if (null != mPackage)
            setValues(mPackage);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_monitoring_package_detail;
    }

    @Override
    public String getActivityId() {
        return "MonitoringDetailActivity";
    }

    private void init() {
        // This is the starting help context, matching tab 0. pageChanged overwrites it, and
        // onMenuMainButtonClick passes it to openHelp.
        helpContext = 11;
        organizationInfoController = new OrganizationInfoController(this);
    }

    private void getExtras() {
        Intent intent = getIntent();
        // This is null if the extra is missing. isPlanActive and the check in onCreate both guard
        // against that, but the fragment still receives the null package.
        mPackage = (Package) intent.getSerializableExtra("MonitoringPackage");
    }

    private void addFragmentsToFrame(Bundle savedInstanceState) {
        // On recreation the system restores the old fragment, so it is looked up and given the
        // listener instead of adding a new one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On a first launch the field is still null, so addNew becomes true. After recreation it
        // is true only if the system did not restore a fragment into the container.
        if (savedInstanceState != null)
            fragment = (MonitoringDetailFragment) fragmentManager.findFragmentById(R.id.containerMonitoringPlan);
        boolean addNew = fragment == null;
        if (addNew) {
            fragment = new MonitoringDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("package", mPackage);
            fragment.setArguments(bundle);
        }
        // The listener is set for both new and restored fragments. It is a plain field on the
        // fragment and is not part of the saved state, so a restored instance would otherwise have
        // none.
        fragment.setOnPageChangeListiner(new MonitoringDetailFragment.PageChangeListener() {
                                             @Override
                                             public void onApiResponseCallBack(String response) {

                                             }

                                             @Override
                                             public void pageChanged(int position) {
                                                 // A value of 0 means no right icon. Position 2, and
                                                 // any other index, keeps 0. For example, on position
                                                 // 0 with the assign permission and a published plan,
                                                 // the add icon shows; with an unpublished plan, no
                                                 // icon shows.
                                                 int right = 0;
                                                 if (position == 0) {
                                                     if (AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add").booleanValue() && isPlanActive())
                                                         right = R.drawable.add_icon_white;
                                                     helpContext = 11;
                                                     String[][] param = {{"type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers)}};
                                                     setMixPanelEntry(param);
                                                 } else if (position == 1) {
                                                     if (AppUtils.hasPermission("emp.monitoring_plans.add_edit").booleanValue())
                                                         right = R.drawable.vp_edit_icon_white;
                                                     helpContext = 12;
                                                     String[][] param = {{"type", getResources().getString(R.string.Clicked_Active_Tab_from_Trackers)}};
                                                     setMixPanelEntry(param);
                                                 } else if (position == 2) {
                                                     right = 0;
                                                     helpContext = 13;
                                                     String[][] param = {{"type", getResources().getString(R.string.Clicked_All_Trackers_Tab_from_Trackers)}};
                                                     setMixPanelEntry(param);
                                                 }
                                                 // This runs for every position. For an index above
                                                 // 2, right stays 0 and helpContext keeps its
                                                 // previous value.
                                                 setActionBarIcons(R.drawable.logo_back, 0, right, HELP_ICON);
                                             }
                                         }
        );
        if (addNew) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace clears anything already in the container before adding the new fragment.
            transaction.replace(R.id.containerMonitoringPlan, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String value) {

    }

    @Override
    public void onMenuItemButtnCalick() {
        // Ignored if tapped before the delayed fragment add has run.
        if (fragment != null)
            fragment.onMenuItemButtnCalick();
    }

    @Override
    public void onMenuMainButtonClick() {
        ActivityLauncher.openHelp(this, helpContext);
    }

    @Override
    public int setActionBarTitle() {
        return R.string.monitoring_detail_title;
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * The parameter shadows the field. onCreate passes the field itself, so isPlanActive sees the
     * same package.
     */
    private void setValues(Package mPackage) {
        if (mPackage == null)
            return;
        if (mPackage.getName() != null &&
                !mPackage.getName().trim().isEmpty()) {
            setActionBarTitle(mPackage.getName());
        }
        int right = 0;
        if (AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add").booleanValue() && isPlanActive())
            right = R.drawable.add_icon_white;
        setActionBarIcons(R.drawable.logo_back, 0, right, HELP_ICON);
    }

    private boolean isPlanActive() {
        // Returns false when there is no package or no status, so the add icon is then hidden.
        return mPackage != null && mPackage.getPackageStatus() != null && mPackage.getPackageStatus() == Package.PACKAGE_STATUS_PUBLISHED;
    }

    @Override
    public int[] setToolBarIcons() {
        int right = 0;
        int left = 0;
        if (!isPlanActive()) {
            // Both branches yield the back logo, no left or right icon, and the help icon. The add
            // icon is applied separately through setActionBarIcons.
            return new int[]{R.drawable.logo_back, left, right, HELP_ICON};
        }
        return new int[]{R.drawable.logo_back, left, right, HELP_ICON};
    }

}
