package com.quavolix.calendar.activity.pregnant.photo.model;

/**
 * The address under which the pregnancy photos are shared.
 */
public class PregnantPhotoShareEventModel {
    public String share_url;

    public String getShareUrl() {
        return share_url;
    }

    public void setShareUrl(String shareUrl) {
        this.share_url = shareUrl;
    }
}
