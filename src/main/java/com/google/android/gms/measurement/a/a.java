package com.google.android.gms.measurement.a;

import com.google.android.gms.internal.e.lv;

public final class a {
    public final lv a;

    public a(lv service) {
        this.a = service;
    }
}
