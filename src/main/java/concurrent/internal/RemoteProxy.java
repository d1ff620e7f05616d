/*
 * Client side of a Binder interface. newParcelWithToken starts a request parcel with the interface
 * descriptor, and a transact method then sends it under a transaction code. Each transact method
 * recycles the request parcel, so callers must not reuse it afterwards. transactForResult hands
 * the reply to the caller, who then owns it and must recycle it.
 */
package concurrent.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel newParcelWithToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public final void transactForVoid(int what, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(what, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public final void transactOneWay(int what, Parcel in) {
        try {
            try {
                // Flag 1 is FLAG_ONEWAY: the call returns without waiting, so no reply parcel is
                // passed.
                this.binder.transact(what, in, null, 1);
            } finally {
                in.recycle();
            }
        } catch (Throwable thrown) {
            // Lets a checked RemoteException escape although this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    public final Parcel transactForResult(int what, Parcel in) throws RemoteException {
        Parcel out = Parcel.obtain();
        try {
            this.binder.transact(what, in, out, 0);
            out.readException();
            return out;
        } catch (RuntimeException e) {
            // The reply is recycled here because it will never reach the caller.
            out.recycle();
            throw e;
        } finally {
            in.recycle();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
