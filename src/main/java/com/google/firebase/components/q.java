package com.google.firebase.components;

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
 * published before a() are queued and then replayed in order.
 */
class q implements com.google.firebase.a.c, com.google.firebase.a.d {
    private final Executor c;
    /** Events published before {@link #a()} runs; null once they have been flushed. */
    private Queue<com.google.firebase.a.a<?>> b = new ArrayDeque<>();
    /**
     * Guarded by this; the inner maps are concurrent so a returned entry set can be iterated
     * outside the lock.
     */
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor>> a = new HashMap<>();

    q(Executor executor) {
        this.c = executor;
    }

    @Override
    public final <T> void a(Class<T> type, com.google.firebase.a.b<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    public final synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.a.b<? super T> handler) {
        // Type, handler and executor are all checked before anything is stored.
        com.google.android.gms.common.internal.o.a(type);
        com.google.android.gms.common.internal.o.a(handler);
        com.google.android.gms.common.internal.o.a(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }

    public void a(com.google.firebase.a.a<?> event) {
        com.google.android.gms.common.internal.o.a(event);
        // The queue check and add happen under the lock so an event cannot slip in between the
        // flush swap and delivery.
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // Delivery runs outside the lock; handlers registered concurrently may or may not see this
        // event.
        for (Map.Entry<com.google.firebase.a.b<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(r.a(entry, event));
        }
    }

    /**
     * Swaps the queue out under the lock, then delivers outside it; a second call finds null and
     * does nothing.
     */
    final void a() {
        Queue<com.google.firebase.a.a<?>> queue = null;
        synchronized (this) {
            if (this.b != null) {
                queue = this.b;
                this.b = null;
            }
        }
        if (queue != null) {
            Iterator<com.google.firebase.a.a<?>> it = queue.iterator();
            while (it.hasNext()) {
                a(it.next());
            }
        }
    }

    /**
     * Returns an empty set when no handler is registered for the event's type.
     */
    private synchronized Set<Map.Entry<com.google.firebase.a.b<Object>, Executor>> b(com.google.firebase.a.a<?> event) {
        ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor> handlers = this.a.get(event.a);
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }
}
