/*
 * Mutable holder for one cover image's URL, bitmap, local path and timestamp, with a label that
 * starts as an empty string.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model;

import android.graphics.Bitmap;

public class CoverInfo {
    public String imageUrl;
    public Bitmap bitmap;
    public String label="";
    public String localPath;
    public long timestamp;
}
