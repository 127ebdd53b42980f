package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * What the server gives for sharing a personal page: title, text, picture and page address.
 */
public class PersonalShareModel implements Serializable {
    private String title;
    private String content;
    /** The picture to share. */
    private String src;
    private String share_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSrc() {
        return src;
    }

    public String getShare_url() {
        return share_url;
    }
}
