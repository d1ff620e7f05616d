package fcm.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;

import f6.d_2;
import f6.i_2;

import java.util.Objects;

public final class FcmTokenCallback implements d_2<String> {

    public final MyFirebaseMessagingService service;

    public FcmTokenCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void b(i_2<String> task) {
        // On failure nothing is stored and the previous token stays.
        if (!task.m()) {
            Objects.toString(task.h());
            return;
        }

        // token delivered by the completed task
        String token = task.i();

        SharedPreferences prefs;

        // save last received token
        prefs = service.getApplication().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GCMTOKEN", token);
        // commit writes synchronously on this thread; readers must use the CONTINUOUSCARE file and
        // GCMTOKEN key.
        editor.commit();

    }

}
