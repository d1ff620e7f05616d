// Stand-in for Firebase installations (com.google.firebase:firebase-installations), which is not
// served here: only the members the app calls. The id is made and kept on the device, as the
// library does before it registers it; there is no backend to register it with here.
package com.google.firebase.installations;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.ByteBuffer;
import java.util.UUID;

/** The installation of this app on this device, identified by a stored random id. */
public class FirebaseInstallations implements FirebaseInstallationsApi {
    private static final String PREFS = "com.google.firebase.installations";
    private static final String KEY_FID = "fid";

    private final FirebaseApp app;

    public FirebaseInstallations(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstallations getInstance() {
        return (FirebaseInstallations) FirebaseApp.getInstance().get(FirebaseInstallationsApi.class);
    }

    /** The stored id, made on first use: 22 URL-safe base64 characters of a random UUID. */
    @Override
    public synchronized Task<String> getId() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, 0);
        String fid = prefs.getString(KEY_FID, null);
        // On first use the id is made and stored on the calling thread, and commit blocks until it
        // is written, so the task is already complete on return; the library does this work on a
        // background executor.
        if (fid == null) {
            UUID uuid = UUID.randomUUID();
            ByteBuffer bytes = ByteBuffer.wrap(new byte[17]);
            bytes.putLong(uuid.getMostSignificantBits());
            bytes.putLong(uuid.getLeastSignificantBits());
            byte[] raw = bytes.array();
            // The first 4 bits are the fixed FID header 0b0111.
            raw[16] = raw[0];
            raw[0] = (byte) ((raw[0] & 0x0f) | 0x70);
            fid = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 22);
            prefs.edit().putString(KEY_FID, fid).commit();
        }
        return Tasks.forResult(fid);
    }
}
