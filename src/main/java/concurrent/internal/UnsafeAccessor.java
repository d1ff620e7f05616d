/*
 * Abstract accessor with two shared implementations created when the class loads. Subclasses
 * define a byte store and a reference copy, each taking a long argument.
 */
package concurrent.internal;

public abstract class UnsafeAccessor {
    public static final UnsafeImpl UNSAFE_ACCESSOR = new UnsafeImpl();
    public static final MemoryImpl MEMORY_ACCESSOR = new MemoryImpl();

    public abstract void putByte(Object obj, long j);

    public abstract <L> void copyReference(Object obj, Object obj2, long j);
}
