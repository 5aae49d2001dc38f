// Stand-in for the Google Mobile Ads SDK (not available here): an interstitial that loads at once
// and, when shown, reports shown and then dismissed without drawing anything.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    /** Posts onAdLoaded with a new ad on the main looper. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            final AdManagerInterstitialAdLoadCallback callback) {
        final AdManagerInterstitialAd ad = new AdManagerInterstitialAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Reports shown, then dismissed, to the content callback on the main looper. */
    public void show(Activity activity) {
        // The callback is read at show time, and with none set nothing happens, while the SDK
        // still shows the ad.
        final FullScreenContentCallback callback = this.fullScreenContentCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
