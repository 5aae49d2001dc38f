/*
 * Logs a warning under the shared Log2 tag when an ad using this listener fails to load; no other
 * ad event is overridden.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import logging.Log2;

public final class AdLoadLogger extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        String message = "receive ad failed (" + loadAdError + ").";
        Log.w(Log2.tag, "****** " + message);
    }
}
