package com.quavolix.crsdk.model;

/**
 * A {@link DisplayReportInfo} with the row of the list it belongs to.
 */
public class DisplayReportInfoEx {
    public int mPosition;
    public DisplayReportInfo mInfo;

    public void checkReportDisplayArea() {
        if (mInfo != null) {
            mInfo.checkReportDisplayArea();
        }
    }
}
