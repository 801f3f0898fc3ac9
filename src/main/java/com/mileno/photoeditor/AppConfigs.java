package com.mileno.photoeditor;

import android.graphics.Typeface;

import com.mileno.photoeditor.models.StickerCategory;

import java.util.List;

/**
 * Lazily created shared settings of the app; the getter is not synchronized.
 */
public class AppConfigs {
    private static AppConfigs instance;

    /**
     * Typeface for the app's labels; null keeps the default one.
     */
    public Typeface APP_TYPE_FACE;
    /**
     * Sticker categories, null until they are read from the assets.
     */
    public List<StickerCategory> stickers;
    public String FRAME_PATH = "frames";
    /**
     * MainActivity cuts this prefix off by its length to get the asset path.
     */
    public String ASSET_FILE_PREFIX = "file:///android_asset/";
    public String ASSET_STICKERS_DIR = "stickers";

    private AppConfigs() {}

    public static AppConfigs getInstance() {
        // The check and the creation are not atomic; call this from the main thread only so there
        // is one instance.
        if (instance == null) {
            instance = new AppConfigs();
        }
        return instance;
    }
}
