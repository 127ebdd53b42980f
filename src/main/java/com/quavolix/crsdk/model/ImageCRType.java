package com.quavolix.crsdk.model;

import com.quavolix.crsdk.manager.CRImageSizeManager;

import uc.ImageSize;

/**
 * The design size of each kind of ad image, used when the ad itself names no size; callers scale
 * it to the view's width, so mostly the proportion counts.
 */
public enum ImageCRType {
    /** A full-width big picture, 16:9. */
    DEFAULT_BIG_IMAGE(16, 9),
    /** The banner of a home card. */
    CARD_BANNER(CRImageSizeManager.IMG_W_750, CRImageSizeManager.IMG_H_264),
    /** The taller banner of a home card. */
    CARD_BANNER_1(CRImageSizeManager.IMG_W_750, CRImageSizeManager.IMG_H_300),
    /** The picture part of the half-screen splash ad. */
    OPENSCREENITEM_HALF(CRImageSizeManager.IMG_W_750, CRImageSizeManager.IMG_H_1080),
    /** The logo strip of the photo album. */
    PHTOTALBUM_LOGO(CRImageSizeManager.IMG_W_320, CRImageSizeManager.IMG_H_100);

    private final int width;
    private final int height;

    ImageCRType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize getSize() {
        return new ImageSize(width, height);
    }
}
