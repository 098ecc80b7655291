// Stand-in for the Firebase components library's ComponentContainer type: supplies dependencies.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    /** Returns every instance registered for the type (a set dependency). */
    <T> Set<T> setOf(Class<T> type);
}
