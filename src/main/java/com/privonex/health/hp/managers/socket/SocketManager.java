/*
 * Wraps a Socket supplied through its Builder and forwards send, listen and close calls to it. At
 * construction it registers every listener from an ApplicationSocketHandler on that socket. open
 * connects on a new thread named "socket", and only when the device reports a connection;
 * otherwise it returns without doing anything.
 */
package com.privonex.health.hp.managers.socket;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.managers.utils.Utils;

import java.util.Map;

public class SocketManager {
    private Socket socket;

    /**
     * A null builder leaves socket null; if the builder has a handler with entries, it must also
     * have a socket, because each entry is registered on it immediately.
     */
    private SocketManager(Builder builder) {
        if (builder == null) {
            return;
        }
        socket = builder.getSocket();
        initHandler(builder.getHandler());
    }

    private void initHandler(ApplicationSocketHandler handler) {
        if(handler == null || handler.getHandlers() == null){
            return;
        }
        Map<String, Socket.Listener> handlers = handler.getHandlers();
        if(handlers == null || handlers.isEmpty()){
            return;
        }

        for (Map.Entry<String, Socket.Listener> stringListenerEntry : handlers.entrySet()) {
            onReceivingMessage(stringListenerEntry.getKey(), stringListenerEntry.getValue());
        }
    }

    public void sendMessage(Message message){
        // sendMessage, onReceivingMessage and close all need the builder to have set a socket.
        socket.sendMessage(message);
    }
    public void onReceivingMessage(String messageType, Socket.Listener listener){
        socket.onReceivingMessage(messageType, listener);
    }

    public void open(final Credentials credentials){
        if(Utils.isConnectingToInternet(AppController.getAppContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // socket.open runs on the new thread, so any listener it triggers starts
                    // there; the ApplicationSocketHandler listeners switch to the UI thread
                    // themselves.
                    socket.open(credentials);
                }
            }, "socket").start();
        }
    }
    public void close(){ socket.close(); }

    /**
     * Both fields start null; with no handler set, build registers no listeners.
     */
    public static final class Builder {
        private Socket socket;
        private ApplicationSocketHandler handler;

        public Builder setSocket(Socket socket){
            this.socket = socket;
            return this;
        }

        public Builder setHandler(ApplicationSocketHandler handler){
            this.handler = handler;
            return this;
        }

        public SocketManager build(){
            return new SocketManager(this);
        }

        private Socket getSocket() {
            return socket;
        }

        public ApplicationSocketHandler getHandler() {
            return handler;
        }
    }
}
