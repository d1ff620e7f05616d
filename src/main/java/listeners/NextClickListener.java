/*
 * Switches the two-factor screen from its first page to its second by visibility alone; nothing is
 * checked or sent.
 */
package listeners;

import android.view.View;

import com.privonex.health.hp.two_fa.TwoFactorAuthentication;

/**
 * Setup page "Next": the QR code has been scanned, so the code-entry page is shown.
 */
public final class NextClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication activity;

    public NextClickListener(TwoFactorAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the first page gives up its layout space to the second.
        activity.firstPage.setVisibility(View.GONE);
        activity.secondPage.setVisibility(View.VISIBLE);
    }
}
