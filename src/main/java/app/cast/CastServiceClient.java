/*
 * Binds to the cast service through the k5.f_2 base. It supplies the bind action, the interface
 * descriptor and a converter from IBinder to i_2.
 */
package app.cast;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class CastServiceClient extends k5.f_2 {

    public CastServiceClient(Context context, Looper looper, k5.c_2 clientSettings, h5.d_2.a_2
            callbacks, h5.d_2.b_2 listener) {
        super(context, looper, 161, clientSettings, callbacks, listener);
    }

    @Override
    public final int g() {
        return 12451000;
    }

    /**
     * Uses the local i_2 when the service lives in this process, otherwise wraps the remote binder
     * in a new i_2; a null binder gives null.
     */
    @Override
    public final IInterface n(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface local = iBinder.queryLocalInterface
                    ("com.google.android.gms.cast.internal.ICastService");
            return local instanceof i_2 ? (i_2) local : new i_2(iBinder);
        }
    }

    @Override
    public final g5.c_2[] q() {
        return y4.z_2.e;
    }

    @Override
    public final String w() {
        return "com.google.android.gms.cast.internal.ICastService";
    }

    @Override
    public final String x() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }
}
