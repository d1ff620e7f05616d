// Stand-in for Firebase (com.google.firebase:firebase-common), which is not served here: only what the app
// relies on. The library's manifest declares this provider so that the default FirebaseApp exists before the
// application starts (MyFirebaseMessagingService.onNewToken reads it); library manifests are not merged here, so
// the app's manifest declares it.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

/** Creates the default FirebaseApp at process start; it serves no data. */
public class FirebaseInitProvider extends ContentProvider {

    /**
     * Unlike the library's provider, this one does not check its manifest authority when attached;
     * onCreate only creates the default app.
     */
    @Override
    public boolean onCreate() {
        FirebaseApp.initializeApp(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
