/*
 * Reads the address from the about_vp_mail_to string resource and starts a SENDTO intent through
 * ContactIntents.start, which does nothing when no mail app is present.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/**
 * The mail-to line of the about screen opens a new mail to the address it names.
 */
public final class MailToClickListener implements View.OnClickListener {
    public final AboutVPActivity activity;

    public MailToClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ContactIntents.start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.about_vp_mail_to))));
    }
}
