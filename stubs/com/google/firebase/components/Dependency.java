// Stand-in for the Firebase components library's Dependency type: a type a component needs and
// how (2 means the whole set of instances of that type).
package com.google.firebase.components;

public final class Dependency {
    /** The type depended on. */
    public final Class<?> type;
    /** The kind of dependency; 2 is a set dependency. */
    public final int kind;

    public Dependency(Class<?> type, int kind) {
        this.type = type;
        this.kind = kind;
    }
}
