// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. No video arrives: the view is a plain View.
package com.opentok.android;

import android.content.Context;
import android.view.View;

/** Receives one stream of a session. */
public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError exception);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    protected final Context context;
    private final Stream stream;
    private final BaseVideoRenderer renderer;
    /**
     * Nothing here ever calls this listener or the video listener below, unlike the OpenTok SDK,
     * which reports connection, disconnection and errors to the subscriber listener.
     */
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;

    protected SubscriberKit(Context context, Stream stream) {
        this.context = context;
        this.stream = stream;
        this.renderer = new PlainVideoRenderer(context);
    }

    public Stream getStream() {
        return stream;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    public SubscriberListener getSubscriberListener() {
        return subscriberListener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public View getView() {
        return renderer.getView();
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }
}
