/*
 * Scans the ASSET_STICKERS_DIR asset folder and turns each sub-folder that holds at least one file
 * into a StickerCategory. Each file in it becomes a StickerItem whose image is ASSET_FILE_PREFIX
 * plus the folder path and file name. A failure listing the top folder is thrown to the caller. A
 * failure inside one category is printed, and only that category is skipped.
 */
package com.mileno.photoeditor.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.mileno.photoeditor.AppConfigs;
import com.mileno.photoeditor.models.StickerCategory;
import com.mileno.photoeditor.models.StickerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerRepository {
    public static List<StickerCategory> getStickers(Context context) throws IOException {
        List<StickerCategory> results = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        String[] groups = assetManager.list(AppConfigs.getInstance().ASSET_STICKERS_DIR);
        for (int i = 0; i < groups.length; i++) {
            try {
                String categoryPath = AppConfigs.getInstance().ASSET_STICKERS_DIR + File.separator + groups[i];
                String[] iconNames = assetManager.list(categoryPath);
                // Empty sub-folders, and entries that list no children, such as plain files, are
                // left out.
                if (iconNames != null && iconNames.length > 0) {
                    StickerCategory category = new StickerCategory();
                    // The id is the folder's index in the listing, so skipped folders leave gaps:
                    // folders 0.a, an empty 1.b and 2.c give ids 0 and 2.
                    category.id = i;
                    // The name is the text between the first and second dots, so 01.animals gives
                    // animals and a.b.c gives b. A name with no dot throws
                    // ArrayIndexOutOfBoundsException, which the catch below reports before
                    // skipping that folder.
                    category.name = groups[i].split("\\.")[1];
                    for (int j = 0; j < iconNames.length; j++) {
                        StickerItem sticker = new StickerItem();
                        sticker.image = AppConfigs.getInstance().ASSET_FILE_PREFIX + categoryPath + File.separator
                                + iconNames[j];
                        category.addSticker(sticker);
                    }
                    results.add(category);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }
}
