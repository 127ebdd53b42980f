package com.quavolix.crsdk.helper;

import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

/**
 * The action button at the bottom of an ad (call, open, download): bound by the download
 * manager, which hides it when the ad has no action text and shows the progress of app downloads.
 */
public class BottomHelper {

    public void registerCallOrDown(CRModel crModel, DownLoadScheduleView button) {
        CRBottomDownLoadManager.getInstance().initBtn(crModel, button);
    }
}
