/*
 * Gives callers one fluent entry point that writes their choices into the shared LibConfig
 * settings, keeps an optional ad configuration, and opens the single or multi picker screen for a
 * result. Set the mode before the limit, since setMode resets the limit and setMaxPhotos accepts
 * only multi mode. The chosen photos come back under the two extra keys declared at the bottom.
 */
package com.mirolin.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringDef;

import com.mirolin.photopicker.activities.MultiPickerActivity;
import com.mirolin.photopicker.activities.PhotoPickerActivity;
import com.mirolin.universal.ads.AdConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoPicker {
    private static PhotoPicker instance;

    private static AdConfig adConfig;
    private boolean adsRemoved;


    private PhotoPicker(){}

    public static PhotoPicker getInstance(){
        if(instance == null){
            instance = new PhotoPicker();
        }
        return instance;
    }

    public PhotoPicker setAdConfig(AdConfig config){
        adConfig = config;
        return this;
    }

    public void removeAds(){
        adsRemoved = true;
    }

    /**
     * Returns null once removeAds has been called, so the picker screens skip creating a banner.
     */
    public AdConfig getAdConfig(){
        if(adsRemoved) return null;
        return adConfig;
    }

    /**
     * Changing mode also resets the limit: single mode gets 1 and any other value gets 10, so a
     * limit set earlier is lost.
     */
    public PhotoPicker setMode(@ModeDef String mode){
        LibConfig.getInstance().pickMode = mode;
        if(mode.equals(PickMode.SINGLE_MODE)){
            LibConfig.getInstance().maxPhotos = 1;
        }else {
            LibConfig.getInstance().maxPhotos = 10;
        }
        return this;
    }

    public PhotoPicker setMaxPhotos(int maxPhotos){
        if(!LibConfig.getInstance().pickMode.equals(PickMode.MULTI_MODE)){
            throw new PickMode.InvalidModeException();
        }

        LibConfig.getInstance().maxPhotos = maxPhotos;
        return this;
    }

    public PhotoPicker setUseFullScreenMode(boolean isFullScreenMode){
        LibConfig.getInstance().isFullScreenMode = isFullScreenMode;
        return this;
    }

    public PhotoPicker setTitle(String title){
        LibConfig.getInstance().title = title;
        return this;
    }

    /**
     * Chooses the screen from the mode stored at call time; the picked photos reach the caller's
     * result callback under requestCode.
     */
    public void startPhotoPicker(Activity context, int requestCode){
        Intent intent;
        if(LibConfig.getInstance().pickMode.equals(PickMode.SINGLE_MODE)){
            intent = new Intent(context, PhotoPickerActivity.class);
        }else {
            intent = new Intent(context, MultiPickerActivity.class);
        }

        context.startActivityForResult(intent,requestCode);
    }

    @StringDef({PickMode.SINGLE_MODE,PickMode.MULTI_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeDef {}


    public static final String PICKED_PHOTO_SINGLE = ".PICKED_PHOTO_SINGLE";
    public static final String PICKED_PHOTO_MULTIPLE = ".PICKED_PHOTO_MULTIPLE";
}
