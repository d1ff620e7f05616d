/*
 * Wraps a SocketConnection and, at construction, subscribes every handler in the builder's
 * SocketHandlers map to that socket under its event name; emit sends messages through the same
 * socket.
 */
package app.events;

import java.util.Map;

public final class SocketManager {
    public SocketConnection socket;

    public SocketManager(Builder builder) {
        socket = builder.socket;
        if (builder.config != null) {
            // A null config, or a null or empty map, skips subscription without error.
            if (builder.config.handlers == null || builder.config.handlers.isEmpty()) return;
            for (Object event : builder.config.handlers.entrySet()) {
                // The cast is unchecked, so a key or value of the wrong type fails with
                // ClassCastException only when passed to subscribe. builder.socket must be set
                // before this loop, or subscribe throws NullPointerException.
                Map.Entry<String, SocketConnection.SocketListener> handler = (Map.Entry<String, SocketConnection.SocketListener>) event;
                subscribe(handler.getKey(), handler.getValue());
            }
        }
    }

    public static final class Builder {
        public SocketConnection socket;
        public SocketHandlers config;
    }

    public final void subscribe(String eventName, SocketConnection.SocketListener listener) {
        socket.on(eventName, listener);
    }

    /**
     * Initiate a message.
     */
    public final void emit(SocketMessage msg) {
        socket.send(msg);
    }
}
