package com.oblatia.framework.share.data;

/**
 * An image to share: a URL or a drawable of the app.
 */
public class ShareImage {
    private String imageUrl;
    private int localImage;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLocalImage() {
        return localImage;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }
}
