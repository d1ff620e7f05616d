/*
 * Backs the IMediaRouter binder interface decoded in MediaRouterStub with a
 * mediarouter.MediaRouter. On API 30 and above the constructor writes discovery settings from
 * CastOptions into the router's shared global state and may install a TransferController with its
 * callback. Remote callbacks kept per route key in callbacks are notified or unregistered by the
 * two route methods. setMediaSessionCompat swaps the media session controller held in that same
 * global state.
 */
package concurrent.internal;

import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import framework.CastOptions;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class MediaRouterImpl extends MediaRouterStub {
    /**
     * Maps each RouteKey to a set of RouteCallbackHolder objects added by transaction code 1; a
     * set is created only when a key is first registered, and only transaction 11 empties the map.
     */
    public final HashMap callbacks = new HashMap();
    public final mediarouter.MediaRouter router;
    public TransferController transferController;

    public MediaRouterImpl(mediarouter.MediaRouter mediaRouter, CastOptions castOptions) {
        this.router = mediaRouter;
        if (Build.VERSION.SDK_INT >= 30) {
            boolean isOutputSwitcherEnabled = castOptions.outputSwitcherEnabled;
            boolean isTransferToLocalEnabled = castOptions.transferToLocalEnabled;
            mediarouter.DiscoveryConfig.Builder builder = new mediarouter.DiscoveryConfig.Builder();
            if (Build.VERSION.SDK_INT >= 30) {
                builder.outputSwitcher = isOutputSwitcherEnabled;
            }
            if (Build.VERSION.SDK_INT >= 30) {
                builder.transferToLocal = isTransferToLocalEnabled;
            }
            mediarouter.DiscoveryConfig config = new mediarouter.DiscoveryConfig(builder);
            mediarouter.MediaRouter.checkCallingThread();
            mediarouter.DiscoveryConfig oldConfig = mediarouter.MediaRouter.globalState.discoveryConfig;
            mediarouter.MediaRouter.globalState.discoveryConfig = config;
            // Wakes discovery only when routing is enabled and the passive-scan flag changed; a
            // missing old config counts as false, so with old null and the new passiveScan true
            // the handler is scheduled, while false leaves it alone.
            if (!(mediarouter.MediaRouter.globalState.enabled == false || (oldConfig != null && oldConfig.passiveScan) == config.passiveScan)) {
                mediarouter.DiscoveryHandler discoveryHandler = mediarouter.MediaRouter.globalState.discoveryHandler;
                discoveryHandler.mode = mediarouter.MediaRouter.globalState.pendingMode;
                // The scheduled flag keeps repeated changes from queueing more than one message 2
                // before the handler runs.
                if (!discoveryHandler.scheduled) {
                    discoveryHandler.scheduled = true;
                    discoveryHandler.handler.sendEmptyMessage(2);
                }
            }
            if (isOutputSwitcherEnabled) {
                AnalyticsLogger.logFeature(CastFeature.CAST_OUTPUT_SWITCHER_ENABLED);
            }
            if (isTransferToLocalEnabled) {
                this.transferController = new TransferController();
                TransferCallback transferCallback = new TransferCallback(this.transferController);
                mediarouter.MediaRouter.checkCallingThread();
                mediarouter.MediaRouter.globalState.transferCallback = transferCallback;
                AnalyticsLogger.logFeature(CastFeature.CAST_TRANSFER_TO_LOCAL_ENABLED);
            }
        }
    }

    /**
     * Passing null clears the session and drops the controller. The previous controller is
     * released before the new one is stored, and attachSession runs only once a non-null
     * controller is in place.
     */
    public final void setMediaSessionCompat(MediaSessionCompat mediaSessionCompat) {
        Objects.requireNonNull(this.router);
        if (mediarouter.MediaRouter.DEBUG) {
            Log.d("MediaRouter", "addMediaSessionCompat: " + mediaSessionCompat);
        }
        mediarouter.MediaRouter.globalState.mediaSession = mediaSessionCompat;
        mediarouter.MediaRouter.GlobalState.MediaSessionController mediaSessionController = null;
        if (mediaSessionCompat != null) {
            mediaSessionController = mediarouter.MediaRouter.globalState.new MediaSessionController(mediaSessionCompat);
        }
        mediarouter.MediaRouter.GlobalState.MediaSessionController oldController = mediarouter.MediaRouter.globalState.mediaSessionController;
        if (oldController != null) {
            oldController.release();
        }
        mediarouter.MediaRouter.globalState.mediaSessionController = mediaSessionController;
        if (mediaSessionController != null) {
            mediarouter.MediaRouter.globalState.attachSession();
        }
    }

    /**
     * Expects callbacks registered for routeKey through transaction 1: an unknown key makes get
     * return null and the loop throw NullPointerException. The set itself stays in the map.
     */
    public final void removeCallbacksForRoute(mediarouter.RouteKey routeKey) {
        for (mediarouter.MediaRouter.Callback callback : (Set<mediarouter.MediaRouter.Callback>) this.callbacks.get(routeKey)) {
            this.router.removeCallback(callback);
        }
    }

    /**
     * Hands every callback registered for routeKey to the router with the caller's flags; the same
     * lookup rule as removeCallbacksForRoute applies.
     */
    public final void notifyRouteCallbacksWithFlags(mediarouter.RouteKey routeKey, int i) {
        for (mediarouter.MediaRouter.Callback callback : (Set<mediarouter.MediaRouter.Callback>) this.callbacks.get(routeKey)) {
            this.router.notifyCallbackWithFlags(routeKey, callback, i);
        }
    }
}
