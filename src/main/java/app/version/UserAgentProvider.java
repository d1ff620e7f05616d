/*
 * Builds a user-agent string from library name/version pairs. The base part is formatted once in
 * the constructor from the given set. getUserAgent returns that base alone when the shared holder
 * is empty. Otherwise it appends a space and the holder's current entries, formatted the same way.
 * The holder's set is read while synchronized on that set, so code adding entries should lock the
 * same object.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentProvider implements UserAgentSource {
    public final String baseAgent;
    /**
     * Shared and read on every call, so entries added later show up in later user agents.
     */
    public final CollectionHolder extras;

    public UserAgentProvider(Set<VersionInfo> set, CollectionHolder collectionStore) {
        this.baseAgent = formatEntries(set);
        this.extras = collectionStore;
    }

    @Override
    public final String getUserAgent() {
        CollectionHolder holder = this.extras;
        Set current;
        synchronized ((Set) holder.entries) {
            // This view wraps the live set and is used only for the emptiness check.
            current = Collections.unmodifiableSet((Set) holder.entries);
        }
        if (current.isEmpty()) {
            return this.baseAgent;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(this.baseAgent);
        builder.append(' ');
        CollectionHolder holder2 = this.extras;
        Set entries;
        synchronized ((Set) holder2.entries) {
            // A copy taken under the lock, so formatting below iterates no set another thread changes.
            entries = Collections.unmodifiableSet(new HashSet((Set) holder2.entries));
        }
        builder.append(formatEntries(entries));
        return builder.toString();
    }

    /**
     * Example: entries a/1 and b/2 give "a/1 b/2", and an empty set gives the empty string. Order
     * follows the set's iterator, which a HashSet does not fix.
     */
    public static String formatEntries(Set<VersionInfo> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<VersionInfo> iterator = set.iterator();
        while (iterator.hasNext()) {
            VersionInfo next = iterator.next();
            builder.append(next.getLibraryName());
            builder.append('/');
            builder.append(next.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
