/*
 * Keeps the object passed to its constructor in a public final field.
 */
package com.google.android.gms.measurement.api;

import com.google.android.gms.internal.e.lv;

public final class AppMeasurementSdk {
    public final lv service;

    public AppMeasurementSdk(lv service) {
        this.service = service;
    }
}
