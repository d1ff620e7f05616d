/*
 * Singly linked node pairing a task with the executor meant to run it. next can be reassigned for
 * chaining, while task and executor are fixed.
 */
package concurrent.internal;

import java.util.concurrent.Executor;

public final class ListenerNode {
    /**
     * One shared instance whose task and executor are both null.
     */
    public static final ListenerNode EMPTY_NODE = new ListenerNode();
    public final Executor executor;
    public ListenerNode next;
    public final Runnable task;

    public ListenerNode() {
        this.task = null;
        this.executor = null;
    }

    public ListenerNode(Runnable runnable, Executor executor) {
        this.task = runnable;
        this.executor = executor;
    }
}
