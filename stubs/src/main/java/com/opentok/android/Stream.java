// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. A stream carries no media: Session.publish makes one, and the other sessions
// with the same session id receive it.
package com.opentok.android;

/** A media stream published into a session by one connection. */
public class Stream {

    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen,
        StreamVideoTypeCustom
    }

    private final String streamId;
    private final String name;
    private final Connection connection;
    private final boolean hasAudio;
    private final boolean hasVideo;
    private final StreamVideoType videoType;

    protected Stream(String streamId, String name, Connection connection, boolean hasAudio, boolean hasVideo,
            StreamVideoType videoType) {
        this.streamId = streamId;
        this.name = name;
        this.connection = connection;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.videoType = videoType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public StreamVideoType getStreamVideoType() {
        return videoType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Stream && streamId != null && streamId.equals(((Stream) other).streamId);
    }

    @Override
    public int hashCode() {
        return streamId == null ? 0 : streamId.hashCode();
    }
}
