/*
 * Stand-in for Facebook Audience Network's AdSettings: the ad SDK is not served here, and no ad
 * server is reachable, so a load reports no fill unless a test sets the fill switch.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    /** Set only by tests: loads fill instead of reporting no fill. */
    public static boolean fill;

    /**
     * Ignored here; the SDK registers the hash as a test device.
     */
    public static void addTestDevice(String deviceHash) { }

    /** Calls back through the main looper, as the SDK does; onFill, if any, runs before onAdLoaded. */
    static void deliver(final Ad ad, final AdListener listener, final Runnable onFill) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled && onFill != null) {
                    onFill.run();
                }
                if (listener != null) {
                    if (filled) {
                        listener.onAdLoaded(ad);
                    } else {
                        listener.onError(ad, AdError.NO_FILL);
                    }
                }
            }
        });
    }
}
