/*
 * Abstract hooks for a message type's extensions: checking whether a message has them, getting
 * their field set, and parsing one.
 */
package concurrent.internal;

public abstract class ExtensionSchema<T extends ExtensionDescriptor<T>> {
    public abstract boolean hasExtensions(ProtoMessage messageLite);

    public abstract FieldSet<T> findExtensionByNumber(Object obj);

    public abstract void parseExtension(Object obj);
}
