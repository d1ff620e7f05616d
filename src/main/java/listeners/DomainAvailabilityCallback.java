/*
 * Receives the availability reply for one portal address and reports back to the
 * ConfirmAdminPortalUrl screen through its public fields and checkPortalUrl.
 */
package listeners;

import android.view.View;

import com.privonex.health.hp.home.registration.model.CheckDomainNameResponseModel;
import com.privonex.health.hp.home.registration.ui.ConfirmAdminPortalUrl;

import api.ApiClient;

/**
 * Result of the portal address availability check: an available address goes on to validation,
 * a taken one shows the address error.
 */
public final class DomainAvailabilityCallback implements ApiClient.ServiceCallback {
    public final ConfirmAdminPortalUrl activity;
    public final String portalAddress;

    public DomainAvailabilityCallback(ConfirmAdminPortalUrl activity, String portalAddress) {
        this.activity = activity;
        this.portalAddress = portalAddress;
    }

    @Override
    public final void serviceFailed() {
        activity.errorLabel.setVisibility(View.VISIBLE);
        // A failed request shows the general urlError, while a taken address gets a message that
        // names it.
        activity.errorLabel.setText(activity.urlError);
    }

    @Override
    public final void serviceSuccess(Object object) {
        CheckDomainNameResponseModel model = (CheckDomainNameResponseModel) object;
        // A null status counts the same as taken.
        if (model.getStatus() != null && model.getStatus()) {
            // urlNotChecked is set before checkPortalUrl runs again with the same address, so that
            // call sees the new value.
            activity.urlNotChecked = true;
            activity.checkPortalUrl(portalAddress);
        } else {
            activity.errorLabel.setVisibility(View.VISIBLE);
            activity.errorLabel.setText(String.format(activity.urlErrorFormat, portalAddress));
        }
    }
}
