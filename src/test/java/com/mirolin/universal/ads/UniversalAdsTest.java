/*
 * Tests the banner's fallback between AdMob and Audience Network, and the interstitial's
 * alternation between them. The static fill switches AdRequest.fill and AdSettings.fill decide
 * whether each network's load succeeds. Results arrive through the main looper, so each test idles
 * it before checking.
 */
package com.mirolin.universal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalAdsTest {
    private Activity activity;
    /**
     * Counts showAd callbacks; JUnit makes a new instance per test, so it starts at 0.
     */
    private int callbacks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ads center is set up before getInstance() is used to register test devices.
        UniversalAdsCenter.initialize(activity, "http://127.0.0.1/ads");
        UniversalAdsCenter.getInstance().addAdmobTestDevice("admob-device").addFANTestDevice("fan-device");
    }

    @After
    public void resetFill() {
        AdRequest.fill = false;
        AdSettings.fill = false;
    }

    /**
     * The switches are set before loadAd, because a load reads fill when it is called, not when
     * its result is delivered. Idling then runs the posted results and any fallback load they
     * start.
     */
    private RelativeLayout loadBanner(boolean admobFirst, boolean admobFill, boolean fanFill) {
        AdRequest.fill = admobFill;
        AdSettings.fill = fanFill;
        AdConfig config = new AdConfig();
        config.admobID = "admob-unit";
        config.fanID = "fan-placement";
        config.showAdmobFirst = admobFirst;
        RelativeLayout container = new RelativeLayout(activity);
        new UniversalBanner(activity, config, container).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /**
     * True only for a visible container that holds exactly one view, and that view is of the given
     * network's class.
     */
    private static boolean shows(RelativeLayout container, Class<? extends View> network) {
        return container.getVisibility() == View.VISIBLE && container.getChildCount() == 1
                && network.isInstance(container.getChildAt(0));
    }

    @Test
    public void bannerShowsTheFirstNetworkThatFills() {
        // When both networks fill, the one named first in the config is the one shown.
        assertTrue(shows(loadBanner(true, true, true), com.google.android.gms.ads.AdView.class));
        assertTrue(shows(loadBanner(false, true, true), com.facebook.ads.AdView.class));
        // The first network has no fill: the other one is tried once and shows.
        assertTrue(shows(loadBanner(true, false, true), com.facebook.ads.AdView.class));
        assertTrue(shows(loadBanner(false, true, false), com.google.android.gms.ads.AdView.class));
    }

    @Test
    public void bannerHidesWhenNeitherNetworkFills() {
        // When neither network fills, the container is GONE but holds the view of the second
        // network tried: Audience Network when AdMob goes first, and AdMob when Audience Network
        // goes first.
        RelativeLayout admobFirst = loadBanner(true, false, false);
        assertEquals(View.GONE, admobFirst.getVisibility());
        assertTrue(admobFirst.getChildAt(0) instanceof com.facebook.ads.AdView);
        RelativeLayout fanFirst = loadBanner(false, false, false);
        assertEquals(View.GONE, fanFirst.getVisibility());
        assertTrue(fanFirst.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Nothing is left pending: the fallback chain stopped after the second network.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void interstitialCallsBackAtOnceWithNothingLoaded() {
        // resetFill left both switches off, so nothing loads and showAd calls back at once.
        AdConfig config = new AdConfig();
        UniversalInterstitial interstitial = new UniversalInterstitial(activity, config);
        interstitial.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showAd(() -> callbacks++);
        assertEquals(1, callbacks);
    }

    @Test
    public void interstitialShowsThenCallsBackAndFlipsTheOrder() {
        AdRequest.fill = true;
        AdSettings.fill = true;
        AdConfig config = new AdConfig();
        config.showAdmobFirst = true;
        UniversalInterstitial interstitial = new UniversalInterstitial(activity, config);
        interstitial.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        // The show is delivered through the looper, so the callback has not run yet, but
        // showAdmobFirst is already flipped.
        interstitial.showAd(() -> callbacks++);
        assertEquals(0, callbacks);
        assertFalse(config.showAdmobFirst);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks);

        // The reload after the show went to the other network, which is now shown first.
        interstitial.showAd(() -> callbacks++);
        // The second show flips the order back to AdMob first, and its callback also runs only
        // after the looper idles.
        assertTrue(config.showAdmobFirst);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, callbacks);
    }
}
