/*
 * Connects a Session to SocketConnection. send sends a message's type and payload as a session
 * signal, and on registers one listener per event name. Incoming signals are matched by type
 * against the registered listeners, and the matching listener gets the data and the sender.
 * Signals whose type has no listener are dropped, and close leaves the session open.
 */
package signal;

import com.opentok.android.Connection;
import com.opentok.android.Session;

import app.events.SocketConnection;
import app.events.SocketMessage;

import java.util.HashMap;

public final class SessionSignalSink implements Session.SignalListener, SocketConnection {
	@Override
	public final void send(final SocketMessage message) {
		this.session.sendSignal(message.type, message.payload);
	}

	public SessionSignalSink(final Session session) {
		this.session = session;
		this.listeners = new HashMap();
	}

	@Override
	public final SocketConnection on(final String event, final SocketConnection.SocketListener listener) {
		if (event == null) throw new IllegalArgumentException();
		if (event.trim().isEmpty()) throw new IllegalArgumentException();
		if (listener == null) throw new IllegalArgumentException();

		// A second listener for the same event replaces the first; only one listener per event is
		// kept.
		this.listeners.put(event, listener);
		return this;
	}

	@Override
	public final void close() {
		//no-op
	}

	@Override
	public final void onSignalReceived(final Session session, final String type, final String data, final Connection sender) {
		//dispatch
		if (this.listeners.containsKey(type)) {
			((SocketConnection.SocketListener)this.listeners.get(type)).call(data, sender);
		}
	}

	public Session session;
	public HashMap listeners;
}
