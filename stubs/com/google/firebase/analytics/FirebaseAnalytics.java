// Stand-in for the analytics SDK (it can't be had here): it keeps the events logged, in order,
// instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name) {
        events.add(name);
    }
}
