/*
 * Carries the HEAD probe through AspectjUtil.handleOkHttp; run ignores its arguments and calls
 * DownloadManager.executeProbe with the stored state, which must be ordered manager, client,
 * request, join point.
 */
package com.oblatia.sdk.common.download.bizs;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProbeRequestClosure extends AroundClosure {
    public ProbeRequestClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DownloadManager.executeProbe(
                (DownloadManager) state[0],
                (OkHttpClient) state[1],
                (Request) state[2],
                (JoinPoint) state[3]);
    }
}
