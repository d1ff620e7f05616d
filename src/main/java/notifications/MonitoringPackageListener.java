/*
 * Completes the MONITORING notification route. From the fetched list of an organization's
 * monitored packages, it finds the package whose id equals the notification id. It stores that
 * package in the loader's selectedPackage and starts MonitoringDetailActivity with it as the
 * MonitoringPackage extra.
 */
package notifications;

import android.content.Intent;

import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;

public final class MonitoringPackageListener implements MonitoringService.ServiceListener {

    public final String packageId;
    public final HomeConfigLoader handler;

    public MonitoringPackageListener(HomeConfigLoader handler, String packageId) {
        this.handler = handler;
        this.packageId = packageId;
    }

    /**
     * Expects the result object to be a GetAllMonitoredPackagesForOrganization. The scan stops at
     * the first matching id, so with duplicate ids only the earliest one is opened, and no match
     * opens nothing.
     */
    @Override public final void serviceSuccess(Object object) {
        GetAllMonitoredPackagesForOrganization getAllMonitoredPackagesForOrganization = (GetAllMonitoredPackagesForOrganization) object;

        for (int i = 0; i < getAllMonitoredPackagesForOrganization.getCcPackage().size(); i++) {
            if (packageId.equals(getAllMonitoredPackagesForOrganization.getCcPackage().get(i).getId())) {
                handler.selectedPackage = getAllMonitoredPackagesForOrganization.getCcPackage().get(i);

                Package selectedPackage = handler.selectedPackage;
                Intent detailViewIntent = new Intent(handler.activity, MonitoringDetailActivity.class);
                detailViewIntent.putExtra("MonitoringPackage", selectedPackage);
                handler.activity.startActivity(detailViewIntent);
                break;
            }
        }

    }

    /**
     * Failures are ignored: no screen opens and selectedPackage keeps its prior value.
     */
    @Override public final void serviceFailed(String result) {
    }

}
