/*
 * Records how the rewarded video is doing as flags that the listener callbacks set to true and
 * that nothing here clears; requested is left for callers to set.
 */
package com.elvifen.bubbleshootergame2019;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** The rewarded ad (created and requested by MainActivity) and what its listener has heard. */
final class RewardController implements RewardedVideoAdListener {
    final GameEngine game;
    RewardedVideoAd rewardedAd;
    boolean requested;
    boolean loaded;
    boolean failed;
    boolean rewarded;
    boolean closed;

    RewardController(GameEngine game) {
        this.game = game;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loaded = true;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The error code is dropped, and only the fact that the load failed is kept.
        failed = true;
    }

    @Override
    public void onRewarded() {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        closed = true;
    }
}
