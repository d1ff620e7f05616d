/*
 * Turns an iterator into a Sequence that allows a single pass, by wrapping it in IteratorSequence
 * and then in ConsumeOnceSequence.
 */
package sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SequencesKt extends app.common.SequencesKtBase {

  @NotNull
  public final static Sequence<?> asSequence(@NotNull Iterator iterator) {
    v.d_2.f(iterator, "<this>");
    Sequence sequence = new IteratorSequence(iterator);
    // sequence is always an IteratorSequence here, so the ConsumeOnceSequence wrap is always
    // applied.
    return (Sequence)(!(sequence instanceof ConsumeOnceSequence)
        ? (Sequence)(new ConsumeOnceSequence(sequence))
        : sequence);
  }
}
