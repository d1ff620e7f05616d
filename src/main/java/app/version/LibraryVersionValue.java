/*
 * Immutable VersionInfo value that pairs a non-null library name with a non-null version. Equality
 * compares these two strings with any VersionInfo through its getters. hashCode mixes both strings
 * with 1000003, so values that compare equal also hash equally.
 */
package app.version;

import android.support.v4.media.c_2;

import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;

import java.util.Objects;

public final class LibraryVersionValue extends VersionInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersionValue(String str, String str2) {
        // Null arguments are rejected at once with a message naming the field, so the getters,
        // equals and hashCode never see null.
        Objects.requireNonNull(str, "Null libraryName");
        this.libraryName = str;
        Objects.requireNonNull(str2, "Null version");
        this.version = str2;
    }

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any VersionInfo implementation can be equal to this one, not only this class.
        if (!(obj instanceof VersionInfo)) {
            return false;
        }
        VersionInfo other = (VersionInfo) obj;
        if (!this.libraryName.equals(other.getLibraryName()) || !this.version.equals(other.getVersion())) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computed as ((h(name) ^ 1000003) * 1000003) ^ h(version); the multiplication may
        // overflow and wrap, which still gives a stable hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public final String toString() {
        return DialogHelper.concatStrings(c_2.c("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}
