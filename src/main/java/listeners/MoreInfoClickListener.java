/*
 * Click handler that starts the AboutContinuousCare screen from the about screen it was built
 * with.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hp.home.aboutcontinuouscare.AboutContinuousCare;
import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/**
 * "More info" on the about screen opens the page about the platform.
 */
public final class MoreInfoClickListener implements View.OnClickListener {
    public final AboutVPActivity activity;

    public MoreInfoClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity itself is the Intent's context, so no new-task flag is needed and the new
        // screen opens above the about screen.
        activity.startActivity(new Intent(activity, AboutContinuousCare.class));
    }
}
