// Stand-in for the Firebase events library's Event type: a payload tagged with its event type.
package com.google.firebase.a;

public class a<T> {
    /** The event type that handlers are registered for. */
    public final Class<T> a;
    /** The payload handed to each handler. */
    public final T b;

    public a(Class<T> type, T payload) {
        this.a = type;
        this.b = payload;
    }
}
