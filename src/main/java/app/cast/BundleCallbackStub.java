/*
 * Binder stub for the bundle callback: transaction code 1 is read as a Bundle through w5.j_2.a and
 * passed to R, and any other code returns false.
 */
package app.cast;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleCallbackStub extends w5.i_2 implements BundleCallback {

    public BundleCallbackStub() {
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }

    @Override
    public final boolean L(int code, Parcel parcel, Parcel reply) {
        if (code != 1) {
            return false;
        }
        R(w5.j_2.a(parcel, Bundle.CREATOR));
        return true;
    }
}
