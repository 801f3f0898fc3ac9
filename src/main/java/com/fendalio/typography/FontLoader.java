package com.fendalio.typography;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the font files found in one assets directory.
 */
public class FontLoader {
    private Context context;

    public FontLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list if listing fails; the caller gets no error.
     */
    public List<ItemFont> getFonts() {
        List<ItemFont> fonts = new ArrayList<>();
        try {
            String[] fontAssets = context.getAssets().list(Config.getInstance().ASSET_FONT_DIR);
            for (int x = 0; x < fontAssets.length; x++) {
                ItemFont itemFont = new ItemFont();
                itemFont.path = Config.getInstance().ASSET_FONT_DIR + File.separator + fontAssets[x];
                // The name is the file name without its last extension, for example
                // "fonts/Roboto.ttf" gives "Roboto"; a file name with no dot is kept whole.
                int dot = fontAssets[x].lastIndexOf(".");
                itemFont.name = dot < 0 ? fontAssets[x] : fontAssets[x].substring(0, dot);
                fonts.add(itemFont);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }
}
