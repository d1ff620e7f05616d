package app.events;

import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import java.util.HashMap;

/**
 * Maps socket event names to handlers that are subscribed when a SocketManager is built with this
 * config.
 */
public final class SocketHandlers {
    public String tag = SocketHandlers.class.getSimpleName();

    public HashMap handlers = new HashMap<>();

    //1. register all events that needs to be bind to socket in this class with the respective classes need to be notified.
    //2. To bind these events add the config reference to the builder class.
    {
        // Activities in this list get the event directly; any other visible activity shows an
        // in-app notification.
        Class[] notifyContexts = {PatientDetailsActivity.class, VirtualPracticeDashboard.class};
        handlers.put("test", new EventHandler(this, notifyContexts, new StringTypeMarker()));
    }

    /**
     * Marker that carries only the payload type of a handler.
     */
    public interface TypeMarker<T> {
    }
}
