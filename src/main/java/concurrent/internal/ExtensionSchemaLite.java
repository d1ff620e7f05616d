/*
 * Extension hooks for lite messages, where only ExtendableMessageLite instances report extensions.
 */
package concurrent.internal;

public final class ExtensionSchemaLite extends ExtensionSchema {
    @Override
    public final boolean hasExtensions(ProtoMessage messageLite) {
        // instanceof is false for null, so a null message reports no extensions.
        return messageLite instanceof ExtendableMessageLite;
    }

    @Override
    public final FieldSet findExtensionByNumber(Object obj) {
        // The cast throws ClassCastException when given any other message type.
        FieldSet extensions = ((ExtendableMessageLite) obj).extensions;
        throw null;
    }

    @Override
    public final void parseExtension(Object obj) {
        ExtendableMessageLite extendableMessageLite = (ExtendableMessageLite) obj;
        throw null;
    }
}
