/*
 * Map with no entries: get always returns null and size is always 0, whatever the table holds.
 */
package concurrent.internal;

public final class EmptyImmutableMap<K, V> extends ImmutableMap<K, V> {
    /**
     * Shared instance whose table has zero length.
     */
    public static final EmptyImmutableMap EMPTY = new EmptyImmutableMap<>(new Object[0]);
    public final transient Object[] table;

    public EmptyImmutableMap(Object[] table) {
        this.table = table;
    }

    @Override
    public final V get(Object obj) {
        return null;
    }

    @Override // java.util.Map
    public final int size() {
        return 0;
    }
}
