/*
 * Returns one shared adapter when the requested class is exactly firstType or secondType, and
 * returns null for any other class. toString lists the two types in that order.
 */
package typeadapter;

import m8.w;
import m8.x_2;

public final class PairTypeAdapterFactory implements x_2 {
    public final Class firstType;
    public final Class secondType;
    public final w adapter;

    @Override
    public <T> w<T> a(m8.h_2 context, t8.a_2<T> type) {
        Class<? super T> rawType = type.a;
        // Uses identity comparison, so a subclass of either type is not matched. The unchecked
        // cast means both types receive the same adapter instance.
        return rawType == firstType || rawType == secondType
                ? (w<T>) adapter
                : null;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder()
        .append("Factory[type=")
        .append(firstType.getName())
        .append("+")
        .append(secondType.getName())
        .append(",adapter=")
        .append(adapter)
        .append("]");
        return stringBuilder.toString();
    }

    public PairTypeAdapterFactory(Class firstType, Class secondType, w adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }
}
