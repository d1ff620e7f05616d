/*
 * Holds one collection chosen by kind: 1 gives an ArrayList, which keeps order and duplicates, and
 * any other value gives a HashSet. The static volatile instance field is not assigned in this
 * class.
 */
package app.version;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;

public final class CollectionHolder {
    public static volatile CollectionHolder instance;
    public final AbstractCollection entries;

    /**
     * UserAgentProvider casts entries to Set, so a holder passed there must not use kind 1.
     */
    public CollectionHolder(int kind) {
        if (kind != 1) {
            this.entries = new HashSet();
        } else {
            this.entries = new ArrayList();
        }
    }
}
