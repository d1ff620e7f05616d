/*
 * Mutable outgoing socket message. Type and text come from the two-argument constructor or from
 * the chained setters, and the optional connection id and retry flag default to null.
 */
package com.privonex.health.hp.managers.socket;

/**
 * A message sent over a Socket: its type (topic), its text, and optionally the connection it is
 * addressed to and whether to retry after a reconnect. Setters return this so a message can be
 * built in one chained expression.
 */
public class Message {
    private String type;
    private String message;
    /**
     * Typed Object, so any kind of id the socket uses can be stored; nothing here checks its type.
     */
    private Object connectionId;
    /**
     * Boxed so that null can mean unset, as distinct from an explicit false.
     */
    private Boolean retryAfterReconnect;

    public Message() {
    }

    /**
     * Neither argument is checked, so a null type or text is kept as given.
     */
    public Message(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Message setType(String type) {
        this.type = type;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Message setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The receiving connection, or null to send to the whole session.
     */
    public Object getConnectionId() {
        return connectionId;
    }

    public Message setConnectionId(Object connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    /**
     * Null leaves the socket's default.
     */
    public Boolean isRetryAfterReconnect() {
        return retryAfterReconnect;
    }

    public Message setRetryAfterReconnect(Boolean retryAfterReconnect) {
        this.retryAfterReconnect = retryAfterReconnect;
        return this;
    }
}
