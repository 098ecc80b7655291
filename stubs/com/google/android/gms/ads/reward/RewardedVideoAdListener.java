// Stand-in for the ad SDK's rewarded-ad listener (the ad SDK can't be had here).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded();

    void onRewardedVideoAdClosed();
}
