/*
 * Lazily created, process-wide holder for the ad endpoint and the test device ids of both
 * networks. getInstance is synchronized, so concurrent first calls share one instance. Both device
 * lists start empty.
 */
package com.mirolin.universal.ads;

import java.util.ArrayList;
import java.util.List;

class AdServerConfig {
    public String urlEndPoint;
    public List<String> admobTestDevices;
    public List<String> fanTestDevices;
    private static AdServerConfig instance;

    private AdServerConfig(){
        admobTestDevices=new ArrayList<>();
        fanTestDevices=new ArrayList<>();
    }

    public synchronized static AdServerConfig getInstance(){
        if(instance==null){
            instance=new AdServerConfig();
        }
        return instance;
    }
}
