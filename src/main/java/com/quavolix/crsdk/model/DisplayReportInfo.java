package com.quavolix.crsdk.model;

/**
 * How much of an ad's view is on screen: the ad (may be null), the shown height and the full
 * height of its view.
 */
public class DisplayReportInfo {
    public CRModel mData;
    public int mShowHeight;
    public int mHeight;

    public DisplayReportInfo(CRModel data, int showHeight, int height) {
        this.mData = data;
        this.mShowHeight = showHeight;
        this.mHeight = height;
    }

    /** Reports the shown part (shown height / height) to the ad; nothing without an ad or a height. */
    public void checkReportDisplayArea() {
        if (mData == null || mHeight <= 0) {
            return;
        }
        mData.checkReportDisplayArea((double) mShowHeight / mHeight);
    }
}
