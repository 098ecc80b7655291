package com.google.firebase.d;

/**
 * Stateless factory shared as a single instance.
 */
final class c implements com.google.firebase.components.g {
    private static final c a = new c();

    private c() {
    }

    public static com.google.firebase.components.g a() {
        return a;
    }

    @Override
    public final Object a(com.google.firebase.components.e container) {
        // Pulls the set of e from the container and pairs it with d.b().
        return new b(container.b(e.class), d.b());
    }
}
