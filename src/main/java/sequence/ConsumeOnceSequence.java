/*
 * Wraps a sequence so it can be iterated only once: the first iterator() call takes the source and
 * clears it, and any later call throws IllegalStateException.
 */
package sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public final class ConsumeOnceSequence<T> implements Sequence<T> {

  @NotNull
  public final AtomicReference<Sequence<T>> source;

  public ConsumeOnceSequence(@NotNull Sequence<? extends T> source) {
    this.source = new AtomicReference<>((Sequence<T>) source);
  }

  @Override
  @NotNull
  public final Iterator<T> iterator() {
    // getAndSet makes taking and clearing one atomic step, so even with concurrent calls only one
    // caller gets the source.
    Sequence<T> sequence = this.source.getAndSet(null);
    if (sequence == null)
      throw new IllegalStateException("This sequence can be consumed only once.");

    return sequence.iterator();
  }
}
