package com.quavolix.crsdk;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.manager.EvaluationManager;
import com.quavolix.crsdk.manager.CenterCacheManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.manager.RecordCRManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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

    /**
     * Start-up default ad setup, run once when the ad SDK is initialised. Ads are a stand-in
     * (always disabled), so there is nothing to prepare.
     */
    public void defaultAd() {
    }

    /** No ad is ever loaded, so no page needs a refresh. */
    public void addPageRefresh(int pageId, int localKey) {
    }

    /** The page (or one of its positions) left: its stock mark is dropped. */
    public void removePageRefresh(int pageId, int posId, int localKey) {
        KucunQueue.Instance().removeMarkADPageIfExist(pageId, posId, localKey);
    }

    public boolean isStockNeedReport(CRPositionModel positionModel) {
        return KucunQueue.Instance().isNeedReport(positionModel);
    }

    public void removeMarkADPage(CRPositionModel positionModel) {
        KucunQueue.Instance().removeMarkADPage(positionModel);
    }

    public void removeMarkADPageList(List<CRPositionModel> positionModels) {
        if (positionModels == null) {
            return;
        }
        for (CRPositionModel positionModel : positionModels) {
            KucunQueue.Instance().removeMarkADPage(positionModel);
        }
    }

    /** The load report of an ad landing page, as its JSON text. */
    public void postPageLoadStatistics(String json) {
        ApiManager.postPageLoadStatistics(json, null);
    }

    /** The share report of an ad landing page, as its JSON text. */
    public void postPageShareStatistics(String json) {
        ApiManager.postPageShareStatistics(json, null);
    }

    /** The show and click reports of the trial feed rows, sent in one request. */
    public void postBatchStat(List<StatRequestParams> params) {
        ApiManager.postBatchStat(params);
    }

    private String cityId;

    /** The city the user is in, sent with the ad requests that ask for it. */
    public void setCityID(String cityId) {
        this.cityId = cityId;
    }

    public String getCityID() {
        return cityId;
    }

    /**
     * Requests the ads of the config; the answer comes grouped by position id. While ads are
     * disabled the listener is told so at once.
     */
    public void requestQuavolixAD(CRRequestConfig config, final OnCrListener listener) {
        if (isDisableAD()) {
            if (listener != null) {
                listener.onFail("ads disabled");
            }
            return;
        }
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (listener == null) {
                    return;
                }
                HashMap<Integer, List<CRModel>> byPosition = new HashMap<>();
                if (response != null && response.data != null) {
                    for (CRModel model : response.data) {
                        List<CRModel> list = byPosition.get(model.position);
                        if (list == null) {
                            list = new ArrayList<>();
                            byPosition.put(model.position, list);
                        }
                        list.add(model);
                    }
                }
                listener.onComplete(byPosition);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                if (listener != null) {
                    listener.onFail(errorMessage);
                }
            }
        });
    }

    /** One page of the product trial feed. */
    public void requestTryFeeds(TryRequestParams params, FetchEvaluationListener listener) {
        EvaluationManager.getInstance().requestTryFeeds(params, listener);
    }

    /** The user closed the ad: handed to the close request of CommonManager. */
    public void closeAD(CRModel crModel) {
        CommonManager.closeAD(crModel);
    }

    private RecordCRManager recordCRManager;

    /** The manager of the ads shown on the record panels, made on first use. */
    public synchronized RecordCRManager getRecordAdManager() {
        if (recordCRManager == null) {
            recordCRManager = new RecordCRManager(AppContextHolder.getContext());
        }
        return recordCRManager;
    }

    private CommunityBannerCRManager communityBannerCRManager;

    /** The manager of the banner at the top of the community feed, made on first use. */
    public synchronized CommunityBannerCRManager getCommunityBannerCRManager() {
        if (communityBannerCRManager == null) {
            communityBannerCRManager = new CommunityBannerCRManager();
        }
        return communityBannerCRManager;
    }

    public synchronized OpenScreenManager getOpenScreenManager() {
        if (openScreenManager == null) {
            openScreenManager = new OpenScreenManager(AppContextHolder.getContext());
        }
        return openScreenManager;
    }
}
