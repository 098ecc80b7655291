// Stand-in for the Firebase events library's Event type: a payload tagged with its event type.
package com.google.firebase.events;

public class Event<T> {
    /** The event type that handlers are registered for. */
    public final Class<T> type;
    /** The payload handed to each handler. */
    public final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }
}
