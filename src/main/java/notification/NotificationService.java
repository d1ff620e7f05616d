/*
 * Service whose only work happens in onTaskRemoved: it cancels every notification the app has
 * posted and then stops itself. onBind returns null, so the service can be started but not bound.
 */
package notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the dashboard when it is destroyed, after the app has been marked closed. It stays
 * until the user removes the app's task, then clears the app's notifications, whose deep links
 * would otherwise open a closed app, and stops itself.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system once it has been stopped or killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes all of this app's notifications, not only those of one channel or
            // id.
            manager.cancelAll();
        }
        // Stopping here ends the service without any other component having to stop it.
        stopSelf();
    }
}
