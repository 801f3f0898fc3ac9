/*
 * Stand-in for Facebook Audience Network's Ad: the ad SDK is not served here. The type its
 * listeners are called with.
 */
package com.facebook.ads;

public interface Ad {
}
