/*
 * Decides once, at construction, whether automatic data collection starts enabled for one named
 * Firebase app, and keeps the answer in a public mutable flag next to the stored provider. A value
 * in the app's own preferences file wins. Failing that, the manifest meta-data entry under the
 * same key is used, and otherwise the flag is true.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import z7.c_2;

public final class DataCollectionConfig {
    public final z7.c_2 provider;
    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String firebaseAppName, c_2 provider) {
        Context appContext = a0.a_2.e_2.a(context);
        // Each app name gets its own preferences file, so two names never share a stored choice;
        // mode 0 is private mode.
        SharedPreferences prefs = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + firebaseAppName, 0);
        this.provider = provider;
        dataCollectionEnabled = readAutoDataCollectionEnabled(prefs, appContext);
    }

    private boolean readAutoDataCollectionEnabled(SharedPreferences prefs, Context appContext) {
        // contains is checked first because getBoolean's default alone cannot tell a stored true
        // from an absent key.
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            return prefs.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                            appContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null
                            && applicationInfo.metaData != null
                            && applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Reached when neither source has the key, or when the package lookup throws
            // NameNotFoundException.
            return true;
        }
    }
}
