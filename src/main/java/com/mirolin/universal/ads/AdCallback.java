/*
 * Single-step continuation that interstitial code runs once an ad closes or when none can be
 * shown.
 */
package com.mirolin.universal.ads;

public interface AdCallback {
    void doNext();
}
