/*
 * Adds the selected baby's data as headers to HttpParams2 requests whose URL is in mother mode and
 * matches a baby-info path, after removing the same keys from the request's param map. URLs on
 * GzipSkipList are passed on untouched. Any failure is logged, so the request still goes through
 * super.beforeExecute.
 */
package com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors;

import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.Logger2;

import java.util.Map;

public class MotherModeBabyInfoInterceptor extends HttpInterceptor {
    private static final String TAG = "MotherModeBabyInfoInterceptor";

    @Override
    public int level() {
        return 0;
    }

    @Override
    public String getUniqueName() {
        return TAG;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        if (interceptorData != null && GzipSkipList.getInstance().matches(interceptorData.url)) {
            return super.beforeExecute(interceptorData);
        }
        try {
            if (interceptorData != null && interceptorData.url != null
                    && BabyInfoHelper.isMotherMode(interceptorData.url) && BabyInfoHelper.matchesBabyPath(interceptorData.url)) {
                addBabyInfoParams(interceptorData);
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "Fail to intercept", e);
        }
        return super.beforeExecute(interceptorData);
    }

    /**
     * 添加baby信息参数
     */
    private void addBabyInfoParams(InterceptorData interceptorData) {
        HttpBizProtocol protocol = interceptorData.protocol;
        // Other protocol types get neither removal nor headers.
        if (!(protocol instanceof HttpParams2)) {
            return;
        }
        HttpParams2 httpParams = (HttpParams2) protocol;
        Map<String, String> currentParams = httpParams.getMap();
        if (currentParams != null) {
            for (String key : BabyInfoHelper.BABY_PARAM_KEYS) {
                currentParams.remove(key);
            }
        }
        // If buildBabyInfoParams returns an empty map, for example when no baby is selected, the
        // keys are removed and no headers are added.
        Map<String, String> babyParams = BabyInfoHelper.buildBabyInfoParams();
        for (Map.Entry<String, String> entry : babyParams.entrySet()) {
            httpParams.addHead(entry.getKey(), entry.getValue());
        }
    }
}
