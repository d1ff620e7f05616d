/*
 * Reads a Sequence's iterator to the end into a new ArrayList, in iteration order, and returns
 * what uc.c_2.c gives for that list.
 */
package sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CollectionsKt extends SequencesKt {

  @NotNull
  public final static List<?> toList(@NotNull Sequence<?> sequence) {
    ArrayList list = new ArrayList();
    Iterator iterator = sequence.iterator();

    while(iterator.hasNext()) {
      Object item = iterator.next();
      list.add(item);
    }

    return uc.c_2.c(list);
  }
}
