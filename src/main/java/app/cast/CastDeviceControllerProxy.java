/*
 * Client-side proxy for the cast device controller Binder interface; sendStatusRequest hands code
 * 1 and the parcel from L() to c1.
 */
package app.cast;

import android.os.IBinder;

public final class CastDeviceControllerProxy extends w5.a_2 {

    public CastDeviceControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    public final void sendStatusRequest() {
        c1(1, L());
    }
}
