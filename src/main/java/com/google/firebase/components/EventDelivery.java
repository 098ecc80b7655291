/*
 * Pairs one handler-map entry with one event as a Runnable, so that an executor can later call
 * that entry's handler with that event.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

final class EventDelivery implements Runnable {
    /**
     * Only the key, the handler, is read; the caller has already used the value to pick the
     * executor.
     */
    private final Map.Entry handlerEntry;
    private final Event event;

    private EventDelivery(Map.Entry entry, Event event) {
        this.handlerEntry = entry;
        this.event = event;
    }

    public static Runnable create(Map.Entry entry, Event event) {
        return new EventDelivery(entry, event);
    }

    @Override
    public final void run() {
        ((EventHandler) this.handlerEntry.getKey()).handle(this.event);
    }
}
