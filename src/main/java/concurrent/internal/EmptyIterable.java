/*
 * Iterable whose every iterator() call returns the same shared empty iterator from Iterators.
 */
package concurrent.internal;

import java.util.Iterator;

import iteration.Iterators;

public final class EmptyIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return Iterators.EMPTY_ITERATOR;
    }
}
