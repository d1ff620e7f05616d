/*
 * Holds a concurrent map and a queue of references to a_2 objects, with one shared instance that
 * the nested Holder class creates when it is first accessed.
 */
package app.buffer;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;

public final class ReferenceCache {
    public final ConcurrentHashMap map;
    public final ReferenceQueue<a_2> queue;

    public static final class Holder {
        public static final ReferenceCache INSTANCE;

        static {
            INSTANCE = new ReferenceCache();
        }
    }

    public ReferenceCache() {
        super();
        this.map = new ConcurrentHashMap<>();
        this.queue = new ReferenceQueue<>();
    }
}
