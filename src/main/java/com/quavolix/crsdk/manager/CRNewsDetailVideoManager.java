package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.listener.CRReQuestBackListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the ads of a news detail page: the floor ads (by page, position and page code), the
 * recommend ads and the header ads. When the page object handed in listens for ad results, the
 * floor and header ads are passed on to it by their position id.
 */
public class CRNewsDetailVideoManager {
    private final Object mHost;
    private final int mPageCode;

    private CR_ID mPageId;
    private CR_ID mFloorPosId;
    private List<CRModel> mFloorModels;
    private List<CRModel> mRecommendModels;
    private List<CRModel> mHeaderModels;
    private int mTopHeight;

    public CRNewsDetailVideoManager(Object host, int pageCode) {
        mHost = host;
        mPageCode = pageCode;
    }

    /** The floor ads of posId on page pageId; a listening page gets them by position id. */
    public void setFloorData(CR_ID pageId, CR_ID posId, int pageCode, List<CRModel> models) {
        mPageId = pageId;
        mFloorPosId = posId;
        mFloorModels = models;
        if (mHost instanceof CRReQuestBackListener && posId != null) {
            Map<Integer, List<CRModel>> map = new HashMap<>();
            map.put(posId.value(), models);
            ((CRReQuestBackListener) mHost).onComplete(map);
        }
    }

    public void setRecommendData(List<CRModel> models) {
        mRecommendModels = models;
    }

    /**
     * The header ads of the page, shown below topHeight px of the page's top bar; a listening page
     * gets them by their position id.
     */
    public void setHeaderLayout(List<CRModel> models, int topHeight) {
        mHeaderModels = models;
        mTopHeight = topHeight;
        if (mHost instanceof CRReQuestBackListener && models != null && !models.isEmpty() && models.get(0) != null) {
            Map<Integer, List<CRModel>> map = new HashMap<>();
            map.put(models.get(0).position, models);
            ((CRReQuestBackListener) mHost).onComplete(map);
        }
    }

    /** The page of pageCode scrolled: its header ads count as shown (each ad once). */
    public void onScroll(CR_ID pageId, int position, int pageCode) {
        if (pageCode != mPageCode || mHeaderModels == null || mHeaderModels.isEmpty()) {
            return;
        }
        ViewUtil.showReport(mHeaderModels);
    }

    public List<CRModel> getHeaderData() {
        return mHeaderModels;
    }

    public int getTopHeight() {
        return mTopHeight;
    }

    public List<CRModel> getFloorData() {
        return mFloorModels;
    }

    public List<CRModel> getRecommendData() {
        return mRecommendModels;
    }

    public CR_ID getPageId() {
        return mPageId;
    }

    public CR_ID getFloorPosId() {
        return mFloorPosId;
    }

    public int getPageCode() {
        return mPageCode;
    }
}
