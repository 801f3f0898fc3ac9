/*
 * Stand-in for Google Mobile Ads' AdListener: the ad SDK is not served here, and no ad server is
 * reachable. Only the callbacks the project overrides, all empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(int errorCode) { }

    public void onAdOpened() { }

    public void onAdClosed() { }
}
