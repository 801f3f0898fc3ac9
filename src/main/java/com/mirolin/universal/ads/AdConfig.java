package com.mirolin.universal.ads;

/**
 * Ad unit ids of both networks and which one is tried first; UniversalInterstitial flips the order
 * after each show.
 */
public class AdConfig {
    public String admobID;
    public String fanID;
    /**
     * When true, admobID is tried before fanID.
     */
    public boolean showAdmobFirst;
}
