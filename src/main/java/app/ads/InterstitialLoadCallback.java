/*
 * Receives the result of an interstitial load for one MainActivity. On success the ad is stored in
 * the activity and given an InterstitialCallback built from this object, which reaches the same
 * activity through it. On failure the stored ad is set to null and the game view gets
 * onAdFinished, the same call it gets after a dismissed or failed-to-show ad.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import logging.Log2;

import jp.ne.valrevex.android.game.trampoline.MainActivity;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log2.log("InterstitialAd.onAdFailedToLoad: " + loadAdError.getMessage());
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = null;
        mainActivity.gameView.onAdFinished();
    }

    @Override
    public final void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
        this.activity.interstitialAd = adManagerInterstitialAd;
        adManagerInterstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}
