/*
 * Plain field holder for one bucket entry, mirroring the grouped cursor columns plus a size count.
 */
package com.mirolin.photopicker.model;

public class BucketItem {
    public long _id;
    public long bucket_id;
    public int  size;
    public String bucket_display_name;
    public String display_name;
    public String path;
}
