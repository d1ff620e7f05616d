/*
 * Bound service with a single ServiceBinder instance. Both onTaskRemoved and onDestroy cancel the
 * notification under notificationId, so whichever runs first clears it; cancelling an absent
 * notification does nothing.
 */
package service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps a video consultation alive while its screen is in the background. The video screen binds
 * to it when it pauses, starts it through the binder and posts the ongoing notification under
 * {@link #notificationId}; when the screen comes back it unbinds and cancels the notification.
 * The service is not sticky: if the system kills it, the call is not resumed.
 */
public class VideoCallService extends Service {

    /**
     * Id of the ongoing "call in progress" notification, shared by the service and the screen.
     */
    public static final int notificationId = 1001;

    /**
     * One binder for the whole life of the service, so every client that binds gets the same
     * object.
     */
    private final ServiceBinder binder = new ServiceBinder();

    /**
     * Binder handed to the video screen; it gives direct access to the running service.
     */
    public class ServiceBinder extends Binder {
        /**
         * Reference to the outer instance, so a client bound in the same process calls the
         * service's methods directly.
         */
        public final VideoCallService service = VideoCallService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent and flags are not read; starting only marks the service as started.
        return START_NOT_STICKY;
    }

    /**
     * The notification goes when the user removes the app from the recent screens, since the
     * call ends with it.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        // stopSelf ends the started state; the service is destroyed, and onDestroy runs, once no
        // client is still bound.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Cancelled again here for the case where the service ends without the task being removed.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        super.onDestroy();
    }
}
