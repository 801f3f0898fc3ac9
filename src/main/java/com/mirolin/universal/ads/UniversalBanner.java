/*
 * Shows one banner inside a given RelativeLayout, first trying the network chosen by
 * config.showAdmobFirst and falling back once to the other on failure. Each load swaps the
 * container's children for the new view. A success shows the container, and a failure of the
 * fallback network hides it. Only the Admob view is paused and resumed, while both views are
 * destroyed in onDestroy.
 */
package com.mirolin.universal.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class UniversalBanner {

    private Context context;
    private AdConfig config;
    private AdView admobView;
    private com.facebook.ads.AdView fanView;
    private RelativeLayout container;

    public UniversalBanner(Context context,AdConfig config,RelativeLayout container){
        this.context=context;
        this.config=config;
        this.container=container;
    }

    public void onResume(){
        if(admobView!=null)
            admobView.resume();
    }

    public void onDestroy(){
        if(admobView!=null)
            admobView.destroy();
        if(fanView!=null)
            fanView.destroy();
    }

    public void onPause(){
        if(admobView!=null){
            admobView.pause();
        }
    }

    private void loadAdmobAd(){
        admobView=new AdView(context);
        admobView.setAdSize(AdSize.SMART_BANNER);
        admobView.setAdUnitId(config.admobID);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // With showAdmobFirst true, an Admob failure moves to FAN, and a FAN failure then
                // hides the container; with false, the reverse happens. Each loadAd therefore
                // makes at most two requests.
                if(config.showAdmobFirst){
                    loadFanAd();
                }else{
                    container.setVisibility(View.GONE);
                }
            }
        });
        RelativeLayout.LayoutParams adParam=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        admobView.setLayoutParams(adParam);
        // Clearing first makes the new banner replace a failed one instead of stacking under it.
        container.removeAllViews();
        container.addView(admobView);

        AdRequest.Builder builder=new AdRequest.Builder();
        // Test device ids registered through UniversalAdsCenter are attached to every request.
        if(AdServerConfig.getInstance().admobTestDevices!=null){
            for(String device:AdServerConfig.getInstance().admobTestDevices){
                builder.addTestDevice(device);
            }
        }
        AdRequest adRequest=builder.build();
        admobView.loadAd(adRequest);

    }

    private void loadFanAd(){
        // FAN uses a fixed 50dp-high banner, whereas Admob uses SMART_BANNER.
        fanView=new com.facebook.ads.AdView(context,config.fanID,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fanView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if(config.showAdmobFirst){
                    container.setVisibility(View.GONE);
                }else{
                    loadAdmobAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        RelativeLayout.LayoutParams adParams=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        fanView.setLayoutParams(adParams);
        fanView.loadAd();

        container.removeAllViews();
        container.addView(fanView);
    }

    /**
     * Entry point; the configured preference picks which network is tried first.
     */
    public void loadAd(){
        if(config.showAdmobFirst){
            loadAdmobAd();
        }else{
            loadFanAd();
        }
    }


}
