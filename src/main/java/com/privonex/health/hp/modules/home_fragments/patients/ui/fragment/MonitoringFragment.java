/*
 * Shows the organization's monitoring packages in a list that can be narrowed by package status.
 * onViewCreated calls init, which sets up the list, its adapter over filteredPackages and the
 * status dropdown. onResume then resets the filter to all and fetches the packages. A successful
 * fetch replaces packages, the full set, and rebuilds filteredPackages from it with the current
 * statusFilter, which is also what a dropdown pick does. Add, edit and delete open one information
 * screen with a numeric context, while viewing opens a detail screen with the chosen package.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPackageListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MonitoringFragment extends Fragment implements AppCallback {

    private VerticalRecyclerView lstMonitoringPlans;
    private DropDownView ddvFilterBy;

    private int statusFilter;

    private List<com.privonex.health.hp.modules.consultations.monitoring.model.Package> packages;
    private List<com.privonex.health.hp.modules.consultations.monitoring.model.Package> filteredPackages;

    private static MonitoringFragment fragment;

    /**
     * Builds one dropdown entry per resource string by splitting it on commas twice: for an entry
     * such as "Active,2" the text becomes "Active" and the stored object becomes the Integer 2. An
     * entry without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric second part
     * throws NumberFormatException, both while the view is being set up.
     */
    private void setPackageStatusFilterDropDown(DropDownView dropdownStatus) {
        ArrayList<DropDownModel> statuses = new ArrayList<>();
        String[] packageStatuses = getResources().getStringArray(R.array.monitoring_status);
        // Each entry is "label,statusValue"
        for (int i = 0; i < packageStatuses.length; i++) {
            DropDownModel status = new DropDownModel();
            status.setObject(Integer.parseInt(packageStatuses[i].split(",")[1]));
            status.setText(packageStatuses[i].split(",")[0]);
            statuses.add(status);
        }
        dropdownStatus.setupSelectionDialog((BaseActivity) getActivity(), statuses, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selectedItem) {
                dropdownStatus.setText(selectedItem.getText());
                // The selection is kept in statusFilter so a fetch in getMonitoringPlans before the
                // next resume reapplies the same filter to the fresh data.
                statusFilter = (int) selectedItem.getObject();
                filterPackagesByStatus(statusFilter);
            }
        });
    }

    /**
     * A filter of 0 copies every package, nulls included; any other value keeps only non-null
     * packages whose non-null status matches it, so with statuses [1, 2, null, 1] and filter 1 two
     * packages remain. filteredPackages is cleared and refilled in place rather than reassigned,
     * so the list instance handed to the adapter in init stays the one being filled.
     */
    private void filterPackagesByStatus(Integer statusFilter) {
        filteredPackages.clear();
        if (statusFilter == 0) {
            filteredPackages.addAll(packages);
        } else {
            for (com.privonex.health.hp.modules.consultations.monitoring.model.Package p : packages) {
                if (p != null && p.getPackageStatus() != null && statusFilter == p.getPackageStatus()) {
                    filteredPackages.add(p);
                }
            }
        }
        lstMonitoringPlans.refreshEmptyState();
    }

    /**
     * Appends the organisation id and auth token from AppPrefs to the endpoint as query parameters
     * and passes isPullToRefresh through to the service unchanged. Only the success callback
     * touches state: packages is emptied and refilled from the response, then refiltered with
     * statusFilter, while a failure leaves the previously shown list as it was.
     */
    private void getMonitoringPlans(boolean isPullToRefresh) {
        String service = ApiEndpoints.getAllMonitoredPackagesForOrganization +
                "organizationId=" + AppPrefs.getOrganisationId(getActivity())+
                "&token="+
                AppPrefs.getUserAuthToken(getActivity());
        MonitoringService.getInstance().getMonitoringPackagesForOrganisation(isPullToRefresh, (BaseActivity) getActivity(), new MonitoringService.ServiceListener<GetAllMonitoredPackagesForOrganization>() {
            @Override
            public void serviceSuccess(GetAllMonitoredPackagesForOrganization packageList) {
                packages.clear();
                packages.addAll(packageList.getCcPackage());
                filterPackagesByStatus(statusFilter);
            }

            @Override
            public void serviceFailed(String errorMessage) {
            }
        }, service);
    }

    private void init(View v) {
        ddvFilterBy = v.findViewById(R.id.ddvFilterBy);
        lstMonitoringPlans = v.findViewById(R.id.lstMonitoringPlans);
        lstMonitoringPlans.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        lstMonitoringPlans.setEmptyCaseImage(R.drawable.vp_remote_monitoring_empty_case_image);
        // This one permission result decides both which string is used as the third info text and
        // whether the list's action button is visible.
        boolean isAddEditAllowed = (boolean) AppUtils.hasPermission("emp.monitoring_plans.add_edit");
        lstMonitoringPlans.setInfoText(R.string.all_Monitoring_Logs_list_text_main_1,
                R.string.all_Monitoring_Logs_list__text_main_2, isAddEditAllowed?R.string.all_Monitoring_Logs_list_main_buton_text:R.string.all_Monitoring_Logs_list_text_main_1);
        lstMonitoringPlans.getDoActionButtonVList().setVisibility(isAddEditAllowed ? View.VISIBLE : View.GONE);
        lstMonitoringPlans.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
            @Override
            public void onActionButtonClicked() {
                addNewMonitoringPackage();
            }
        });
        // Both lists are created here, before the adapter and dropdown are set up, so the adapter
        // receives a non-null filteredPackages and a later dropdown pick or fetch has lists to
        // fill; statusFilter 0 means no filter.
        packages = new ArrayList<>();
        filteredPackages = new ArrayList<>();
        MonitoringPackageListAdapter monitoringPackageListAdapter = new MonitoringPackageListAdapter((BaseActivity) getActivity(),  this, filteredPackages);
        lstMonitoringPlans.setAdapter(monitoringPackageListAdapter);
        setPackageStatusFilterDropDown(ddvFilterBy);
        statusFilter = 0;
    }

    /**
     * The int goes into the "context" extra; the callers below use 1 for add, 2 for edit and 3 for
     * delete, and the package argument of edit and delete is not forwarded.
     */
    private void openNextVersionInfoActivity(int context) {
        Intent intent = new Intent(getActivity(), NextVersionInfoActivity.class);
        intent.putExtra("context", context);
        startActivity(intent);
    }

    public void addNewMonitoringPackage() {
        openNextVersionInfoActivity(1);
    }

    public void addPatientToPackage(com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPackage) {

    }

    public void deletePackage(com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPackage) {
        openNextVersionInfoActivity(3);
    }

    public void editPackage(com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPackage) {
        openNextVersionInfoActivity(2);
    }

    /**
     * The package travels as the "MonitoringPackage" extra, so the model type has to match one of
     * putExtra's overloads, such as Serializable or Parcelable, for this call to compile.
     */
    public void viewPackage(com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPackage) {
        Intent intent= new Intent(getContext(), MonitoringDetailActivity.class);
        intent.putExtra("MonitoringPackage", monitoringPackage);
        getActivity().startActivity(intent);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring, container, false);
    }

    /**
     * Refetches on every resume and resets both statusFilter and the dropdown label to "all", so
     * the label always matches the filter applied to the refetched list.
     */
    @Override
    public void onResume() {
        super.onResume();
        statusFilter = 0;
        getMonitoringPlans(true);
        ddvFilterBy.setText(getString(R.string.monitoring_status_all));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here because it looks up views in the inflated layout; since onViewCreated
        // precedes onResume, ddvFilterBy and the lists exist by the time onResume uses them.
        init(view);
    }

}
