/*
 * Plain mutable holder for one session's ids, type, sender count and version; every instance's
 * startTime defaults to the static startTimeMillis, which is read once at class initialization.
 */
package concurrent.internal;

import app.cast.Logger2;

public final class ApplicationAnalyticsSession {
    public static final Logger2 LOGGER = new Logger2("ApplicationAnalyticsSession");
    public static long startTimeMillis = System.currentTimeMillis();
    public String applicationId;
    public String receiverId;
    public String sessionId;
    public int sessionType;
    public int senderCount;
    public String senderId;
    public int sessionVersion = 1;
    public long startTime = startTimeMillis;
}
