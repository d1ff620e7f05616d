/*
 * A stack where push moves an already present equal entry to the top instead of adding a second
 * copy, pops return null instead of throwing when empty, and one optional listener is called after
 * each successful push or pop.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

public class MessageStack<E> extends Stack<E> {

    public interface StackListener {
        void onStackUpdated();
    }

    private StackListener listener;

    @Override
    public synchronized E pop() {
        try {
            E retEntry = super.pop();
            if (listener != null) {
                listener.onStackUpdated();
            }
            return retEntry;
        } catch (EmptyStackException e) {
            return null;
        }
    }

    /**
     * Pops only if entry is null or equals the top; for example, with C on top, pop(B) returns
     * null and leaves the stack unchanged.
     */
    public synchronized E pop(E entry) {
        try {
            if (entry == null || entry.equals(peek())) {
                List<E> list = new ArrayList<>();
                if (entry != null)
                    list.add(entry);
                return pop(list);
            }
        } catch (EmptyStackException e) {
        }
        return null;
    }

    /**
     * A null or empty list pops unconditionally; otherwise the top entry must be contained in the
     * list.
     */
    public synchronized E pop(List<E> list) {
        try {
            if (list == null || list.isEmpty() || list.contains(peek())) {
                return pop();
            }
        } catch (EmptyStackException e) {
        }
        return null;
    }

    @Override
    public E push(E item) {
        // indexOf uses equals, so pushing A onto [A, B, C] (C on top) yields [B, C, A].
        int index = indexOf(item);
        if (index != -1)
            remove(index);

        E retEntry = super.push(item);
        if (listener != null) {
            listener.onStackUpdated();
        }
        return retEntry;
    }

    public void setStackListener(StackListener listener) {
        this.listener = listener;
    }
}
