/*
 * Runs one of three jobs chosen by taskType, so a single Runnable class serves each. Type 0
 * applies a k0_2 device status snapshot to an i0_2 client, updating its cached fields and
 * notifying its listener. Type 1 times out a pending f5.p_2 request on an f5.n_2 connection. Any
 * other type runs a Callable and reports its result or failure to an f6.b0_2.
 */
package app.cast;

import android.util.Log;

import java.util.concurrent.Callable;

public final class DispatchTask implements Runnable {

    public final int taskType;
    public final Object target;
    public final Object payload;

    /**
     * Builds a type 0 device status task.
     */
    public DispatchTask(i0_2 client, k0_2 s) {
        this.taskType = 0;
        this.target = client;
        this.payload = s;
    }
    public DispatchTask(Object target, Object payload, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                i0_2 client = (i0_2) this.target;
                k0_2 s = (k0_2) this.payload;
                Logger2 logger2 = i0_2.T;
                boolean hasVolumeChanged = false;
                // A device metadata change is stored and passed to listener C.c at once, without
                // the first-update rule used below.
                y4.d_2 metadata = s.m_3;
                if (!a_2.g(metadata, client.A)) {
                    client.A = metadata;
                    client.C.c(client.A);
                }
                double d = s.j;
                // A NaN value leaves L untouched, and changes of 1e-7 or less count as equal, so a
                // move from 0.5 to 0.50000005 is not a change.
                if (!Double.isNaN(d)) {
                    if (Math.abs(d - client.L) > 1.0E-7d) {
                        client.L = d;
                        hasVolumeChanged = true;
                    }
                }
                boolean z = s.k;
                if (z != client.I) {
                    client.I = z;
                    hasVolumeChanged = true;
                }
                Double.isNaN(s.p);
                Logger2 logger22 = i0_2.T;
                logger22.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", hasVolumeChanged, client.K);
                y4.e_2.c_2 listener = client.C;
                // K marks the first status update, which notifies even without a change; it is
                // cleared only at the end so every check in this pass sees it.
                if (listener != null && (hasVolumeChanged || client.K)) {
                    listener.f();
                }
                boolean hasActiveInputChanged = false;
                int i = s.l;
                if (i != client.N) {
                    client.N = i;
                    hasActiveInputChanged = true;
                }
                Logger2 logger23 = i0_2.T;
                logger23.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", hasActiveInputChanged, client.K);
                y4.e_2.c_2 listener2 = client.C;
                if (listener2 != null && (hasActiveInputChanged || client.K)) {
                    listener2.a(client.N);
                }
                boolean hasStandbyStateChanged = false;
                int i2 = s.n;
                if (i2 != client.O) {
                    client.O = i2;
                    hasStandbyStateChanged = true;
                }
                Logger2 logger24 = i0_2.T;
                logger24.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", hasStandbyStateChanged, client.K);
                y4.e_2.c_2 listener3 = client.C;
                if (listener3 != null && (hasStandbyStateChanged || client.K)) {
                    listener3.e(client.O);
                }
                // M is updated silently, with no listener call.
                if (!a_2.g(client.M, s.o)) {
                    client.M = s.o;
                }
                client.K = false;
                return;
            case 1:
                f5.n_2 connection = (f5.n_2) this.target;
                int i3 = ((f5.p_2) this.payload).a;
                // Locking the connection keeps the lookup and the removal from interleaving with
                // other code that holds that lock.
                synchronized (connection) {
                    f5.p_2 request = connection.e.get(i3);
                    // A missing entry means the request was already removed, so the timeout does
                    // nothing. Otherwise the entry is removed, failed with an f5.q_2 error, and
                    // c() is called on the connection.
                    if (request != null) {
                        StringBuilder sb = new StringBuilder(31);
                        sb.append("Timing out request: ");
                        sb.append(i3);
                        Log.w("MessengerIpcClient", sb.toString());
                        connection.e.remove(i3);
                        request.c(new f5.q_2("Timed out waiting for response", null));
                        connection.c();
                    }
                }
                return;
            default:
                // Exceptions go to p unchanged; other Throwables are wrapped in a RuntimeException
                // first.
                try {
                    ((f6.b0_2) this.target).q(((Callable) this.payload).call());
                    return;
                } catch (Exception e) {
                    ((f6.b0_2) this.target).p(e);
                    return;
                } catch (Throwable th) {
                    ((f6.b0_2) this.target).p(new RuntimeException(th));
                    return;
                }
        }
    }
}
