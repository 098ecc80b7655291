package com.google.firebase.components;

import java.util.Map;

final class r implements Runnable {
    private final Map.Entry a;
    private final com.google.firebase.a.a b;

    private r(Map.Entry entry, com.google.firebase.a.a event) {
        this.a = entry;
        this.b = event;
    }

    public static Runnable a(Map.Entry entry, com.google.firebase.a.a event) {
        return new r(entry, event);
    }

    @Override
    public final void run() {
        ((com.google.firebase.a.b) this.a.getKey()).a(this.b);
    }
}
