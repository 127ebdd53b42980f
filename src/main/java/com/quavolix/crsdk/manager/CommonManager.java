/*
 * Static entry points that fetch ad lists and report ad events to several endpoints. Fetch calls
 * check the request config and the controller's disable switch, then hand off to a network
 * manager. postStatics sends the main statistics post first, then the GXB post and the third-party
 * ping URLs. When a SHOW or CLICK post fails, that failure is reported back to the AD_STATIC URL.
 * When the cached config enables it, a trace request ID derived from the ad's position is added
 * under "mz_tr" to the post parameters and substituted into the show and click ping URLs.
 */
package com.quavolix.crsdk.manager;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.intl.manager.IntlADStatics;
import com.quavolix.crsdk.intl.manager.IntlMountainManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.net.MoutainManager;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CommonUtil;
import com.quavolix.crsdk.util.PreCommonUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用的获取数据及上报信息
 */
public class CommonManager {
    private static final String TAG = "CommonManager";

    /**
     * getAdNews calls this only after a successful response with non-null data. A null cr_id skips
     * PreCommonUtil.commonAct entirely, so the response reaches the callback untouched.
     */
    private static void adFiltter(CR_ID cr_id, Response<List<CRModel>> response) {
        if (cr_id == null) return;
        PreCommonUtil.commonAct(cr_id, response);
    }

    /**
     * 在上报信息到miaozhen的时候添加trace_request_id
     */
    public static void addMiaozhenRequestID(Map<String, Object> params, String trace_request_id) {
        // A null map or an empty ID leaves params unchanged, so callers can pass the "" that
        // getMiaozhenRequestID returns when the feature is off.
        if (params == null || TextUtils.isEmpty(trace_request_id)) {
            return;
        }
        params.put("mz_tr", trace_request_id);
    }

    /**
     * 关闭广告接口
     */
    @Deprecated
    public static void closeAD(CRModel crModel) {
        // A null model is ignored rather than posting a close request with an empty list.
        if (crModel == null) {
            return;
        }
        List<CRModel> list = new ArrayList<>();
        list.add(crModel);
        closeAD(list);
    }

    /**
     * 最终接口失败-统计请求
     */
    private static void failedStatistics(CRModel adModel, ACTION action, String errorMessage) {
        // Wraps the single model in a one-element list for the list overload, which decides
        // whether the action is reported at all.
        if (adModel == null) return;
        List<CRModel> list = new ArrayList<>();
        list.add(adModel);
        failedStatistics(list, action, errorMessage);
    }

    public static void getAdNews(CRRequestConfig config, NetCallBack<List<CRModel>> callBack) {
    }

    public static int getIntlAd(RequestConfig config, NetCallBack<List<CRModel>> callBack) {
        // Returns -1 without calling callBack when the config is missing, its cr_id is missing or
        // zero, or ads are disabled. Otherwise it returns whatever IntlMountainManager returns.
        if (config == null || config.getCr_id() == null || config.getCr_id().value() == 0) {
            return -1;
        }
        if (CRController.getInstance().isDisableAD()) {
            return -1;
        }
        return IntlMountainManager.INSTANCE.getIntlAd(config, callBack);
    }

    private static String getMiaozhenRequestID(CRModel crModel, ACTION action) {
        // Returns "" when the cached config turns the feature off or the action is neither SHOW
        // nor CLICK. postStatics reads that empty string as the signal to skip "mz_tr". crModel is
        // dereferenced only after both checks pass.
        if (!Configer.readConfigCache().mzTraceReport()) {
            return "";
        }
        if (action != ACTION.SHOW && action != ACTION.CLICK) {
            return "";
        }
        return CommonUtil.getMiaozhenRequestID(CommonUtil.positionId2pageId(crModel.position));
    }

    /**
     * 获取modelForStatics
     */
    private static CRModel getStaticsModel(CRModel crModel, ACTION action) {
        if (crModel == null) return null;
        // The ID rewrite below acts on this new instance, so the caller's model keeps its own id.
        CRModel modelForStatics = new CRModel(crModel);
        if (CRSource.isSDKSource(modelForStatics.source)) {
            // App start actions keep the original id. For other actions, SDK-sourced ads get a
            // composed id; for example, source "x" with planid 7 yields "x-7-abcd-efgh-hijk".
            if (action.value() != ACTION.APP_START_FIRST.value()
                    && action.value() != ACTION.APP_START_SECOND.value()) {
                modelForStatics.setId(modelForStatics.source + "-" + modelForStatics.planid + "-abcd-efgh-hijk");
            }
        }
        return modelForStatics;
    }

    /**
     * 上报pingCR广告地址
     */
    public static void handlePingCRUrl(final CRModel crModel, List<String> ping) {
        // Each non-empty URL is fired on its own request. Either a transport failure or a
        // non-success response reports that URL through postADPingFailed, but only when crModel is
        // non-null. A null or empty list sends nothing.
        if (ping != null && ping.size() > 0) {
            for (final String url : ping) {
                if (TextUtils.isEmpty(url))
                    continue;
                ApiManager.startWithoutParse(url, 0, new NetCallBack<Object>() {
                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        if (crModel != null) {
                            ApiManager.postADPingFailed(crModel, url, null);
                        }
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        if (!response.isSuccess()) {
                            if (crModel != null) {
                                ApiManager.postADPingFailed(crModel, url, null);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * 其他上报
     */
    private static void otherStatics(CRModel crModel, ACTION action, String miaozhenRequestID) {
        // GXB上报
        ApiManager.postADGXBStatics(crModel, action, null);

        // The GXB post above is sent even when source is empty. Third-party pings also need a
        // non-empty source and an API source.
        if (StringUtils.isEmpty(crModel.source))
            return;
        // 仅API来源的广告上报第三方监测地址
        if (CRSource.isAPISource(crModel)) {
            // 显示和点击的ping地址替换miaozhen的trace_request_id后上报
            if (action == ACTION.SHOW) {
                List<String> show_pings = crModel.show_ping;
                // The URLs with the trace ID substituted are the ones sent. The field is then set
                // back to the list read on the line before.
                List<String> show_pings_handled = UrlUtil.replacePingMiaozhenRequestID(miaozhenRequestID, show_pings);
                handlePingCRUrl(crModel, show_pings_handled);
                crModel.show_ping = show_pings;
            } else if (action == ACTION.CLICK) {
                // Click pings are skipped only when the ad is already clicked and its source is
                // one checked for a single click. Otherwise every click pings again.
                if (!crModel.isClicked || !CRSource.isCheckClickOnceSource(crModel)) {
                    List<String> click_pings = crModel.click_ping;
                    List<String> click_pings_handled = UrlUtil.replacePingMiaozhenRequestID(miaozhenRequestID, click_pings);
                    handlePingCRUrl(crModel, click_pings_handled);
                    crModel.click_ping = click_pings;
                }
            } else if (action == ACTION.VIDEO_PLAY) {
                // Each video progress ping is guarded by its own report flag on the model. This
                // code only reads those flags. Pause and resume pings below have no such guard and
                // go out on every call.
                if (!crModel.reportStartOver)
                    handlePingCRUrl(crModel, crModel.start_ping);
            } else if (action == ACTION.VIDEO_COMPLETE) {
                if (!crModel.reportCompleteOver)
                    handlePingCRUrl(crModel, crModel.complete_ping);
            } else if (action == ACTION.VIDEO_ONEQUARTER) {
                if (!crModel.reportOneQuarterOver)
                    handlePingCRUrl(crModel, crModel.firstQuartile_ping);
            } else if (action == ACTION.VIDEO_HALF) {
                if (!crModel.reportHalfOver)
                    handlePingCRUrl(crModel, crModel.midPoint_ping);
            } else if (action == ACTION.VIDEO_THREEQUARTER) {
                if (!crModel.reportThreeQuarterOver)
                    handlePingCRUrl(crModel, crModel.thirdQuartile_ping);
            } else if (action == ACTION.VIDEO_PAUSE) {
                handlePingCRUrl(crModel, crModel.pause_ping);
            } else if (action == ACTION.VIDEO_CONTINUE) {
                handlePingCRUrl(crModel, crModel.resume_ping);
            }
        }
    }

    /**
     * app启动上报
     */
    public static void postAppStartStatics(final ACTION action) {
        // The outcome is recorded only as statistics events. The first and second start actions
        // get distinct names, and any other action produces no event.
        ApiManager.postAppStartStatics(action, new NetCallBack<Object>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                if (action == ACTION.APP_START_FIRST) {
                    StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_send_fail_first");
                }
                if (action == ACTION.APP_START_SECOND) {
                    StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_send_fail_second");
                }
            }

            @Override
            public void onSuccess(Response<Object> response) {
                // A non-success response is counted with the same failure event as a transport
                // failure.
                if (!response.isSuccess()) {
                    if (action == ACTION.APP_START_FIRST) {
                        StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_send_fail_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_send_fail_second");
                    }
                } else {
                    if (action == ACTION.APP_START_FIRST) {
                        StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_send_success_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_send_success_second");
                    }
                }
            }
        });
    }

    /**
     * hotzone的上报
     */
    public static void postHotZoneStatics(final int id, final CRModel crModel, final ACTION action, ClickParams clickParams) {
        // The click parameters become the post body, and id identifies the hot zone to the
        // statistics endpoint.
        Map<String, Object> postParams = ViewUtil.getClickReportParams(clickParams);
        ApiManager.postStatics(id, getStaticsModel(crModel, action), postParams, action, new NetCallBack<Object>() {

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                failedStatistics(crModel, action, errorMessage);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                // If crModel has no hot zone with this id, the method returns early. That skips
                // both the click pings and the failure report, even for a non-success response.
                CRModel.HotZone hotZone = crModel.getHotZoneByID(id);
                if (hotZone == null) {
                    return;
                }
                if (action == ACTION.CLICK) {
                    handlePingCRUrl(crModel, hotZone.click_ping);
                }
                if (!response.isSuccess()) {
                    failedStatistics(crModel, action, response.msg);
                }
            }
        });
    }

    /**
     * 国际版广告展示上报
     */
    public static void postStatics(List<CRModel> crModel, ACTION action) {
        // The action argument is not used. Each model in the list is passed to IntlADStatics as a
        // show.
        if (crModel == null || crModel.size() == 0) return;
        for (CRModel model : crModel) {
            IntlADStatics.INSTANCE.show(model);
        }
    }

    /**
     * 上报
     *
     * @param crModel  广告实体
     * @param action   上报类型
     * @param postData 上报时候的参数
     * @return miaozhen的trace_request_id，未启用时为空字符串
     */
    public static String postStatics(CRModel crModel, ACTION action, Map<String, Object> postData) {
        // The ID is computed before the try block, so it is still returned when reporting inside
        // the block throws.
        String miaozhenRequestID = getMiaozhenRequestID(crModel, action);
        try {
            //app启动上报
            if (action == ACTION.APP_START_FIRST || action == ACTION.APP_START_SECOND) {
                // The app start report goes out only when a cached config exists and enables it.
                // The general statistics post below still runs for these actions.
                CRConfigModel crConfigModel = PriorInitCacheManager.getConfigCache();
                if (crConfigModel != null && crConfigModel.startReport()) {
                    postAppStartStatics(action);
                }
            }
            // miaozhen上报显示和点击都添加trace_request_id
            if (!TextUtils.isEmpty(miaozhenRequestID)) {
                // A new map is created when the caller passed null, so the trace ID is still sent.
                if (postData == null) {
                    postData = new HashMap<>();
                }
                addMiaozhenRequestID(postData, miaozhenRequestID);
            }

            final CRModel finalCrModel = crModel;
            // Passes -1 where postHotZoneStatics passes a hot zone id. otherStatics runs right
            // after this call is dispatched and does not wait for its callback.
            ApiManager.postStatics(-1, getStaticsModel(crModel, action), postData, action, new NetCallBack<Object>() {
                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    failedStatistics(finalCrModel, action, errorMessage);
                }

                @Override
                public void onSuccess(Response<Object> response) {
                    // On any onSuccess, including a non-success response, the ad is removed from
                    // the center cache by id. Ads at the DING_KUN_DAN record position are never
                    // removed here.
                    if (finalCrModel.position != RecordCRType.DING_KUN_DAN.getPostionID()){
                        CenterCacheManager.Instance().removeAdFromCache(finalCrModel.id);
                    }
                    if (!response.isSuccess()) {
                        failedStatistics(finalCrModel, action, response.msg);
                    }
                }
            });
            // 其他上报
            otherStatics(crModel, action, miaozhenRequestID);
        } catch (Exception e) {
            // 上报失败不影响调用方
        }
        // Returns the ID so callers can reuse it, or "" when it is not used.
        return miaozhenRequestID;
    }

    /**
     * 获取广告接口
     */
    public static void getAdNews(RequestConfig config, final NetCallBack<List<CRModel>> callBack) {
        // Uses the same guards as getIntlAd, but returns silently, and callBack is never invoked
        // in those cases.
        if (config == null || config.getCr_id() == null || config.getCr_id().value() == 0) {
            return;
        }

        if (CRController.getInstance().isDisableAD()) {
            return;
        }

        final RequestConfig finalConfig = config;
        // The response goes through adFiltter only when it succeeded with data. It is then
        // forwarded to callBack either way, so callers must check isSuccess themselves.
        MoutainManager.getAd(config.build(), new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (response.isSuccess() && response.data != null) {
                    if (finalConfig.getCr_id() != null) {
                        adFiltter(finalConfig.getCr_id(), response);
                    }
                }
                if (callBack != null)
                    callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                if (callBack != null)
                    callBack.onFailure(statusCode, errorMessage);
            }
        });
    }

    /**
     * 关闭广告接口
     */
    public static void closeAD(List<CRModel> crModels) {
        // The result is only logged, with no failure statistics. The list is passed through as
        // given, including null.
        ApiManager.postCloseAD(crModels, new NetCallBack<Object>() {

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                CRLogUtils.d(TAG, "closeAD.....>onFailure");
            }

            @Override
            public void onSuccess(Response<Object> response) {
                CRLogUtils.d(TAG, "closeAD.....>onSuccess");
            }
        });
    }

    /**
     * 最终接口失败-统计请求
     */
    private static void failedStatistics(List<CRModel> adModels, ACTION action, String errorMsg) {
        // Only SHOW and CLICK failures are reported, against the AD_STATIC URL with the error
        // message. Other actions are dropped here.
        if (action != ACTION.SHOW && action != ACTION.CLICK) return;
        // 统计上报失败
        ApiManager.postADPingFailed(adModels, API.AD_STATIC.getUrl(), action, errorMsg, null);
    }

    /**
     * 上报
     *
     * @param crModel 广告实体
     * @param action  上报类型
     */
    public static void postStatics(CRModel crModel, ACTION action) {
        // Passes null postData, and the returned trace ID is discarded.
        postStatics(crModel, action, null);
    }
}
