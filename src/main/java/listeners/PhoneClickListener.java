/*
 * Reads the number shown in the about screen's phoneText, strips the spaces and hands an
 * ACTION_DIAL intent for it to ContactIntents.start.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/**
 * The business phone row opens the dialer with that number.
 */
public final class PhoneClickListener implements View.OnClickListener {
    public final AboutVPActivity activity;

    public PhoneClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only plain spaces are removed: "12 34 56" becomes tel:123456, while dashes and brackets
        // stay in the number.
        String phone = activity.phoneText.getText().toString().replace(" ", "");
        ContactIntents.start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
