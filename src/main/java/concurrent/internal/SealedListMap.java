/*
 * Makes every list-valued entry unmodifiable before the base class seals the map. The wrapping
 * runs in two passes: first over the entries reached by index through entryAt, then over the
 * entries of map, where StringTrimUtils.emptyEntries is iterated instead when map is empty.
 */
package concurrent.internal;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.StringTrimUtils;

/** A map that makes its list-valued entries unmodifiable when sealed. */
public final class SealedListMap extends AbstractListMap {
  @Override public final void seal() {
    // This guard stops a repeated seal from wrapping the lists again, yet super.seal() still runs
    // on every call.
    if (!sealed) {
      /** Make all list values unmodifiable. */
      for (int i = 0; i < size(); i++) {
        Map.Entry<MultimapKey, List<Object>> entry = entryAt(i);
        if (entry.getKey().isListValued()) {
          entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }
      }

      for (Map.Entry<MultimapKey, List<Object>> entry :
          map.isEmpty() ? StringTrimUtils.emptyEntries : map.entrySet()) {
        if (entry.getKey().isListValued()) {
          entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }
      }
    }

    super.seal();
  }

  public SealedListMap(int capacity) {
    super(capacity);
  }
}
