/*
 * Sends media router callback events across a binder as Parcels. Each method gets a parcel from
 * newParcelWithToken, writes the event string and then the bundle through ParcelUtil, and hands
 * the parcel to transactForVoid with a transaction code for that method. Only onNotifyProgress
 * adds a trailing int. The codes and the order of the writes are the contract with the receiving
 * side, so changing either breaks how it decodes the call.
 */
package concurrent.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder proxy for the cast framework's media router callback interface. */
public final class MediaRouterCallbackProxy extends RemoteProxy implements SessionCallback {

  public MediaRouterCallbackProxy(IBinder iBinder) {
    // The descriptor string names the remote interface and goes to RemoteProxy together with the
    // binder.
    super(iBinder, "com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
  }

  @Override
  public final void onNotifyStart(String tabEvent, Bundle extrasBundle) throws RemoteException {
    Parcel parcel = newParcelWithToken();


    parcel.writeString(tabEvent);
    ParcelUtil.writeBundle(parcel, extrasBundle);


    // Across these methods each of the codes 1, 2, 3, 4 and 6 is used exactly once, so a new
    // callback needs a code that the receiver also knows.
    transactForVoid(2, parcel);

  }

  @Override
  public final void onNotifyEnd(String tabEvent, Bundle extrasBundle) throws RemoteException {
    Parcel parcel = newParcelWithToken();


    parcel.writeString(tabEvent);
    ParcelUtil.writeBundle(parcel, extrasBundle);


    transactForVoid(4, parcel);

  }

  @Override
  public final void onNotifyProgress(String tabEvent, Bundle extrasBundle, int progress) throws RemoteException {
    Parcel parcel = newParcelWithToken();


    parcel.writeString(tabEvent);
    ParcelUtil.writeBundle(parcel, extrasBundle);
    // The progress int comes after the bundle and must be read in that same position.
    parcel.writeInt(progress);

    transactForVoid(6, parcel);

  }

  @Override
  public final void onNotifyError(String tabEvent, Bundle extrasBundle) throws RemoteException {
    Parcel parcel = newParcelWithToken();


    parcel.writeString(tabEvent);
    ParcelUtil.writeBundle(parcel, extrasBundle);


    transactForVoid(3, parcel);

  }

  @Override
  public final void onNotifyCancel(String tabEvent, Bundle extrasBundle) throws RemoteException {
    Parcel parcel = newParcelWithToken();


    parcel.writeString(tabEvent);
    ParcelUtil.writeBundle(parcel, extrasBundle);


    transactForVoid(1, parcel);

  }
}
