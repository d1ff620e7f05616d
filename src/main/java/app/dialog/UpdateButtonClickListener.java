/*
 * Click handler that sends the user to the store listing of the running app. It takes the package
 * name from the dialog's activity, so the link always matches the installed app.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Update button of the mandatory update dialog: opens this app's store page.
 */
public final class UpdateButtonClickListener implements View.OnClickListener {
    public final MandatoryUpdateDialog dialog;

    public UpdateButtonClickListener(MandatoryUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time from the activity that the dialog holds.
        String appPackageName = dialog.activity.getPackageName();
        try {
            // The market: scheme opens the Play Store app; when no app handles it, the https
            // store page is opened in a browser instead.
            dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
