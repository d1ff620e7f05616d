/*
 * Supplies the compare-and-set and ordered-write operations a future base needs, using reflective
 * field updaters handed in by the caller. The cas methods replace a future's listener-node head,
 * waiter head or result value only while the current value is the expected one, and return false
 * otherwise. The set methods write a waiter's thread or next link with lazySet.
 */
package concurrent.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicHelper extends AtomicHelperBase {
    public final AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater;
    public final AtomicReferenceFieldUpdater<FutureBase, Waiter> listenerUpdater;
    public final AtomicReferenceFieldUpdater<FutureBase, ListenerNode> nodeUpdater;
    public final AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater;
    public final AtomicReferenceFieldUpdater<FutureBase, Object> valueUpdater;

    /**
     * Each updater must target the field of matching type on its class, because this constructor
     * only stores them.
     */
    public AtomicHelper(AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater, AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater, AtomicReferenceFieldUpdater<FutureBase, Waiter> listenerUpdater, AtomicReferenceFieldUpdater<FutureBase, ListenerNode> nodeUpdater, AtomicReferenceFieldUpdater<FutureBase, Object> valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.listenerUpdater = listenerUpdater;
        this.nodeUpdater = nodeUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter waiter2) {
        // lazySet is an ordered store without a full volatile write, so other threads may observe
        // it later than a volatile set.
        this.nextUpdater.lazySet(waiter, waiter2);
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casNode(FutureBase<?> futureBase, ListenerNode listenerNode, ListenerNode listenerNode2) {
        // Retries spurious failures as long as the current value still matches the expected one
        while (!this.nodeUpdater.compareAndSet(futureBase, listenerNode, listenerNode2)) {
            if (this.nodeUpdater.get(futureBase) != listenerNode) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casValue(FutureBase<?> futureBase, Object obj, Object obj2) {
        // Same loop as casNode: returns true once swapped, and false as soon as the stored value
        // differs from the expected one.
        while (!this.valueUpdater.compareAndSet(futureBase, obj, obj2)) {
            if (this.valueUpdater.get(futureBase) != obj) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casWaiter(FutureBase<?> futureBase, Waiter waiter, Waiter waiter2) {
        // Despite its name, listenerUpdater swaps the future's Waiter field, not its ListenerNode
        // field.
        while (!this.listenerUpdater.compareAndSet(futureBase, waiter, waiter2)) {
            if (this.listenerUpdater.get(futureBase) != waiter) {
                return false;
            }
        }
        return true;
    }
}
