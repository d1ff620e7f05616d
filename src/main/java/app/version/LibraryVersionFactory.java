/*
 * Lazy factory for a VersionInfo. create looks up the Context from the resolver, asks the supplier
 * for a version string from it, and wraps the stored name and that version in a
 * LibraryVersionValue.
 */
package app.version;

import android.content.Context;

import app.di.ComponentResolver;
import app.di.InstanceFactory;
import app.di.ScopedComponentResolver;

public final class LibraryVersionFactory implements InstanceFactory {
    public final String name;
    public final LibraryVersionRegistrar.ContextVersionSupplier versionResolver;

    public LibraryVersionFactory(String str, LibraryVersionRegistrar.ContextVersionSupplier versionSupplier) {
        this.name = str;
        this.versionResolver = versionSupplier;
    }

    @Override
    public final Object create(ComponentResolver resolver) {
        String str = this.name;
        // Assumes the resolver is a ScopedComponentResolver holding a Context; a null version from
        // the supplier makes LibraryVersionValue throw.
        String version = this.versionResolver.resolveVersion((Context) ((ScopedComponentResolver) resolver).get(Context.class));
        return new LibraryVersionValue(str, version);
    }
}
