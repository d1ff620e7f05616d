/*
 * Carries one socket message as a type string and a payload string.
 */
package app.events;

public final class SocketMessage {
    public String type;
    public String payload;
}
