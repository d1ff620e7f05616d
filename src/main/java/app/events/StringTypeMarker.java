/*
 * Memberless marker that tags a handler's payload type as String; EventHandler only checks that it
 * is non-null.
 */
package app.events;

public final class StringTypeMarker implements SocketHandlers.TypeMarker<String> {
}
