/*
 * Schema locator that supports no class: isSupported is false for every class, and loadSchema
 * throws IllegalStateException.
 */
package concurrent.internal;

public final class NoopSchemaLocator implements SchemaLocator {
    @Override
    public final Schema loadSchema(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean isSupported(Class<?> cls) {
        return false;
    }
}
