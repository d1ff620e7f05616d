/*
 * A source of elements that hands out an Iterator on request.
 */
package sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface Sequence<T> {
  @NotNull
  public abstract Iterator<T> iterator();
}
