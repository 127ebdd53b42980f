package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.ParamsBuilder;
import com.quavolix.crsdk.http.ThirdHttpProtocolHelper;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.GXBUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方 管理者: requests to third-party ad urls (monitoring urls, tracking pings), sent with the
 * third-party protocol (device fields, no app headers). A failed request answers null.
 */
public class CRThirdManager extends FrameworkManager {
    private static volatile CRThirdManager sInstance;

    private final ThirdHttpProtocolHelper protocolHelper;
    private final Context mContext;

    private CRThirdManager(Context context) {
        this.mContext = context;
        this.protocolHelper = new ThirdHttpProtocolHelper(context);
    }

    public static CRThirdManager Instance() {
        if (sInstance == null) {
            synchronized (CRThirdManager.class) {
                if (sInstance == null) {
                    sInstance = new CRThirdManager(CRGobalMananger.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return protocolHelper.fillProtocol(mContext);
    }

    /**
     * Calls the ad's monitoring url: view_tracking_url for SHOW, monitor_url for CLICK. Any other
     * action, or an empty url, sends nothing and answers null.
     */
    public HttpResult postADGXBStatics(HttpHelper helper, CRModel model, ACTION action) {
        HttpResult result = null;
        try {
            String url = null;
            if (action == ACTION.SHOW) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.view_tracking_url);
            } else if (action == ACTION.CLICK) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.monitor_url);
            }
            if (!StringUtils.isEmpty(url)) {
                result = requestWithoutParse(helper, url, 0, new JsonRequestParams(new JSONObject().toString(), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Reports to the ad server that the ping of url2Report failed for the ad. */
    public HttpResult postADPingFailed(HttpHelper helper, CRModel model, String url2Report) {
        HttpResult result = null;
        try {
            JSONArray params = new JSONArray();
            params.put(ParamsBuilder.pingFailedParams(model, url2Report));
            result = requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_PING_FAILED_STATICS),
                    API.AD_PING_FAILED_STATICS.getMethod(), new JsonRequestParams(params.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
