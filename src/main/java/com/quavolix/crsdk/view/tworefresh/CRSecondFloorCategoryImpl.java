package com.quavolix.crsdk.view.tworefresh;

import com.quavolix.crsdk.model.CRModel;

/**
 * The ad shown as a category of the home page's second floor (the page under the two-level
 * refresh header). The wallet sets it from each response and clears it when none came; the page
 * reads it back through getInfo.
 */
public class CRSecondFloorCategoryImpl {

    private CRModel mInfo;

    public void setInfo(CRModel info) {
        mInfo = info;
    }

    public CRModel getInfo() {
        return mInfo;
    }

    public boolean hasInfo() {
        return mInfo != null;
    }

    public void clear() {
        mInfo = null;
    }
}
