// Stand-in for Firebase (com.google.firebase:firebase-common), which is not served here: only the
// members the app calls. The app holds the application context and the components built on it.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;

/** The default Firebase app of this process and its components. */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private FirebaseInstallations installations;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app once; later calls return the existing one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            // Always builds the app and reads no options, whereas the library's
            // initializeApp(Context) loads its options from resources and returns null when they
            // are missing.
            defaultApp = new FirebaseApp(app != null ? app : context);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }

    /** The component registered for the given interface; only installations exist here. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> anInterface) {
        if (anInterface == FirebaseInstallationsApi.class || anInterface == FirebaseInstallations.class) {
            if (installations == null) installations = new FirebaseInstallations(this);
            return (T) installations;
        }
        throw new IllegalArgumentException("No Firebase component registered for " + anInterface.getName());
    }
}
