/*
 * Serializable record for one cell of a photo grid, whether a real image or the camera cell. Apart
 * from the plain fields, it has getters and setters that only wrap Url and UrlThumbnail, and
 * isTakePhotoItem, which picks out the camera cell by its Id.
 */
package com.oblatia.framework.ui.photo.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * 相册里的一张图片（或拍照入口那一格）。Url 为原图地址，UrlThumbnail 为缩略图地址；
 * compressPath、editPath 为压缩、编辑后的本地路径。
 */
public class PhotoModel implements Serializable {
    /** 网格里“拍照”那一格的 Id */
    public static final long TAKE_PHOTO_ITEM_ID = -1;

    public long Id;
    public long BucketId;
    public boolean IsRecent;
    public boolean isTakePhoto;
    public String Url;
    public String UrlThumbnail;
    /**
     * Transient, so both Uri fields come back null after the object is serialized and read back,
     * while the String paths survive.
     */
    public transient Uri uri;
    public transient Uri uriThumbnail;
    public String compressPath;
    public String editPath;
    public String localPath;
    public String name;
    public boolean selected;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getUrlThumbnail() {
        return UrlThumbnail;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.UrlThumbnail = urlThumbnail;
    }

    /**
     * Checks only Id against -1; the separate isTakePhoto flag is not consulted here.
     */
    public boolean isTakePhotoItem() {
        return Id == TAKE_PHOTO_ITEM_ID;
    }
}
