/*
 * HttpInterceptor that sets Content-Encoding gzip on requests whose URL host is in its registered
 * list, and removes that header from method 1 requests to other hosts. URLs matched by
 * GzipSkipList go to the superclass unchanged, and every path ends in super.beforeExecute.
 */
package com.oblatia.framework.interceptor;

import android.net.Uri;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * gzip压缩方式
 */
public class RequestGzipInterceptor extends HttpInterceptor {

    public static final String TAG = "RequestGzipInterceptor";

    private List<String> hosts = new ArrayList<String>();

    @Override
    public String getUniqueName() {
        return TAG;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        if (interceptorData != null && GzipSkipList.getInstance().matches(interceptorData.url)) { // 本list的地址不为gzip格式
            return super.beforeExecute(interceptorData);
        }

        if (interceptorData != null && StringUtils.isNotEmpty(interceptorData.url)) {
            if (isGzipHost(interceptorData.url)) {

                // With null headers nothing is added; the map is not created here.
                if (interceptorData.headers != null) {
                    interceptorData.headers.put("Content-Encoding", "gzip");
                }
            } else {
                // Removal is limited to method 1, so other methods keep a Content-Encoding set
                // elsewhere even for unregistered hosts.
                if (interceptorData.headers != null && interceptorData.method == 1) {
                    interceptorData.headers.remove("Content-Encoding");
                }
            }
        }

        return super.beforeExecute(interceptorData);
    }


    public RequestGzipInterceptor addHost(String host) {
        if (StringUtils.isNotEmpty(host)) {
            hosts.add(host);
        }

        return this;
    }

    public RequestGzipInterceptor addHosts(List<String> hosts) {
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }

        return this;
    }

    /**
     * Exact, case-insensitive comparison against Uri.getHost; a missing host gives false, and a
     * parse exception is printed and also gives false.
     */
    private synchronized boolean isGzipHost(String url) {
        boolean gzip = false;

        try {
            Uri uri = Uri.parse(url);

            String host = uri.getHost();

            if (hosts != null && host != null) {
                for (String hostTemp : hosts) {
                    if (host.equalsIgnoreCase(hostTemp)) {
                        gzip = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gzip;
    }

}
