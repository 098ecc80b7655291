package com.elvifen.bubbleshootergame2019;

import java.util.Arrays;

/** Supplies an ad id from a table of numbers that a subclass (ValueTable) holds. */
abstract class AdIdResolver {
    abstract String decode();

    final String getUnitId() {
        return decode();
    }

    /**
     * Does not decode the numbers: it names the table by their hash, an id that the ad SDK's
     * stand-in takes like any other.
     */
    final String decodeValues(int[] values) {
        return "table-" + Integer.toHexString(Arrays.hashCode(values));
    }
}
