// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// served here: only the members the app calls. There is no push service to register with, so
// asking for a token fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/** Entry point for the push registration token. */
public class FirebaseMessaging {
    /** Message of the failure every token request ends with. */
    public static final String NOT_AVAILABLE =
            "SERVICE_NOT_AVAILABLE: push messaging is not available in this build";

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        // Needs no FirebaseApp here, whereas the library's getInstance takes the default app and
        // throws when that app has not been initialized.
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** Always a failed task, its exception an IOException saying push is not available. */
    public Task<String> getToken() {
        return Tasks.forException(new IOException(NOT_AVAILABLE));
    }
}
