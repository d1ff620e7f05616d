/*
 * Delivers an incoming message to the callback registered for its namespace in the owner's map D,
 * and logs and drops it when none is registered. The map is read under its own lock, but the
 * callback runs after the lock is released.
 */
package app.cast;

import com.google.android.gms.cast.CastDevice;

public final class MessageDispatchTask implements Runnable {

    public final i0_2 owner;
    public final String message;
    public final String namespace;

    public MessageDispatchTask(i0_2 owner, String namespace, String message) {
        this.owner = owner;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void run() {
        y4.e_2.d_2 callback;
        synchronized (owner.D) {
            callback = (y4.e_2.d_2) owner.D.get(namespace);
        }
        if (callback != null) {
            CastDevice device = owner.B;
            callback.a(message);
        } else {
            Logger2 logger2 = i0_2.T;
            logger2.debug("Discarded message for unknown namespace '%s'", namespace);
        }
    }
}
