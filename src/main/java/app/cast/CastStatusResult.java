/*
 * Immutable result carrying a status, device, session id, application name and launch flag. Its
 * accessors implement y4.e_2.a_2: D gives the device, a the flag, c the session id, d the status
 * and v the name. The constructor takes the session id before the name.
 */
package app.cast;

import com.google.android.gms.common.api.Status;

public final class CastStatusResult implements y4.e_2.a_2 {

    public final y4.d_2 device;
    public final boolean wasLaunched;
    public final Status status;
    public final String applicationName;
    public final String sessionId;

    public CastStatusResult(Status status, y4.d_2 device, String sessionId, String name,
                     boolean wasLaunched) {
        this.status = status;
        this.device = device;
        this.sessionId = sessionId;
        this.applicationName = name;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final y4.d_2 D() {
        return device;
    }

    @Override
    public final boolean a() {
        return wasLaunched;
    }

    @Override
    public final String c() {
        return this.sessionId;
    }

    @Override
    public final Status d() {
        return this.status;
    }

    @Override
    public final String v() {
        return this.applicationName;
    }
}
