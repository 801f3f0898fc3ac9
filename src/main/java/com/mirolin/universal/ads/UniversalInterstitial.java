/*
 * Preloads one interstitial from the network chosen by config.showAdmobFirst and falls back once
 * to the other if loading fails. showAd displays whichever ad is ready and runs the callback when
 * the ad closes, or at once if neither is ready. After each show the preference flips and a new
 * load starts, so the networks alternate. The callback is stored in a field, so a later showAd
 * replaces it.
 */
package com.mirolin.universal.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class UniversalInterstitial {

    private Context context;
    private AdConfig config;
    private AdCallback callback;

    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd fanInterstitial;

    public UniversalInterstitial(Context context,AdConfig config){
        this.config=config;
        this.context=context;
    }

    private void loadAdmobAd(){
        admobInterstitial=new InterstitialAd(context);
        admobInterstitial.setAdUnitId(config.admobID);
        AdRequest.Builder builder=new AdRequest.Builder();
        if(AdServerConfig.getInstance().admobTestDevices!=null){
            for(String device:AdServerConfig.getInstance().admobTestDevices){
                builder.addTestDevice(device);
            }
        }
        AdRequest adRequest=builder.build();

        // This listener only handles load failure; showAdmobAd later replaces it with one that
        // handles closing.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A fallback happens only from the first-choice network, so one loadAd makes at
                // most two requests.
                if(config.showAdmobFirst){
                    loadFanAd();
                }
            }
        });
        admobInterstitial.loadAd(adRequest);

    }

    private void loadFanAd(){
        fanInterstitial =new com.facebook.ads.InterstitialAd(context,config.fanID);
        fanInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if(!config.showAdmobFirst){
                    loadAdmobAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        fanInterstitial.loadAd();
    }

    public void loadAd(){
        if(config.showAdmobFirst){
            loadAdmobAd();
        }else{
            loadFanAd();
        }
    }

    private void showAdmobAd(){
        if(admobInterstitial!=null&&admobInterstitial.isLoaded()){
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if(callback!=null){
                        callback.doNext();
                    }
                }
            });
            admobInterstitial.show();
            // The flag lives on the shared AdConfig, so flipping it also changes what other
            // holders of that config try first; e.g. after Admob is shown, true becomes false and
            // the reload asks FAN first.
            config.showAdmobFirst=!config.showAdmobFirst;
            loadAd();
        }else if(fanInterstitial !=null&& fanInterstitial.isAdLoaded()){
            showFanAd();
        }else{
            // With nothing ready, the caller continues at once instead of waiting for a close
            // event.
            if(callback!=null)
                callback.doNext();
        }
    }

    private void showFanAd(){
        if(fanInterstitial !=null&& fanInterstitial.isAdLoaded()){
            // Replaces the load listener so that dismissing the ad continues the caller's flow.
            fanInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if(callback!=null){
                        callback.doNext();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            fanInterstitial.show();
            config.showAdmobFirst=!config.showAdmobFirst;
            loadAd();
        }else if(admobInterstitial!=null&&admobInterstitial.isLoaded()){
            showAdmobAd();
        }else{
            if(callback!=null)
                callback.doNext();
        }
    }

    /**
     * The callback is kept for the close handlers, which run after this method returns.
     */
    public void showAd(AdCallback callback){
        this.callback=callback;
        if(config.showAdmobFirst){
            showAdmobAd();
        }else{
            showFanAd();
        }
    }

    /**
     * Only the FAN interstitial is released here.
     */
    public void onDestroy(){
        if(fanInterstitial!=null){
            fanInterstitial.destroy();
        }
    }
}
