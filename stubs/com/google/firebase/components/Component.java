// Stand-in for the Firebase components library's Component type: what a component provides, what
// it depends on and the factory that builds it.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Component<T> {
    /** The provided type. */
    public final Class<T> type;
    /** The declared dependencies, in declaration order. */
    public final Set<Dependency> dependencies;
    /** Builds the instance from a container. */
    public final ComponentFactory factory;

    private Component(Class<T> type, Set<Dependency> dependencies, ComponentFactory factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableSet(new LinkedHashSet<>(dependencies));
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    /** Collects the dependencies and the factory. */
    public static final class Builder<T> {
        private final Class<T> type;
        private final Set<Dependency> dependencies = new LinkedHashSet<>();
        private ComponentFactory factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public final Builder<T> add(Dependency dependency) {
            this.dependencies.add(dependency);
            return this;
        }

        public final Builder<T> factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public final Component<T> build() {
            return new Component<>(this.type, this.dependencies, this.factory);
        }
    }
}
