/*
 * Presents one existing Iterator as a Sequence; every iterator() call returns that same iterator,
 * so its position is shared.
 */
package sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class IteratorSequence implements Sequence<Object> {
  public final Iterator iterator;

  public IteratorSequence(Iterator iterator) {
    this.iterator = iterator;
  }

  @Override
  @NotNull
  public final Iterator<Object> iterator() {
    return this.iterator;
  }
}
