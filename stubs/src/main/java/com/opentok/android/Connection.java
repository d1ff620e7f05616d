// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. Session.connect gives a session its connection; signals name the sender's.
package com.opentok.android;

/** One client's connection to a session. */
public class Connection {
    private final String connectionId;
    private final String data;
    private final long creationTime;

    protected Connection(String connectionId, String data, long creationTime) {
        this.connectionId = connectionId;
        this.data = data;
        this.creationTime = creationTime;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }

    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Connection && connectionId != null
                && connectionId.equals(((Connection) other).connectionId);
    }

    @Override
    public int hashCode() {
        return connectionId == null ? 0 : connectionId.hashCode();
    }
}
