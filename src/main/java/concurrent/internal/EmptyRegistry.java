/*
 * Provides a shared EMPTY_REGISTRY built through the boolean constructor, plus a volatile static
 * field for holding an instance.
 */
package concurrent.internal;

import java.util.Collections;
import java.util.HashMap;

public final class EmptyRegistry {
    public static volatile EmptyRegistry instance;
    public static final EmptyRegistry EMPTY_REGISTRY = new EmptyRegistry(true);
    public EmptyRegistry() {
        new HashMap<>();
    }
    public EmptyRegistry(boolean empty) {
        Collections.emptyMap();
    }
}
