/*
 * Holds fixed base widths, heights and a scale type for ad images, and picks the ratio sizes used
 * by the single-image and three-image layouts. Every member is static.
 */
package com.quavolix.crsdk.manager;

import com.facebook.drawee.drawable.ScalingUtils;

import uc.ImageSize;

/**
 * description 获取图片 大小的
 */
public class CRImageSizeManager {
    /**
     * 宽的基准
     */
    public static final int  IMG_W_320= 320;
    public static final int  IMG_W_640= 640;
    public static final int  IMG_W_750= 750;
    public static final int  IMG_W_100= 100;
    /**
     * 开屏的背景 拉伸铺满
     */
    public static final ScalingUtils.ScaleType OPEN_SCREEN_IMG= ScalingUtils.ScaleType.FIT_XY;
    /**
     * 高的基准
     */
    public static final int IMG_H_100= 100;
    public static final int IMG_H_200= 200;
    public static final int IMG_H_30= 30;
    public static final int IMG_H_300= 300;
    public static final int IMG_H_1080= 1080;
    public static final int IMG_H_96= 96;
    public static final int IMG_H_115 = 115;
    public static final int IMG_H_113 = 113;
    public static final int IMG_H_360 = 360;
    /**
     * 高的基准
     */
    public static final int IMG_H_264= 264;

    /**
     * Private so the class cannot be instantiated.
     */
    private CRImageSizeManager(){

    }

    /**
     * 得到单图大小
     *
     * @return
     */
    public static ImageSize getPicImageSize(int type) {
        // Type 1 gives a 4 by 3 ratio; any other value, for example 0, gives 113 by 80.
        if (type == 1) {
            return new ImageSize(4, 3);
        }else {
            return new ImageSize(113, 80);
        }
    }

    public static ImageSize getThreeImageSize(boolean isDrawableThree) {
        // true gives a square 1 by 1; false gives the same 113 by 80 as the single-image default.
        if (isDrawableThree) {
            return new ImageSize(1, 1);
        }else {
            return new ImageSize(113, 80);
        }
    }
}
