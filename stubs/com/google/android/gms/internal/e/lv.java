// Stand-in for Google Play services' measurement service type, which AppMeasurementSdk holds; it
// carries nothing here.
package com.google.android.gms.internal.e;

public class lv {
}
