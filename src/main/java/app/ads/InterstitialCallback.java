/*
 * Reacts to a loaded interstitial's full-screen events, reaching the activity through the
 * InterstitialLoadCallback that created it. Dismissal and failure to show both log the event and
 * call the game view's onAdFinished, so either outcome ends the ad the same way.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import logging.Log2;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback outer;

    public InterstitialCallback(InterstitialLoadCallback interstitialLoadCallback) {
        super();
        this.outer = interstitialLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log2.log("InterstitialAd: The ad was dismissed.");
        this.outer.activity.gameView.onAdFinished();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log2.log("InterstitialAd: The ad failed to show. " + adError);
        this.outer.activity.gameView.onAdFinished();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The stored ad is cleared as soon as it is shown, so the activity no longer holds an ad
        // that has already been displayed.
        this.outer.activity.interstitialAd = null;
    }
}
