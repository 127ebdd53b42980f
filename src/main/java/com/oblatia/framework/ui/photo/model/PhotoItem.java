package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

/**
 * 大图预览的一张图：id 与标题，网络地址或本地路径（isLocal），可带缩略图、尺寸、说明文字与选中状态。
 */
public class PhotoItem implements Serializable {
    public long id;
    public String title;
    public String url;
    public String thumbnailUrl;
    public String path;
    public boolean isLocal;
    public boolean selected;
    public int width;
    public int height;
    public String text;
    /** Set once the image at path has been loaded. */
    public boolean loaded;
}
