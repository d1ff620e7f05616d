/*
 * Base for read-only list iterators: add, set and remove always throw
 * UnsupportedOperationException. They are final, so subclasses supply only the traversal methods.
 */
package concurrent.internal;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator<E> implements ListIterator<E> {
    @Override
    @Deprecated
    public final void add(E obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(E obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
