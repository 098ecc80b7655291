// Stand-in for the ad SDK's interstitial ad (the ad SDK can't be had here). It serves no ad: a
// load with a unit id set succeeds at once, and show() counts a showing and closes again.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public String unitId;
    public int loads;
    public int shows;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loads++;
        loaded = unitId != null;
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shows++;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
