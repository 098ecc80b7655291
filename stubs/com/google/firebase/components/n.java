// Stand-in for the Firebase components library's Dependency type: a type a component needs and
// how (2 means the whole set of instances of that type).
package com.google.firebase.components;

public final class n {
    /** The type depended on. */
    public final Class<?> a;
    /** The kind of dependency; 2 is a set dependency. */
    public final int b;

    public n(Class<?> type, int kind) {
        this.a = type;
        this.b = kind;
    }
}
