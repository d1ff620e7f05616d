/*
 * Adapts an OpenTok Session to the Socket interface by sending messages as session signals and
 * routing incoming signals to listeners keyed by signal type. onReceivingMessage fills a map that
 * onSignalReceived reads. A signal whose type has no listener yet is only logged. open and close
 * do nothing, because the session arrives already built.
 */
package com.privonex.health.hp.managers.socket.SocketImpl;

import com.privonex.health.hp.managers.socket.Credentials;
import com.privonex.health.hp.managers.socket.Message;
import com.privonex.health.hp.managers.socket.Socket;
import com.privonex.health.hp.managers.utils.Log;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashMap;
import java.util.Map;

public class OpenTokSignal implements Session.SignalListener, Socket {

    private String TAG = "OpenTokSignal";
    private Session session;
    /**
     * Keyed by signal type. A second registration for the same topic replaces the first, so each
     * type has at most one listener.
     */
    private Map<String, Listener> receivers;

    public OpenTokSignal(Session session) {
        this.session = session;
        receivers = new HashMap<>();
    }

    @Override
    public final void open(Credentials credentials) {

    }

    @Override
    public void close() {

    }

    @Override
    public void sendMessage(Message message) {

        // Chooses one of four sendSignal overloads by which of the retry flag and the connection
        // id are null. For example, a set connection id with a null flag selects the targeted
        // overload that takes no retry argument.
        if (message.isRetryAfterReconnect() == null && message.getConnectionId() == null) {
            session.sendSignal(message.getType(), message.getMessage());
        } else if (message.isRetryAfterReconnect() == null && message.getConnectionId() != null) {

            // The connection id is loosely typed, so it is checked before the cast and a clear
            // IllegalArgumentException is raised instead of a ClassCastException.
            if (!(message.getConnectionId() instanceof Connection)) {
                throw new IllegalArgumentException("connectionId must be an instance of com.opentok.android.Connection");
            }
            session.sendSignal(message.getType(), message.getMessage(), (Connection) message.getConnectionId());
        } else if (message.isRetryAfterReconnect() != null && message.getConnectionId() == null) {
            session.sendSignal(message.getType(), message.getMessage(), message.isRetryAfterReconnect());
        } else {
            if (!(message.getConnectionId() instanceof Connection)) {
                throw new IllegalArgumentException("connectionId must be an instance of com.opentok.android.Connection");
            }
            session.sendSignal(message.getType(), message.getMessage(), (Connection) message.getConnectionId(), message.isRetryAfterReconnect());
        }
    }

    @Override
    public Socket onReceivingMessage(String topic, Listener listener) {
        // Rejects null, empty or whitespace-only topics and null listeners. The topic is stored
        // untrimmed.
        if (topic == null || topic.trim().isEmpty() || listener == null) {
            throw new IllegalArgumentException();
        }
        receivers.put(topic, listener);
        return this;
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        Log.d(TAG, type + " - " + data);
        // A signal whose type has no registered listener is logged and then dropped.
        if (receivers.containsKey(type)) {
            receivers.get(type).call(data, connection);
        }
    }
}
