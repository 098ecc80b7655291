// Stand-in for the ad SDK's entry point (the ad SDK can't be had here): it takes the app id it is
// initialised with, whatever it is, and hands out the rewarded-ad stand-in.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class af {
    private static final af instance = new af();
    public String appId;

    public static af a() {
        return instance;
    }

    public void a(Context context, String appId) {
        this.appId = appId;
    }

    public RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}
