// Stand-in for the Firebase components library's Component type: what a component provides, what
// it depends on and the factory that builds it.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class b<T> {
    /** The provided type. */
    public final Class<T> a;
    /** The declared dependencies, in declaration order. */
    public final Set<n> b;
    /** Builds the instance from a container. */
    public final g c;

    private b(Class<T> type, Set<n> dependencies, g factory) {
        this.a = type;
        this.b = Collections.unmodifiableSet(new LinkedHashSet<>(dependencies));
        this.c = factory;
    }

    public static <T> a<T> a(Class<T> type) {
        return new a<>(type);
    }

    /** Collects the dependencies and the factory. */
    public static final class a<T> {
        private final Class<T> a;
        private final Set<n> b = new LinkedHashSet<>();
        private g c;

        private a(Class<T> type) {
            this.a = type;
        }

        public final a<T> a(n dependency) {
            this.b.add(dependency);
            return this;
        }

        public final a<T> a(g factory) {
            this.c = factory;
            return this;
        }

        public final b<T> a() {
            return new b<>(this.a, this.b, this.c);
        }
    }
}
