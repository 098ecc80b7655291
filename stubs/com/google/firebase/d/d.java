// Stand-in for the Firebase platform-info library's GlobalLibraryVersionRegistrar type: library
// versions registered at run time, read when the user agent is built.
package com.google.firebase.d;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class d {
    private static final d b = new d();
    private final Set<e> a = new LinkedHashSet<>();

    d() {
    }

    /** The shared registrar. */
    public static d b() {
        return b;
    }

    /** Registers a version; it shows in every later user agent. */
    public final synchronized void a(e version) {
        this.a.add(com.google.android.gms.common.internal.o.a(version));
    }

    /** A snapshot of the registered versions, in registration order. */
    public final synchronized Set<e> a() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(this.a));
    }
}
