/*
 * Click handler for the confirm-portal screen's address row. It focuses the address input, moves
 * the cursor to the end and asks for the soft keyboard, in that order.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privonex.health.hp.home.registration.ui.ConfirmAdminPortalUrl;

/**
 * A tap anywhere on the portal address row puts the cursor at the end of the address and opens the
 * keyboard.
 */
public final class PortalAddressClickListener implements View.OnClickListener {
    public final ConfirmAdminPortalUrl activity;

    public PortalAddressClickListener(ConfirmAdminPortalUrl activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Focus comes first because the input method only shows the keyboard for a view that has
        // focus.
        activity.portalAddressInput.requestFocus();
        // The text length puts the cursor after the last character, for example at 12 for a
        // 12-character address.
        activity.portalAddressInput.setSelection(activity.portalAddressInput.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup returns null, the keyboard simply isn't shown; focus and cursor
        // are already set.
        if (imm != null) {
            imm.showSoftInput(activity.portalAddressInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
