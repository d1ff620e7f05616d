/*
 * Handles the reply to the doctor login request. On success the DoctorLogin response is stored on
 * the login activity, and then one of two things happens. If the response has no feature list, or
 * its list grants direct-web self registration, the response goes to routeAfterLogin. If the list
 * lacks that entry, an access-denied dialog appears, and its OK button finishes the activity. On
 * failure the only effect is that the activity's loginEnabled flag is set back to true, so the
 * user can submit again.
 */
package app.home.handlers;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.VirtualPracticeLoginWithPassword;
import com.privonex.health.hp.home.model.login_model.DoctorLogin;

import app.dialog.FourViewDialog;
import app.organization.ApiClient;
import app.util.AppUtils;

public final class DoctorLoginServiceCallback implements ApiClient.ServiceResultListener {
    /**
     * Login screen that receives the response, the routing call and the dialog.
     */
    public final VirtualPracticeLoginWithPassword activity;

    public void serviceSuccess(Object response) {
        DoctorLogin doctorLoginResponse = (DoctorLogin) response;
        // Stored on the activity before any routing, because QrCodeResponseCallback later reads
        // doctorLoginResponse from there to open the two-factor screen.
        this.activity.doctorLoginResponse = doctorLoginResponse;

        doctorLoginResponse.getStatus();

        this.activity.doctorLoginResponse.getOrgUuid();

        // A null feature list is treated as unrestricted, and the else branch routes straight on.
        // A non-null list, even an empty one, must contain the direct-web entry, compared ignoring
        // case, or the user is refused.
        if (doctorLoginResponse.getFeatureMatrix() != null) {

            // Only accounts with direct web self registration may continue in the app
            boolean hasDirectWebAccess = false;
            if (doctorLoginResponse.getFeatureMatrix() != null) {
                for (String feature : doctorLoginResponse.getFeatureMatrix()) {
                    if (feature.equalsIgnoreCase("patient_onboarding.patient_self_registration.direct_web")) {
                        hasDirectWebAccess = true;
                        break;
                    }
                }
            }

            if (hasDirectWebAccess) {
                this.activity.routeAfterLogin(doctorLoginResponse);
                return;
            }

            // The texts and colours are matched by position, four of each. The third text is an
            // empty string. LoginDialogFinishCallback closes the login screen when OK is pressed.
            Dialog alert = new FourViewDialog(this.activity,
                    new String[]{
                        this.activity.getString(R.string.access_denied),
                        this.activity.getString(R.string.your_user_account_has_web_only_access),
                        "",
                        this.activity.getString(R.string.login_dialog_ok)
                    },
                    new int[]{
                        AppUtils.getColorCompat(this.activity,
                                R.color.app_label_color),
                        AppUtils.getColorCompat(this.activity,
                                R.color.app_label_color_secondary),
                        AppUtils.getColorCompat(this.activity,
                                R.color.app_dialog_label_color),
                        AppUtils.getColorCompat(this.activity,
                                R.color.app_dialog_label_color)
                    },
                    new LoginDialogFinishCallback(this.activity));
            // Clears the window's default background so only the dialog's own content is drawn.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The reply can arrive after the screen has been destroyed. In that case the dialog is
            // built but never shown.
            if (!this.activity.isDestroyed()) {
                alert.show();
            }
        } else {
            this.activity.routeAfterLogin(doctorLoginResponse);
        }
    }

    public void serviceFailed() {
        // Only re-enables login; the stored response and everything else stay as they were.
        this.activity.loginEnabled = true;
    }

    public DoctorLoginServiceCallback(VirtualPracticeLoginWithPassword owner) {
        super();
        this.activity = owner;
    }
}
