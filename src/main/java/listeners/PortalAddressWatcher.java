/*
 * Text watcher on the portal address field. After any edit it sets two activity flags that mark
 * the address as needing a fresh check, and hides the error label.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.privonex.health.hp.home.registration.ui.ConfirmAdminPortalUrl;

/**
 * An edited portal address must be checked for availability again before it is validated; the
 * previous error is hidden.
 */
public final class PortalAddressWatcher implements TextWatcher {
    public final ConfirmAdminPortalUrl activity;

    public PortalAddressWatcher(ConfirmAdminPortalUrl activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both flags are set on every change, even one that restores the earlier text, so any edit
        // forces a new availability check.
        activity.checkPending = true;
        activity.urlNotChecked = true;
        // GONE frees the label's layout space rather than just hiding its text.
        activity.errorLabel.setVisibility(View.GONE);
    }
}
