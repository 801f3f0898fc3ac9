package com.mileno.photoeditor.models;

/**
 * A frame image in the assets, by its asset URI and shape.
 */
public class FrameEntity {
    public String path;
    /**
     * 0 = landscape, 1 = portrait.
     */
    public int orientation;
}
