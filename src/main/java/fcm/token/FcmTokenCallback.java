/*
 * Receives the result of an asynchronous token fetch and, when it succeeded, stores the token
 * string under the key GCMTOKEN in the private CONTINUOUSCARE shared preferences of the messaging
 * service's application.
 */
package fcm.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class FcmTokenCallback implements OnCompleteListener<String> {

    public final MyFirebaseMessagingService service;

    public FcmTokenCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // On failure nothing is written, so any previously saved token stays in place.
        if (!task.isSuccessful()) {
            Objects.toString(task.getException());
            return;
        }

        // token delivered by the completed task
        String token = task.getResult();

        SharedPreferences prefs;

        // save last received token
        prefs = service.getApplication().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GCMTOKEN", token);
        // commit writes synchronously, so the token is persisted before onComplete returns.
        editor.commit();

    }

}
