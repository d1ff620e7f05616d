/*
 * Reads and trims the portal address field, then either shows an error on the screen's label, or
 * hides the label, appends the address to the screen's attempts list and starts checkPortalUrl.
 */
package listeners;

import android.view.View;

import com.privonex.health.hp.home.registration.ui.ConfirmAdminPortalUrl;

/**
 * Confirm button: an empty address shows the empty-address error; otherwise the address is
 * recorded as an attempt and checked.
 */
public final class ConfirmUrlClickListener implements View.OnClickListener {
    public final ConfirmAdminPortalUrl activity;

    public ConfirmUrlClickListener(ConfirmAdminPortalUrl activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String along = activity.portalAddressInput.getText().toString().trim();
        if (along.isEmpty()) {
            activity.errorLabel.setVisibility(View.VISIBLE);
            // The address passed to the format is always empty here.
            activity.errorLabel.setText(String.format(activity.emptyUrlErrorFormat, along));
            return;
        }
        activity.errorLabel.setVisibility(View.GONE);
        activity.attempts.add(along);
        activity.checkPortalUrl(along);
    }
}
