/*
 * Decodes IMediaRouter binder transactions by code and forwards each to the MediaRouterImpl that
 * every handled code casts this to. Route arguments arrive as a Bundle turned into a RouteKey,
 * while route ids arrive as strings matched against router.getRoutes(). Callback registrations
 * accumulate in the impl's callbacks map, and notify and removal work is forced onto the main
 * looper. Codes with no result fall through to one shared reply, while query codes write their own
 * reply and return early.
 */
package concurrent.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class MediaRouterStub extends BinderStub implements MediaRouterInterface {
    public MediaRouterStub() {
        super("com.google.android.gms.cast.framework.internal.IMediaRouter");
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2) {
        String id;
        IInterface queryLocalInterface;
        boolean routeCallbackService;
        boolean foundMatch;
        boolean defaultRoute;
        // Unknown codes return false from the default branch; each handled code returns true.
        switch (code) {
            case 1:
                Bundle parcelable = ParcelUtil.readParcelable(parcel, Bundle.CREATOR);
                IBinder readStrongBinder = parcel.readStrongBinder();
                // A null binder yields a null callback; a binder whose local interface is already
                // a SessionCallback in this process is used directly, and any other binder is
                // wrapped in MediaRouterCallbackProxy.
                SessionCallback mediaRouterCallback = readStrongBinder != null ? (readStrongBinder == null || !((queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.cast.framework.internal.IMediaRouterCallback")) instanceof SessionCallback)) ? new MediaRouterCallbackProxy(readStrongBinder) : (SessionCallback) queryLocalInterface : null;
                MediaRouterImpl self = (MediaRouterImpl) this;
                mediarouter.RouteKey route = mediarouter.RouteKey.fromBundle(parcelable);
                // Creates the route's set on first registration, so later lookups in
                // removeCallbacksForRoute and notifyRouteCallbacksWithFlags find an entry.
                if (!self.callbacks.containsKey(route)) {
                    self.callbacks.put(route, new HashSet());
                }
                ((Set) self.callbacks.get(route)).add(new RouteCallbackHolder(mediaRouterCallback));
                break;
            case 2:
                Bundle parcelable2 = ParcelUtil.readParcelable(parcel, Bundle.CREATOR);
                int routeCallbackService2 = parcel.readInt();
                MediaRouterImpl self2 = (MediaRouterImpl) this;
                mediarouter.RouteKey route2 = mediarouter.RouteKey.fromBundle(parcelable2);
                // Router work runs on the main looper: called there it runs inline, otherwise it
                // is posted, and the reply below is then written before the posted work runs, so
                // the caller never sees its failure.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    self2.notifyRouteCallbacksWithFlags(route2, routeCallbackService2);
                } else {
                    new MainThreadHandler(Looper.getMainLooper()).post(new NotifyFlagsRunnable(self2, route2, routeCallbackService2));
                }
                break;
            case 3:
                MediaRouterImpl self3 = (MediaRouterImpl) this;
                Bundle parcelable3 = ParcelUtil.readParcelable(parcel, Bundle.CREATOR);
                mediarouter.RouteKey route3 = mediarouter.RouteKey.fromBundle(parcelable3);
                // Same main-looper rule as code 2, here for unregistering the route's callbacks.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    self3.removeCallbacksForRoute(route3);
                } else {
                    new MainThreadHandler(Looper.getMainLooper()).post(() -> self3.removeCallbacksForRoute(route3));
                }
                break;
            case 4:
                Bundle parcelable4 = ParcelUtil.readParcelable(parcel, Bundle.CREATOR);
                int routeCallbackService3 = parcel.readInt();
                // The int read after the bundle is passed as the flags argument; the result goes
                // back as 1 or 0.
                routeCallbackService = ((MediaRouterImpl) this).router.isRouteSupported(mediarouter.RouteKey.fromBundle(parcelable4), routeCallbackService3);
                parcel2.writeNoException();
                parcel2.writeInt(routeCallbackService ? 1 : 0);
                return true;
            case 5:
                String id2 = parcel.readString();
                MediaRouterImpl self4 = (MediaRouterImpl) this;
                mediarouter.MediaRouter mediaRouter = self4.router;
                // Selects only the first route whose id equals the given string; no match,
                // including a null id, selects nothing and still replies without error.
                Iterator<mediarouter.MediaRouter.RouteInfo> it = mediaRouter.getRoutes().iterator();
                while (true) {
                    if (it.hasNext()) {
                        mediarouter.MediaRouter.RouteInfo next = it.next();
                        if (next.id.equals(id2)) {
                            self4.router.selectRoute(next);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            case 6:
                mediarouter.MediaRouter mediaRouter2 = ((MediaRouterImpl) this).router;
                Objects.requireNonNull(mediaRouter2);
                mediarouter.MediaRouter.checkCallingThread();
                // Selects whatever global state reports from getDefaultRoute, after the router's
                // calling-thread check.
                mediaRouter2.selectRoute(mediarouter.MediaRouter.globalState.getDefaultRoute());
                break;
            case 7:
                MediaRouterImpl self5 = (MediaRouterImpl) this;
                Objects.requireNonNull(self5.router);
                mediarouter.MediaRouter.checkCallingThread();
                mediarouter.MediaRouter.RouteInfo defaultRoutes = mediarouter.MediaRouter.globalState.getDefaultRoute();
                // Replies 1 only when a default route exists and the selected route's id equals
                // its id; a null default gives 0 without reading the selected route.
                if (defaultRoutes == null || !self5.router.getSelectedRoute().id.equals(defaultRoutes.id)) {
                    defaultRoute = false;
                    parcel2.writeNoException();
                    int i = ParcelUtil.defaultFlags;
                    parcel2.writeInt(defaultRoute ? 1 : 0);
                    return true;
                }
                defaultRoute = true;
                parcel2.writeNoException();
                int i2 = ParcelUtil.defaultFlags;
                parcel2.writeInt(defaultRoute ? 1 : 0);
                return true;
            case 8:
                String id3 = parcel.readString();
                // Replies with the extras of the first route whose id matches, or a null Bundle
                // when none does.
                Iterator<mediarouter.MediaRouter.RouteInfo> it2 = ((MediaRouterImpl) this).router.getRoutes().iterator();
                Bundle bundle = null;
                while (true) {
                    if (it2.hasNext()) {
                        mediarouter.MediaRouter.RouteInfo next2 = it2.next();
                        if (next2.id.equals(id3)) {
                            bundle = next2.extras;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                parcel2.writeNoException();
                ParcelUtil.writeParcelable(parcel2, bundle);
                return true;
            case 9:
                id = ((MediaRouterImpl) this).router.getSelectedRoute().id;
                parcel2.writeNoException();
                parcel2.writeString(id);
                return true;
            case 10:
                parcel2.writeNoException();
                // Replies with a fixed integer constant and reads nothing from the request.
                parcel2.writeInt(12451000);
                return true;
            case 11:
                MediaRouterImpl self6 = (MediaRouterImpl) this;
                // Unregisters every held callback from the router before clearing the map, so none
                // stays attached once its holder is forgotten.
                Iterator it3 = self6.callbacks.values().iterator();
                while (it3.hasNext()) {
                    Iterator it4 = ((Set) it3.next()).iterator();
                    while (it4.hasNext()) {
                        self6.router.removeCallback((mediarouter.MediaRouter.Callback) it4.next());
                    }
                }
                self6.callbacks.clear();
                break;
            case 12:
                MediaRouterImpl self7 = (MediaRouterImpl) this;
                Objects.requireNonNull(self7.router);
                mediarouter.MediaRouter.checkCallingThread();
                // Unlike code 7, reads the defaultRoute field of global state directly instead of
                // calling getDefaultRoute; the comparison and the 1 or 0 reply are otherwise the
                // same.
                mediarouter.MediaRouter.RouteInfo defaultRoutes2 = mediarouter.MediaRouter.globalState.defaultRoute;
                if (defaultRoutes2 == null || !self7.router.getSelectedRoute().id.equals(defaultRoutes2.id)) {
                    foundMatch = false;
                    parcel2.writeNoException();
                    int i3 = ParcelUtil.defaultFlags;
                    parcel2.writeInt(foundMatch ? 1 : 0);
                    return true;
                }
                foundMatch = true;
                parcel2.writeNoException();
                int i4 = ParcelUtil.defaultFlags;
                parcel2.writeInt(foundMatch ? 1 : 0);
                return true;
            case 13:
                int intExtra = parcel.readInt();
                ((MediaRouterImpl) this).router.setScanMode(intExtra);
                break;
            default:
                return false;
        }
        // Shared reply for codes 1, 2, 3, 5, 6, 11 and 13, which return no value.
        parcel2.writeNoException();
        return true;
    }
}
