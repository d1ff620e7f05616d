// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. There is no video service to reach, so connect() ends in an error
// reported through SessionListener.onError; a session never connects, never receives streams and
// never receives signals.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    /** Message of the error every connect attempt ends with. */
    public static final String NO_SERVICE_MESSAGE =
            "No video service is available: the OpenTok SDK is not part of this build";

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

    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        this.archiveListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    /**
     * Tries to connect. As in the SDK the outcome arrives later on the main thread; here it is
     * always SessionListener.onError with ConnectionFailed, since no video service exists.
     */
    public void connect(String token) {
        final OpentokError error = new OpentokError(OpentokError.Domain.SessionErrorDomain,
                OpentokError.ErrorCode.ConnectionFailed.getErrorCode(), NO_SERVICE_MESSAGE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) sessionListener.onError(Session.this, error);
            }
        });
    }

    /** The session never connects, so there is nothing to leave and no onDisconnected follows. */
    public void disconnect() {
    }

    /** This client's connection; null while not connected, which here is always. */
    public Connection getConnection() {
        return null;
    }

    /** Publishing needs a connected session: the publisher's listener gets an error. */
    public void publish(final PublisherKit publisher) {
        publisher.session = this;
        final OpentokError error = new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                OpentokError.ErrorCode.SessionDisconnected.getErrorCode(), "Session is not connected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onError(publisher, error);
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        if (publisher.session == this) publisher.session = null;
    }

    /** Subscribing needs a connected session: the subscriber's listener gets an error. */
    public void subscribe(final SubscriberKit subscriber) {
        final OpentokError error = new OpentokError(OpentokError.Domain.SubscriberErrorDomain,
                OpentokError.ErrorCode.SessionDisconnected.getErrorCode(), "Session is not connected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (subscriber.getSubscriberListener() != null) subscriber.getSubscriberListener().onError(subscriber, error);
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
    }

    /**
     * Signals go to the other clients of a connected session. This session never connects, so a
     * signal has no one to reach and is dropped; the signal listener never hears of any.
     */
    public void sendSignal(String type, String data) {
    }

    public void sendSignal(String type, String data, Connection connection) {
    }

    public void sendSignal(String type, String data, boolean retryAfterReconnect) {
    }

    public void sendSignal(String type, String data, Connection connection, boolean retryAfterReconnect) {
    }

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
