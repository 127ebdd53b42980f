/*
 * Base class for the calendar managers. It holds a Context, falling back to the application
 * context when none is given, and lazily builds one CommonHttpClient whose protocol receives auth
 * parameters whenever the protocol is requested. It also sorts analysis models by icon and checks
 * whether a wrapped HTTP result actually carries data.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.model.AnalysisModel;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarBaseManager extends VelmefenManager {

    public Context mContext;
    protected CommonHttpClient httpProtocolHelper;

    public CalendarBaseManager(Context mContext) {
        this.mContext = mContext;
        if (mContext == null) {
            this.mContext = AppContextHolder.getContext();
        }
    }

    public static List<AnalysisModel> sortList(List<AnalysisModel> list) {
        // Sorts the list in place and returns the same list object.
        Collections.sort(list, new Comparator<AnalysisModel>() {
            @Override
            public int compare(AnalysisModel o1, AnalysisModel o2) {
                return o1.icon.compareTo(o2.icon);
            }
        });
        return list;
    }

    /**
     * 全局 用来重写设置公共参数，如公共头部信息
     */
    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The context field is public and can be reassigned to null, so it is resolved again here.
        if (mContext == null)
            mContext = AppContextHolder.getContext();
        getHttpProtocolHelper();
        // Auth parameters are added to the shared client's protocol on every call.
        return RequestHelper.addAuthParams(mContext, getHttpProtocolHelper().getProtocol());
    }

    public synchronized CommonHttpClient getHttpProtocolHelper() {
        // Synchronized so that concurrent callers create only one client.
        if (httpProtocolHelper == null) {
            if (mContext == null)
                mContext = AppContextHolder.getContext();
            httpProtocolHelper = new CommonHttpClient(mContext);
        }
        return httpProtocolHelper;
    }

    public boolean httpResultHasDate(HttpResult<LingganDataWrapper> result) {
        boolean hasData = true;
        // True only when the transport succeeded, the wrapper reports success and its data is
        // non-null; a null result counts as no data.
        if (result == null || !result.isSuccess() || result.getResult() == null || !result.getResult().isSuccess() || result.getResult().getData() == null)
            hasData = false;

        return hasData;
    }

    public void setHttpProtocolHelper(CommonHttpClient httpProtocolHelper) {
        this.httpProtocolHelper = httpProtocolHelper;
    }
}
