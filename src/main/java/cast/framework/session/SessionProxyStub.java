/*
 * Binder receiver that forwards session proxy transactions to the StringTrimUtils session held by
 * SessionProxyImpl. onTransact maps each code to one call: lifecycle callbacks get a Bundle read
 * from the parcel, one sets the active state, one returns the session's time and one returns a
 * fixed constant. The casts require this object to be a SessionProxyImpl.
 */
package cast.framework.session;

import android.os.Bundle;
import android.os.Parcel;

import internal.BinderStub;
import internal.ParcelUtils;
import wrapper.ObjectWrapper;

public abstract class SessionProxyStub extends BinderStub implements SessionProxy {
  public SessionProxyStub() {
    super("com.google.android.gms.cast.framework.ISessionProxy");
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply) {
    boolean flag = false;
    Bundle bundle;
    switch (code) {
      case 1:
        StringTrimUtils session = ((SessionProxyImpl) this).session;
        ObjectWrapper wrapped = new ObjectWrapper<>(session);
        reply.writeNoException();
        ParcelUtils.writeStrongBinder(reply, wrapped);
        return true;
      case 2:
        bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ((SessionProxyImpl) this).session.onConnected(bundle);
        break;
      case 3:
        bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ((SessionProxyImpl) this).session.onDisconnected(bundle);
        break;
      case 4:
        int defaultFlags = ParcelUtils.DEFAULT_FLAGS;
        // Any nonzero int means active; 0 keeps the false default.
        boolean active = data.readInt() != 0 ? true : flag;
        ((SessionProxyImpl) this).session.setActive(active);
        break;
      case 5:
        long timeMillis = ((SessionProxyImpl) this).session.getTimeMillis();
        reply.writeNoException();
        reply.writeLong(timeMillis);
        return true;
      case 6:
        reply.writeNoException();
        reply.writeInt(12451000);
        return true;
      case 7:
        bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ((SessionProxyImpl) this).session.onResumed(bundle);
        break;
      case 8:
        bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ((SessionProxyImpl) this).session.onSuspended(bundle);
        break;
      case 9:
        bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ((SessionProxyImpl) this).session.onFailed(bundle);
        break;
      // Unknown codes return false and write nothing to the reply.
      default:
        return false;
    }
    // Callback codes reply with only the no-exception marker.
    reply.writeNoException();
    return true;
  }
}
