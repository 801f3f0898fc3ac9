package com.mileno.photoeditor.models;

/**
 * A sticker image, by its asset URI.
 */
public class StickerItem {
    public String image;
}
