/*
 * Stand-in for Google Mobile Ads' banner AdView: the ad SDK is not served here, and no ad server is
 * reachable. An empty view whose load reports no fill unless a test sets AdRequest.fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) { }

    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, loads without a size or unit ID set.
     */
    public void loadAd(AdRequest request) {
        if (!destroyed) {
            AdRequest.deliver(listener, null);
        }
    }

    public void pause() { }

    public void resume() { }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
