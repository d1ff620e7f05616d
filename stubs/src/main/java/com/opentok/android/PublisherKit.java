// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. Nothing is captured or sent: the view is a plain View; publishing into a
// connected session gives it a stream (see Session).
package com.opentok.android;

import android.content.Context;
import android.view.View;

/** Publishes the local audio and video into a session. */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError exception);
    }

    protected final Context context;
    private final String name;
    private final BaseVideoRenderer renderer;
    private PublisherListener publisherListener;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    Session session;

    protected PublisherKit(Context context, String name) {
        this.context = context;
        this.name = name;
        this.renderer = new PlainVideoRenderer(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public PublisherListener getPublisherListener() {
        return publisherListener;
    }

    public String getName() {
        return name;
    }

    public void setPublishAudio(boolean publishAudio) {
        // Only the flag changes here, and no other client is told; in the SDK, changing it on a
        // published publisher reaches the other clients through onStreamHasAudioChanged.
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean getPublishVideo() {
        return publishVideo;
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

    /** The session this publisher was handed to with Session.publish, or null. */
    public Session getSession() {
        return session;
    }

    /**
     * Stands for an internal SDK callback (obfuscated name in the shipped SDK) that passes a
     * message to a publisher's native side; there is no native side here, so it does nothing.
     */
    public static void n(PublisherKit publisher, String message) {
    }

    /**
     * Stands for an internal SDK callback (obfuscated name in the shipped SDK) run against the
     * app context to set up capture; there is no capturer here, so it does nothing.
     */
    public static void j(Context context) {
    }
}
