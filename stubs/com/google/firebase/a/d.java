// Stand-in for the Firebase events library's Subscriber type: registers handlers for an event type.
package com.google.firebase.a;

import java.util.concurrent.Executor;

public interface d {
    /** Registers a handler that runs on the subscriber's own executor. */
    <T> void a(Class<T> type, b<? super T> handler);

    /** Registers a handler that runs on the given executor. */
    <T> void a(Class<T> type, Executor executor, b<? super T> handler);
}
