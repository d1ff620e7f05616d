/*
 * Parcelable value holding one application id; two instances are equal when a_2.g accepts their
 * ids, and the hash covers that id alone. writeToParcel writes the id as field 2, between the
 * header opened by m.a_2.q and closed by m.a_2.r.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AppIdentifier extends l5.a_2 {

    public static final Parcelable.Creator<AppIdentifier> CREATOR = new s_2();

    public final String applicationId;


    public AppIdentifier() {
        this(null);
    }

    public AppIdentifier(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppIdentifier)) {
            return false;
        }
        AppIdentifier cast = (AppIdentifier) o;
        return a_2.g(this.applicationId, cast.applicationId);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.applicationId});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = m.a_2.q(parcel, 20293);
        m.a_2.m(parcel, 2, this.applicationId);
        m.a_2.r(parcel, header);
    }
}
