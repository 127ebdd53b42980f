/*
 * Serializable data for one page: its position, the total range and today's position, plus the
 * baby's height, weight, tip text and a default image value. Values are set only through the
 * constructors and read through getters.
 */
package com.oblatia.pregnancy.plugin.widget.cachefragment;

import java.io.Serializable;

public class CacheFragmentDataModel implements Serializable{
    private int position;//当前item的pos
    private int range;//最大的size；
    private int todayPos;//今天的pos


    private String babyHeight;//宝宝的身高
    private String babyWeight;//宝宝的体重

    private String babyTips;//宝宝发育的tips

    private int babyDefaultImage;//宝宝的默认图

    public int getBabyDefaultImage() {
        return babyDefaultImage;
    }

    public String getBabyTips() {
        return babyTips;
    }

    public String getBabyWeight() {
        return babyWeight;
    }



    /**
     * Returns babyHeight despite the lower-case h in the method name.
     */
    public String getBabyheight() {
        return babyHeight;
    }

    public int getPosition() {
        return position;
    }

    public int getRange() {
        return range;
    }

    public int getTodayPos() {
        return todayPos;
    }

    /**
     * Leaves the baby strings null and range, todayPos and babyDefaultImage at 0.
     */
    public CacheFragmentDataModel(int position) {
        this.position = position;
    }

    public CacheFragmentDataModel(int position, String babyHeight,String babyWeight,String babyTips,int babyDefaultImage, int range, int todayPos) {
        this.position = position;
        this.range = range;
        this.todayPos = todayPos;

        this.babyHeight = babyHeight;
        this.babyWeight = babyWeight;
        this.babyTips   = babyTips;
        this.babyDefaultImage = babyDefaultImage;

    }
}
