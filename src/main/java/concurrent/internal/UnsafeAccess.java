/*
 * Implements the atomic operations of AbstractAccess over sun.misc.Unsafe. The static block
 * obtains an Unsafe instance and the memory offsets of the head, listeners and value fields of
 * Waiter.SafeAtomicHelper and the thread and next fields of Waiter. Each method then stores or
 * swaps one of those fields by offset. Class initialization fails with a RuntimeException if
 * either step fails, so no method can run without every offset set.
 */
package concurrent.internal;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeAccess extends AbstractAccess {
    public static final Unsafe UNSAFE;
    public static final long headOffset;
    public static final long listenersOffset;
    public static final long nextOffset;
    public static final long threadOffset;
    public static final long valueOffset;

    static {
        Unsafe unsafe;
        try {
            // getUnsafe throws SecurityException for callers outside the boot class path, which
            // leads to the reflective fallback.
            unsafe = Unsafe.getUnsafe();
        } catch (SecurityException unused) {
            try {
                unsafe = AccessController.doPrivileged(new PrivilegedExceptionAction<Unsafe>() {
                    // Scans Unsafe's declared fields, reading each as static, and returns the
                    // first one holding an Unsafe; throws NoSuchFieldError if none does.
                    public static Unsafe findUnsafe() throws IllegalAccessException, SecurityException {
                        for (Field field : Unsafe.class.getDeclaredFields()) {
                            field.setAccessible(true);
                            Object obj = field.get((Object) null);
                            if (Unsafe.class.isInstance(obj)) {
                                return (Unsafe) Unsafe.class.cast(obj);
                            }
                        }
                        throw new NoSuchFieldError("the Unsafe");
                    }

                    @Override
                    public final Unsafe run() throws Exception {
                        return findUnsafe();
                    }
                });
            } catch (PrivilegedActionException e2) {
                // The privileged action's checked failure is unwrapped so its own cause is
                // reported.
                throw new RuntimeException("Could not initialize intrinsics", e2.getCause());
            }
        }
        try {
            headOffset = unsafe.objectFieldOffset(Waiter.SafeAtomicHelper.class.getDeclaredField(""));
            listenersOffset = unsafe.objectFieldOffset(Waiter.SafeAtomicHelper.class.getDeclaredField(""));
            valueOffset = unsafe.objectFieldOffset(Waiter.SafeAtomicHelper.class.getDeclaredField(""));
            threadOffset = unsafe.objectFieldOffset(Waiter.class.getDeclaredField(""));
            nextOffset = unsafe.objectFieldOffset(Waiter.class.getDeclaredField(""));
            // UNSAFE is assigned only after every offset is found, so it is never published with
            // unset offsets.
            UNSAFE = unsafe;
        } catch (Exception e) {
            Throwable cause = e;
            Object fallback = IntrinsicsFallback.VALUE;
            // Unchecked failures are rethrown unchanged; checked ones such as NoSuchFieldException
            // are wrapped.
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            throw new RuntimeException(cause);
        }
    }

    @Override
    public final void setNext(Waiter waiter, Waiter waiter2) {
        // Plain store with no atomicity or ordering guarantee, unlike the compare-and-set methods.
        UNSAFE.putObject(waiter, nextOffset, waiter2);
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        UNSAFE.putObject(waiter, threadOffset, thread);
    }

    @Override
    public final boolean compareAndSetListeners(Waiter.SafeAtomicHelper<?> safeAtomicHelper, ListenerNode listenerNode, ListenerNode listenerNode2) {
        // Atomically replaces the listeners field only if it still holds the expected node by
        // identity, returning whether the swap happened.
        return UNSAFE.compareAndSwapObject(safeAtomicHelper, listenersOffset, listenerNode, listenerNode2);
    }

    @Override
    public final boolean compareAndSetValue(Waiter.SafeAtomicHelper<?> safeAtomicHelper, Object obj, Object obj2) {
        return UNSAFE.compareAndSwapObject(safeAtomicHelper, valueOffset, obj, obj2);
    }

    @Override
    public final boolean compareAndSetHead(Waiter.SafeAtomicHelper<?> safeAtomicHelper, Waiter waiter, Waiter waiter2) {
        return UNSAFE.compareAndSwapObject(safeAtomicHelper, headOffset, waiter, waiter2);
    }
}
