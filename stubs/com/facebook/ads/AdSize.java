/*
 * Stand-in for Facebook Audience Network's AdSize: the ad SDK is not served here. Only the size the
 * project asks for.
 */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() { }
}
