/*
 * Plain field holder for one image; PhotosFragment fills only bucket_id and path.
 */
package com.mirolin.photopicker.model;

public class PhotoItem {
    public long bucket_id;
    public String bucket_name;
    public String bucket_display_name;
    public String path;
    public boolean isPicked;
}
