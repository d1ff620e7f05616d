package concurrent.internal;

import java.util.Iterator;

/** A set view whose iteration and array copying delegate to a backing immutable list. */
public final class EmptyKeySet<K> extends ImmutableSetBase<K> {
  public final transient ImmutableList<K> list;

  @Override public final int copyInto(Object[] dest) {
    return list.copyInto(dest);
  }

  /**
   * contains and size always report an empty set without looking at list, while iteration and
   * copyInto still go through list.
   */
  @Override public final boolean contains(Object target) {
    return false;
  }

  @Override public final Iterator<K> iterator() {
    return list.listIterator(0);
  }

  @Override public final int size() {
    return 0;
  }

  public EmptyKeySet(ImmutableList<K> list) { this.list = list; }
}
