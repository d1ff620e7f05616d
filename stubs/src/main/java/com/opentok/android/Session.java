// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. A plain stand-in with no media: connect() with a token connects (there is no
// video service, so the token isn't checked), publishing gives the session a stream of its own, and
// the sessions built with the same session id in one process see each other's streams and signals, as
// the clients of one OpenTok session do. disconnect() drops the session's streams. Every callback
// comes later on the main thread, as in the SDK.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A video session: connects with a token, publishes, subscribes and carries signals. */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError exception);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);

        void onArchiveStopped(Session session, String id);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        final Context context;
        final String apiKey;
        final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(this);
        }
    }

    /** The connected sessions of this process by session id: the clients of one session. */
    private static final Map<String, List<Session>> ROOMS = new HashMap<>();
    private static int nextId = 1;

    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SessionListener sessionListener;
    private StreamPropertiesListener streamPropertiesListener;
    private ReconnectionListener reconnectionListener;
    private ArchiveListener archiveListener;
    private SignalListener signalListener;
    private boolean paused;
    private Connection connection;
    /** This session's own streams by the publisher that made them. */
    private final Map<PublisherKit, Stream> published = new LinkedHashMap<>();

    protected Session(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
        this.sessionId = builder.sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        this.streamPropertiesListener = listener;
    }

    /**
     * These listeners, like the stream properties and archive ones, are kept but never called
     * here, because no reconnection, archive or stream property event ever happens.
     */
    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        this.archiveListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    /** Connects: onConnected, then onStreamReceived for each stream the session's other clients publish. */
    public void connect(String token) {
        synchronized (ROOMS) {
            if (connection != null) return;
            connection = new Connection("connection-" + nextId++, "", System.currentTimeMillis());
            room().add(this);
        }
        post(() -> {
            if (sessionListener != null) sessionListener.onConnected(this);
            for (Session other : others()) {
                for (Stream stream : other.streams()) {
                    if (sessionListener != null) sessionListener.onStreamReceived(this, stream);
                }
            }
        });
    }

    /** Leaves the session: its streams are dropped at the other clients, then onDisconnected. */
    public void disconnect() {
        final List<Stream> gone;
        final List<Session> others;
        synchronized (ROOMS) {
            if (connection == null) return;
            others = others();
            gone = streams();
            published.clear();
            room().remove(this);
            connection = null;
        }
        post(() -> {
            for (Session other : others) {
                for (Stream stream : gone) other.streamDropped(stream);
            }
            if (sessionListener != null) sessionListener.onDisconnected(this);
        });
    }

    /** This client's connection; null while not connected. */
    public Connection getConnection() {
        return connection;
    }

    /** Gives the session a stream of the publisher's: onStreamCreated, and onStreamReceived at the other clients. */
    public void publish(final PublisherKit publisher) {
        publisher.session = this;
        if (connection == null) {
            final OpentokError error = new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                    OpentokError.ErrorCode.SessionDisconnected.getErrorCode(), "Session is not connected");
            post(() -> {
                if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onError(publisher, error);
            });
            return;
        }
        final Stream stream;
        synchronized (ROOMS) {
            stream = new Stream("stream-" + nextId++, publisher.getName(), connection, publisher.getPublishAudio(),
                    publisher.getPublishVideo(), Stream.StreamVideoType.StreamVideoTypeCamera);
            published.put(publisher, stream);
        }
        final List<Session> others = others();
        post(() -> {
            if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onStreamCreated(publisher, stream);
            for (Session other : others) {
                if (other.sessionListener != null) other.sessionListener.onStreamReceived(other, stream);
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        if (publisher.session == this) publisher.session = null;
        final Stream stream;
        synchronized (ROOMS) {
            stream = published.remove(publisher);
        }
        if (stream == null) return;
        final List<Session> others = others();
        post(() -> {
            if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onStreamDestroyed(publisher, stream);
            for (Session other : others) other.streamDropped(stream);
        });
    }

    /** Subscribing to a stream the session can see connects the subscriber; any other gets an error. */
    public void subscribe(final SubscriberKit subscriber) {
        boolean visible = false;
        for (Session other : others()) visible |= other.streams().contains(subscriber.getStream());
        final boolean ok = connection != null && visible;
        post(() -> {
            if (subscriber.getSubscriberListener() == null) return;
            if (ok) {
                subscriber.getSubscriberListener().onConnected(subscriber);
            } else {
                subscriber.getSubscriberListener().onError(subscriber, new OpentokError(OpentokError.Domain.SubscriberErrorDomain,
                        OpentokError.ErrorCode.SessionDisconnected.getErrorCode(), "The stream is not in this session"));
            }
        });
    }

    /**
     * Does nothing here, whereas the SDK stops the subscriber's stream.
     */
    public void unsubscribe(SubscriberKit subscriber) {
    }

    /** A signal reaches every connected client of the session, this one included. */
    public void sendSignal(String type, String data) {
        sendSignal(type, data, null, false);
    }

    public void sendSignal(String type, String data, Connection connection) {
        sendSignal(type, data, connection, false);
    }

    public void sendSignal(String type, String data, boolean retryAfterReconnect) {
        sendSignal(type, data, null, retryAfterReconnect);
    }

    /** With a connection, only that client gets the signal. Nothing is sent while not connected. */
    public void sendSignal(final String type, final String data, Connection to, boolean retryAfterReconnect) {
        // retryAfterReconnect is ignored here, since this stub never reconnects and so has nothing
        // to retry after.
        final Connection from = connection;
        if (from == null) return;
        final List<Session> clients;
        synchronized (ROOMS) {
            clients = new ArrayList<>(room());
        }
        post(() -> {
            for (Session client : clients) {
                if ((to == null || to.equals(client.connection)) && client.signalListener != null) {
                    client.signalListener.onSignalReceived(client, type, data, from);
                }
            }
        });
    }

    private void streamDropped(Stream stream) {
        if (sessionListener != null) sessionListener.onStreamDropped(this, stream);
    }

    private List<Session> room() {
        List<Session> room = ROOMS.get(sessionId);
        if (room == null) ROOMS.put(sessionId, room = new ArrayList<>());
        return room;
    }

    private List<Session> others() {
        synchronized (ROOMS) {
            List<Session> others = new ArrayList<>(room());
            others.remove(this);
            return others;
        }
    }

    private List<Stream> streams() {
        synchronized (ROOMS) {
            return new ArrayList<>(published.values());
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Only sets a flag here; the SDK's onPause also pauses the video of the session's publisher
     * and subscribers.
     */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
