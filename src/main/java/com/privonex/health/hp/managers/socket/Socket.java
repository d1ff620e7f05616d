/*
 * Transport contract used by SocketManager: open with credentials, register a listener per message
 * type, send messages and close.
 */
package com.privonex.health.hp.managers.socket;

public interface Socket {
    public void sendMessage(Message message);
    public Socket onReceivingMessage(String type, Listener listener);
    public void open(Credentials credentials);
    public void close();

    public interface Listener {
        void call(Object... args);
    }
}
