// Stand-in for the Google Mobile Ads SDK (not available here): a plain view that keeps the
// banner's place and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * The listener is dropped, so no load or failure event ever reaches it, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad is fetched; the view keeps its size. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(resolveSize(this.adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(this.adSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }
}
