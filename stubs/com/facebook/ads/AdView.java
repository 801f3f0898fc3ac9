/*
 * Stand-in for Facebook Audience Network's banner AdView: the ad SDK is not served here, and no ad
 * server is reachable. An empty view whose load reports no fill unless a test sets AdSettings.fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.deliver(this, listener, null);
    }

    public void destroy() {
        listener = null;
    }
}
