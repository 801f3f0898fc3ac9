/*
 * Stand-in for Google Mobile Ads' AdRequest: the ad SDK is not served here, and no ad server is
 * reachable, so a load reports no fill unless a test sets the fill switch.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Set only by tests: loads fill instead of reporting no fill. */
    public static boolean fill;

    private AdRequest() { }

    /** Calls back through the main looper, as the SDK does; onFill, if any, runs before onAdLoaded. */
    static void deliver(final AdListener listener, final Runnable onFill) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled && onFill != null) {
                    onFill.run();
                }
                if (listener != null) {
                    if (filled) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }

    public static class Builder {
        /**
         * Ignores the device ID; the SDK's builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
