/*
 * Receives Binder transactions for the cast device controller listener and turns each code into a
 * call on the matching h_2 method. Arguments are read from the parcel in the order they were
 * written. Codes 1 to 15 are handled and return true; any other code returns false.
 */
package app.cast;

import android.os.Parcel;

public abstract class CastDeviceControllerListenerStub extends w5.i_2 implements h_2 {

    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }

    @Override
    public final boolean L(int code, Parcel parcel, Parcel reply) {
        switch (code) {
            case 1:
                p(parcel.readInt());
                return true;
            case 2:
                // Reads a y4.d_2 through w5.j_2.a, then two strings, then an int that is taken as
                // true when non-zero.
                i0(w5.j_2.a(parcel, y4.d_2.CREATOR), parcel.readString(),
                        parcel.readString(), parcel.readInt() != 0);
                return true;
            case 3:
                M0(parcel.readInt());
                return true;
            // The string, double and int are read only to move past them in the parcel; r0 takes
            // no arguments.
            case 4:
                parcel.readString();
                parcel.readDouble();
                int i3 = w5.j_2.a;
                parcel.readInt();
                r0();
                return true;
            case 5:
                E0(parcel.readString(), parcel.readString());
                return true;
            case 6:
                Q0(parcel.readString(), parcel.createByteArray());
                return true;
            case 7:
                i(parcel.readInt());
                return true;
            case 8:
                f(parcel.readInt());
                return true;
            case 9:
                s(parcel.readInt());
                return true;
            case 10:
                // The leading string is read and dropped before the long and int are passed on.
                parcel.readString();
                u(parcel.readLong(), parcel.readInt());
                return true;
            case 11:
                // As in code 10, the string is read only to reach the long that follows it.
                parcel.readString();
                T0(parcel.readLong());
                return true;
            case 12:
                W(w5.j_2.a(parcel, AppIdentifier.CREATOR));
                return true;
            case 13:
                S0(w5.j_2.a(parcel, k0_2.CREATOR));
                return true;
            case 14:
                H(parcel.readInt());
                return true;
            case 15:
                x0(parcel.readInt());
                return true;
            default:
                return false;
        }
    }
}
