/*
 * Holds the picker's settings in one lazily created shared object; defaults are single mode, a
 * limit of one photo, three columns, full screen and a fixed title.
 */
package com.mirolin.photopicker;

public class LibConfig {
    private static LibConfig instance;
    public String title;
    public String pickMode;
    public int maxPhotos;
    /**
     * These stay zero until a picker screen's initConfig measures the thumbnail size.
     */
    public int thumbW,thumbH;
    public int PHOTO_COLUMNS;
    public boolean isFullScreenMode;

    private LibConfig(){
    }

    public static LibConfig getInstance(){
        if(instance == null){
            instance = new LibConfig();
            instance.pickMode = PickMode.SINGLE_MODE;
            instance.maxPhotos = 1;
            instance.PHOTO_COLUMNS = 3;
            instance.isFullScreenMode = true;
            instance.title = "PHOTO PICKER";
        }
        return instance;
    }
}
