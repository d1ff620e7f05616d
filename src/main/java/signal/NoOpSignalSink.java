/*
 * SocketConnection that ignores everything: send and close do nothing, and on returns this without
 * keeping the listener.
 */
package signal;

import app.events.SocketConnection;
import app.events.SocketMessage;

public final class NoOpSignalSink implements SocketConnection {
	@Override
	public final void send(final SocketMessage message) {
	}

	@Override
	public final SocketConnection on(final String event, final SocketConnection.SocketListener listener) {
		return this;
	}

	@Override
	public final void close() {
	}
}
