/*
 * Holds transfer state on API 30 and above: pending routes, the current CastSession, a task, a
 * session manager and an int state starting at 0.
 */
package concurrent.internal;

import android.annotation.TargetApi;

import common.ThreadUtils;
import framework.CastSession;
import framework.RemoteSession;
import framework.SessionBase;
import media.SessionManager;

import java.util.HashSet;

@TargetApi(30)
public final class TransferController {
    public static final app.cast.Logger2 LOGGER = new app.cast.Logger2("TransferController");
    public final HashSet pendingRoutes = new HashSet();
    public CastSession session;
    public Task<Void> task;
    public SessionManager sessionManager;
    public int state = 0;

    /**
     * A null session makes this a no-op with no thread check; otherwise it must run on the main
     * thread, and only a RemoteSession backing has its listener cleared.
     */
    public final void clearSessionListener() {
        CastSession castSession = this.session;
        if (castSession != null) {
            ThreadUtils.assertMainThread();
            SessionBase sessionImpl = castSession.getSessionBase();
            RemoteSession remoteSession = sessionImpl != null && (sessionImpl instanceof RemoteSession) ? (RemoteSession) sessionImpl : null;
            if (remoteSession != null) {
                remoteSession.sessionListener = null;
            }
        }
    }
}
