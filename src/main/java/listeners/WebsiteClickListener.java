/*
 * Takes the trimmed text of the about screen's websiteText, makes sure it starts with a scheme,
 * and hands an ACTION_VIEW intent for it to ContactIntents.start.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/**
 * The business website row opens the site in the browser; an address without a scheme gets http.
 */
public final class WebsiteClickListener implements View.OnClickListener {
    public final AboutVPActivity activity;

    public WebsiteClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String url = activity.websiteText.getText().toString().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        ContactIntents.start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
