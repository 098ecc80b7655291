/*
 * Loads the interstitial ad held in ad and counts each failure, both when loadAd throws and when
 * the listener hears that a load failed; nothing in this class shows the ad.
 */
package com.elvifen.bubbleshootergame2019;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/** The interstitial ad (created by MainActivity) and its listener. */
final class InterstitialController extends AdListener {
    final GameEngine game;
    final AdUnitIds adUnit;
    com.google.android.gms.ads.InterstitialAd ad;

    InterstitialController(GameEngine game) {
        this.game = game;
        this.adUnit = new AdUnitIds(game.adIds);
    }

    final void load() {
        try {
            // If ad has not been set yet, the resulting NullPointerException is caught below and
            // counted like any other error.
            ad.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            GameEngine.reportError();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        GameEngine.reportError();
    }
}
