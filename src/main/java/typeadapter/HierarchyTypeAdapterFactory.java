/*
 * Returns a wrapper around one delegate for any requested class that is hierarchyType or one of
 * its subclasses, and returns null for every other class. The wrapper's a calls the delegate's a.
 * It throws m8.s_2 when a non-null result is not an instance of the exact class requested. The
 * wrapper's b passes straight to the delegate, so one delegate can serve a whole hierarchy while
 * each subtype request still gets only matching instances.
 */
package typeadapter;

import m8.w;
import m8.x_2;

public final class HierarchyTypeAdapterFactory implements x_2 {
    public final Class hierarchyType;
    public final w delegate;

    @Override
    public <T2> w<T2> a(m8.h_2 context, t8.a_2<T2> type) {
        final Class<? super T2> rawType = type.a;
        // For example, with hierarchyType Number, a request for Integer passes and a request for
        // Object returns null.
        if (!hierarchyType.isAssignableFrom(rawType)) {
            return null;
        }

        @SuppressWarnings("unchecked") // it is a subtype
        final w<T2> hierarchyTypeAdapter = (w<T2>) delegate;

        return new w<T2>() {
            @Override public T2 a(u8.a_2 in) {
                T2 result = hierarchyTypeAdapter.a(in);
                // A null result passes unchecked. If Integer was requested and a Long came back,
                // the thrown message names both classes.
                if (result != null && !rawType.isInstance(result)) {
                    throw new m8.s_2(new StringBuilder()
                        .append("Expected a ")
                        .append(rawType.getName())
                        .append(" but was ")
                        .append(result.getClass().getName())
                        .toString());
                }
                return result;
            }
            @Override public void b(u8.b_2 out, T2 value) {
                hierarchyTypeAdapter.b(out, value);
            }
        };
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder()
                .append("Factory[typeHierarchy=")
                .append(hierarchyType.getName())
                .append(",adapter=")
                .append(delegate)
                .append("]");
        return stringBuilder.toString();
    }

    public HierarchyTypeAdapterFactory(Class hierarchyType, w delegate) {
        this.hierarchyType = hierarchyType;
        this.delegate = delegate;
    }
}
