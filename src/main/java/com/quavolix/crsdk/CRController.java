package com.quavolix.crsdk;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.manager.CenterCacheManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;

import java.util.Collections;
import java.util.Map;

import app.AppContextHolder;

/**
 * Entry of the ad-card layer: statistics and the open-screen manager.
 */
public class CRController {
    private static volatile CRController instance;
    private OpenScreenManager openScreenManager;

    public static CRController getInstance() {
        if (instance == null) {
            synchronized (CRController.class) {
                if (instance == null) {
                    instance = new CRController();
                }
            }
        }
        return instance;
    }

    public void postStatics(CRModel crModel, ACTION action) {
        CommonManager.postStatics(crModel, action);
    }

    public void postStatics(CRModel crModel, ACTION action, Map<String, Object> extra) {
        CommonManager.postStatics(crModel, action, extra);
    }

    public void handleCheckNeedToPostKucunStatics(CRPositionModel positionModel) {
        ApiManager.postKucun(Collections.singletonList(positionModel), null);
    }

    /** Ads are a stand-in: always disabled, nothing is requested or shown. */
    public boolean isDisableAD() {
        return true;
    }

    public CenterCacheManager getCRCacheManager() {
        return CenterCacheManager.Instance();
    }

    /** No ad is ever loaded, so no page needs a refresh. */
    public void addPageRefresh(int pageId, int localKey) {
    }

    public synchronized OpenScreenManager getOpenScreenManager() {
        if (openScreenManager == null) {
            openScreenManager = new OpenScreenManager(AppContextHolder.getContext());
        }
        return openScreenManager;
    }
}
