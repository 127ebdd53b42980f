/*
 * Carries the GET sent after a 405 through AspectjUtil.handleOkHttp; run ignores its arguments and
 * calls DownloadManager.executeFallback with the stored state, which must be ordered manager,
 * client, request, join point.
 */
package com.oblatia.sdk.common.download.bizs;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FallbackRequestClosure extends AroundClosure {
    public FallbackRequestClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DownloadManager.executeFallback(
                (DownloadManager) state[0],
                (OkHttpClient) state[1],
                (Request) state[2],
                (JoinPoint) state[3]);
    }
}
