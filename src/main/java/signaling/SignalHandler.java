/*
 * Adapter between the app's SocketConnection interface and an OpenTok Session. send maps to
 * sendSignal, on fills a map from signal type to listener lists, onSignalReceived dispatches from
 * that map, and close empties the map and detaches the session's signal listener. The map is the
 * only shared state, and every access to it is synchronized on the map itself. The constructor
 * doesn't register the handler with the session, so the caller must set it as the session's signal
 * listener before signals can arrive.
 */
package signaling;

import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.SocketConnection;
import app.events.SocketMessage;

/**
 * Carries the socket messages of a video consultation over the signals of its video session: a
 * sent message becomes a signal of the message's type with the payload as its data, and a
 * received signal is handed, as its data text, to the listeners registered for its type. Signals
 * this side sent itself come back from the session too and are handed on as well: the consultation
 * applies its own state (pause, resume, stop) when its message comes back.
 */
public class SignalHandler implements SocketConnection, Session.SignalListener {

    private final Session session;

    /**
     * Maps a signal type to its listeners in registration order.
     */
    private final Map<String, List<SocketListener>> listeners = new HashMap<>();

    public SignalHandler(Session session) {
        this.session = session;
    }

    @Override
    public void send(SocketMessage message) {
        // With no type there is nothing to route by, so the message is dropped; a null payload is
        // sent as an empty string.
        if (message == null || message.type == null) return;
        session.sendSignal(message.type, message.payload == null ? "" : message.payload);
    }

    @Override
    public SocketConnection on(String event, SocketListener listener) {
        synchronized (listeners) {
            List<SocketListener> list = listeners.get(event);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(event, list);
            }
            // Duplicates are not checked, so a listener added twice for one type is called twice
            // per signal.
            list.add(listener);
        }
        // Returns this handler so registrations can be chained, as in on(a, x).on(b, y).
        return this;
    }

    @Override
    public void close() {
        synchronized (listeners) {
            listeners.clear();
        }
        // After this the session no longer delivers signals to this handler.
        session.setSignalListener(null);
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        if (type == null) return;
        List<SocketListener> targets;
        synchronized (listeners) {
            List<SocketListener> list = listeners.get(type);
            if (list == null) return;
            // The copy is taken under the lock so the listeners run outside it; a listener may
            // then call on or close without changing the list being looped over.
            targets = new ArrayList<>(list);
        }
        for (SocketListener listener : targets) {
            listener.call(data);
        }
    }
}
