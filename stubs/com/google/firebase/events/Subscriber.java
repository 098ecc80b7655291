// Stand-in for the Firebase events library's Subscriber type: registers handlers for an event type.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
    /** Registers a handler that runs on the subscriber's own executor. */
    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

    /** Registers a handler that runs on the given executor. */
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
