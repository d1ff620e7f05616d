/*
 * Shared helper for the listener classes in this package; it is package-private with a private
 * constructor, so it is only used through its static method.
 */
package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Starts a mail, dial or browser intent; with no app to handle it, nothing happens.
 */
final class ContactIntents {
    private ContactIntents() {
    }

    static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The missing handler is only printed to the log; the user sees no message.
            e.printStackTrace();
        }
    }
}
