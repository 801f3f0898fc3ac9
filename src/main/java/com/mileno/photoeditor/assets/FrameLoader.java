/*
 * Builds a FrameEntity for each file in the FRAME_PATH asset folder. Each entity's path is
 * ASSET_FILE_PREFIX, then the folder, a separator and the file name. Its orientation is 0 if the
 * file name contains "landscape" and 1 otherwise. If listing the folder fails, the error is
 * printed and an empty list is returned.
 */
package com.mileno.photoeditor.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.mileno.photoeditor.AppConfigs;
import com.mileno.photoeditor.models.FrameEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FrameLoader {
    private AssetManager assetManager;

    public FrameLoader(Context context) {
        assetManager = context.getAssets();
    }

    public List<FrameEntity> readFramesFromAsset() {
        List<FrameEntity> frames = new ArrayList<>();
        try {
            String[] files = assetManager.list(AppConfigs.getInstance().FRAME_PATH);
            for (String framePath : files) {
                FrameEntity entity = new FrameEntity();
                // For a file named a_landscape.png, the path is ASSET_FILE_PREFIX followed by
                // FRAME_PATH, "/" and a_landscape.png, with orientation 0.
                entity.path = AppConfigs.getInstance().ASSET_FILE_PREFIX +
                        AppConfigs.getInstance().FRAME_PATH + File.separator
                        + framePath;
                // 0 = landscape, 1 = portrait
                if (framePath.contains("landscape")) {
                    entity.orientation = 0;
                } else {
                    entity.orientation = 1;
                }
                frames.add(entity);
            }
        } catch (IOException e) {
            // Only the list call can throw IOException, and it runs before any entity is added, so
            // the list returned here is empty.
            e.printStackTrace();
        }
        return frames;
    }
}
