/*
 * Builds component specs that provide VersionInfo. One holds a fixed name and version through a
 * constant factory. The other computes its version from a Context at creation time through
 * LibraryVersionFactory. Both set the builder's kind to 1.
 */
package app.version;

import android.content.Context;

import app.di.ComponentSpec;
import app.di.ConstantFactory;
import app.di.DependencySpec;

public final class LibraryVersionRegistrar {
    public static ComponentSpec<?> libraryVersionComponent(String str, String str2) {
        // Built eagerly, so a null name or version fails here, when the spec is built.
        LibraryVersionValue value = new LibraryVersionValue(str, str2);
        ComponentSpec.Builder builder = ComponentSpec.builder(VersionInfo.class);
        builder.kind = 1;
        builder.factory = new ConstantFactory(value);
        return builder.build();
    }

    public static ComponentSpec<?> contextVersionComponent(String str, ContextVersionSupplier<Context> versionSupplier) {
        ComponentSpec.Builder builder = ComponentSpec.builder(VersionInfo.class);
        builder.kind = 1;
        // LibraryVersionFactory reads Context from the resolver, so it is declared as a required
        // dependency.
        builder.add(DependencySpec.required(Context.class));
        builder.factory = new LibraryVersionFactory(str, versionSupplier);
        return builder.build();
    }

    public interface ContextVersionSupplier<T> {
        String resolveVersion(T input);
    }
}
