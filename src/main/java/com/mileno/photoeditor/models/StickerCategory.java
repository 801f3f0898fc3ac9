package com.mileno.photoeditor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of stickers, read from one asset directory.
 */
public class StickerCategory {
    public int id;
    public String name;
    private List<StickerItem> stickers = new ArrayList<>();

    public void addSticker(StickerItem sticker) {
        stickers.add(sticker);
    }

    public List<StickerItem> getStickers() {
        // Returns the live list, so stickers added later show in any grid given it.
        return stickers;
    }
}
