/*
 * Read-only list view over every second slot of an array, starting at offset. For a 5-slot array
 * with offset 1, size is (5-1+1)/2 = 2, and get reads indices 1 and 3.
 */
package concurrent.internal;

import checks.Preconditions;

import java.util.Objects;

public final class ArrayBackedList extends ImmutableList<Object> {
    public final transient Object[] elements;
    public final transient int offset;

    public ArrayBackedList(Object[] elements, int offset) {
        this.elements = elements;
        this.offset = offset;
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, size());
        // Index i maps to slot 2*i + offset, so get(1) with offset 1 reads slot 3.
        Object obj = this.elements[i + i + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        // The +1 rounds up, so a trailing odd slot is still counted as an element.
        return (this.elements.length - this.offset + 1) / 2;
    }
}
