/*
 * Builds a mailto URI from the trimmed text of the screen's emailText view and passes a SENDTO
 * intent to ContactIntents.start.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/**
 * The business email row opens a new mail to that address.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final AboutVPActivity activity;

    public EmailClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String email = activity.emailText.getText().toString().trim();
        // An empty field still starts the intent, with a bare mailto: URI.
        ContactIntents.start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }
}
