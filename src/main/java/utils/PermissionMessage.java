/*
 * One shared instance shows a long toast with the permission_access text.
 */
package utils;

import android.app.Activity;
import android.widget.Toast;

import com.privonex.health.hp.R;

/**
 * Tells the user that a feature cannot be used because a permission it needs was denied.
 */
public final class PermissionMessage {

    public static final PermissionMessage INSTANCE = new PermissionMessage();

    private PermissionMessage() {
    }

    public void showDenied(Activity activity) {
        // A missing or finishing activity gets no toast and no error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.permission_access), Toast.LENGTH_LONG).show();
    }
}
