package com.oblatia.framework.share.data;

/**
 * A video to share, by its URL.
 */
public class ShareVideo {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
