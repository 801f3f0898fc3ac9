/*
 * Static entry point that stores the app context and endpoint, with chainable methods that
 * register test devices in the shared AdServerConfig. FAN ids are also passed to AdSettings right
 * away. Admob ids are only stored, and are read later when UniversalBanner and
 * UniversalInterstitial build ad requests.
 */
package com.mirolin.universal.ads;

import android.content.Context;

import com.facebook.ads.AdSettings;

public class UniversalAdsCenter {
    private static Context appContext;
    private static UniversalAdsCenter instance;
    private UniversalAdsCenter(){

    }
    public static void initialize(Context context,String urlEndPoint){
        UniversalAdsCenter.appContext=context;
        AdServerConfig.getInstance().urlEndPoint=urlEndPoint;
    }

    public static UniversalAdsCenter getInstance(){
        if(instance==null)
            instance=new UniversalAdsCenter();

        return instance;
    }

    /**
     * Returns this for chaining, e.g. getInstance().addAdmobTestDevice(a).addFANTestDevice(b); the
     * same id added twice is stored twice.
     */
    public UniversalAdsCenter addAdmobTestDevice(String hash){
        AdServerConfig.getInstance().admobTestDevices.add(hash);
        return this;
    }

    public UniversalAdsCenter addFANTestDevice(String hash){
        AdServerConfig.getInstance().fanTestDevices.add(hash);
        AdSettings.addTestDevice(hash);

        return this;
    }
}
