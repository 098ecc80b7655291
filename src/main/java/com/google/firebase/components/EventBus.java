/*
 * Keeps, per event type, a map from each handler to the executor it runs on; publish looks up the
 * handlers for event.type and gives each one a delivery task on its executor. Until the pending
 * queue is swapped to null, publish only queues, so delivery starts only after
 * enablePublishingAndFlushPending runs; any later call finds null and does nothing.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Dispatches typed events to handlers, each on the executor it was registered with; events
 * published before enablePublishingAndFlushPending() are queued and then replayed in order.
 */
class EventBus implements Publisher, Subscriber {
    private final Executor defaultExecutor;
    /** Events published before {@link #enablePublishingAndFlushPending()} runs; null once they have been flushed. */
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    /**
     * Handler sets are concurrent maps because getHandlers returns a live entry set that publish
     * walks outside the lock while subscribe may still add to it.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();

    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    @Override
    public final <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public final synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The first subscription for a type creates its map; subscribing the same handler again
        // replaces its executor instead of adding a second entry.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Runs outside the lock; an event whose type has no handlers is dropped.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(EventDelivery.create(entry, event));
        }
    }

    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> queue = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                queue = this.pendingEvents;
                // With the field nulled first, any event published while the queue is replayed,
                // even from another thread, is delivered at once and may come before older queued
                // ones.
                this.pendingEvents = null;
            }
        }
        if (queue != null) {
            Iterator<Event<?>> it = queue.iterator();
            while (it.hasNext()) {
                publish(it.next());
            }
        }
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(event.type);
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }
}
