package app.events;

/**
 * Interface for both listening and sending messages on socket.
 */
public interface SocketConnection {
    void send(SocketMessage message);

    SocketConnection on(String event, SocketListener listener);

    void close();

    interface SocketListener {
        void call(Object... args);
    }
}
