/*
 * Satisfies the Socket interface with methods that do no work: the constructor does not keep its
 * URL, open, sendMessage and close return at once, and listener registration stores nothing.
 */
package com.privonex.health.hp.managers.socket.SocketImpl;

import com.privonex.health.hp.managers.socket.Credentials;
import com.privonex.health.hp.managers.socket.Message;
import com.privonex.health.hp.managers.socket.Socket;

public class AtmosphereSocket implements Socket {

    public AtmosphereSocket(String url) {
    }

    @Override
    public void open(Credentials credentials) {

    }

    @Override
    public void sendMessage(Message message) {

    }

    @Override
    public Socket onReceivingMessage(String topic, Listener listener) {
        return this;
    }

    @Override
    public void close() {

    }

}
