// Stand-in for Firebase installations (com.google.firebase:firebase-installations), which is not
// served here: only the members the app calls.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

/** Gives the installation id of this app instance. */
public interface FirebaseInstallationsApi {
    Task<String> getId();
}
