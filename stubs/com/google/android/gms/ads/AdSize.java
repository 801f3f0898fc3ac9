/*
 * Stand-in for Google Mobile Ads' AdSize: the ad SDK is not served here. Only the size the project
 * asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() { }
}
