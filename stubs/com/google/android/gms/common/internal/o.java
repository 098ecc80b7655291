// Stand-in for Google Play services' Preconditions type: argument checks.
package com.google.android.gms.common.internal;

public final class o {
    private o() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
