// Stand-in for the Firebase platform-info library's GlobalLibraryVersionRegistrar type: library
// versions registered at run time, read when the user agent is built.
package com.google.firebase.platforminfo;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> versions = new LinkedHashSet<>();

    GlobalLibraryVersionRegistrar() {
    }

    /** The shared registrar. */
    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    /** Registers a version; it shows in every later user agent. */
    public final synchronized void registerVersion(LibraryVersion version) {
        this.versions.add(Preconditions.checkNotNull(version));
    }

    /** A snapshot of the registered versions, in registration order. */
    public final synchronized Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(this.versions));
    }
}
