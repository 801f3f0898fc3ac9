/*
 * Stand-in for Facebook Audience Network's AdError: the ad SDK is not served here. Only the no-fill
 * error, the one a load here reports.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() { }
}
