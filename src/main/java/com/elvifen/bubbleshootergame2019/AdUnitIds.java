package com.elvifen.bubbleshootergame2019;

/** One ad unit, whose id comes from an AdIdResolver. */
final class AdUnitIds {
    final AdIdResolver id;

    AdUnitIds(AdIdResolver id) {
        this.id = id;
    }

    final String getId() {
        return resolve(id);
    }

    static String resolve(AdIdResolver id) {
        return id.getUnitId();
    }
}
