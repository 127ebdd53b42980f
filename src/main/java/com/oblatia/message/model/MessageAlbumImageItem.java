package com.oblatia.message.model;

import java.io.Serializable;

/**
 * One picture of a message's album: its url and its type (1 is a video cover).
 */
public class MessageAlbumImageItem implements Serializable {
    private String url;
    private int type;

    public MessageAlbumImageItem() {
    }

    public MessageAlbumImageItem(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
