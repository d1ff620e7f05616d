/*
 * Forwards an incoming socket event to the current activity on the UI thread, but only while the
 * app is in the foreground; events that arrive otherwise are dropped. If the activity's exact
 * class is among the targets, it receives the first argument as a SocketMessage under the event
 * name, which the constructor always sets to "test". Any other activity is asked to show an in-app
 * notification instead.
 */
package app.events;

import app.base.BaseActivity;
import com.privonex.health.hp.controller.AppController;

import java.util.Arrays;
import java.util.Objects;

public final class EventHandler implements SocketConnection.SocketListener {
    public final SocketHandlers owner;
    public final Class[] targets;
    public final String eventName;
    public final SocketHandlers.TypeMarker marker;

    public EventHandler(SocketHandlers owner, Class[] targets, SocketHandlers.TypeMarker marker) {
        this.owner = owner;
        this.targets = targets;
        this.marker = marker;
        eventName = "test";
    }

    @Override
    public final void call(Object... args) {
        AppController.getInstance();
        if (AppController.isAppInForeground) {
            BaseActivity a = AppController.getInstance().getCurrentBaseActivity();
            a.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Throws if the first argument is null or not a SocketMessage.
                    Objects.requireNonNull((SocketMessage) args[0]);

                    // contains compares classes by equality, so a subclass of a target activity
                    // takes the notification branch.
                    if (Arrays.asList(targets).contains(a.getClass())) {
                        a.onReceivingSocketMessage(eventName, (SocketMessage) args[0]);
                    } else {
                        Objects.requireNonNull((StringTypeMarker) marker);
                        a.showInAppNotification(null);
                    }
                }
            });
        }
    }
}
