/*
 * Stand-in for Google Mobile Ads' InterstitialAd: the ad SDK is not served here, and no ad server is
 * reachable. A load reports no fill unless a test sets AdRequest.fill; a loaded ad's show() reports
 * it opened, then closed, through the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, loads without an ad unit ID set.
     */
    public void loadAd(AdRequest request) {
        AdRequest.deliver(listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdOpened();
                        listener.onAdClosed();
                    }
                }
            });
        }
    }
}
