// Stand-in for the ad SDK's rewarded ad (the ad SDK can't be had here). It serves no ad: a load
// for a unit id succeeds at once, and show() counts a showing, rewards and closes.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    public String unitId;
    public int loads;
    public int shows;
    private boolean loaded;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        this.unitId = unitId;
        loads++;
        loaded = unitId != null;
        if (listener != null) {
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(1);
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
            listener.onRewarded();
            listener.onRewardedVideoAdClosed();
        }
    }
}
