/*
 * RequestBuilderExecutor that adds a Content-Encoding gzip header when the request URL's host is
 * one registered through addHost or addHosts. URLs matched by GzipSkipList pass through untouched,
 * and responses are returned as is.
 */
package com.oblatia.framework.interceptor;

import android.net.Uri;

import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 探山Gzip压缩方式
 */
public class MountainGzipInterceptor implements RequestBuilderExecutor {

    public static final String TAG = "MountainRequestGzipInterceptor";

    private List<String> hosts = new ArrayList<String>();

    @Override
    public int level() {
        return 8;
    }

    @Override
    public RequestBuilder beforeExecute(RequestBuilder requestBuilder) {
        if (requestBuilder == null) return requestBuilder;
        String url = requestBuilder.getUrl().toString();
        // The skip check runs before the host check, so a skip entry overrides a registered host.
        if (GzipSkipList.getInstance().matches(url)) { // 本list的地址不为gzip格式
            return requestBuilder;
        }
        if (StringUtils.isNotEmpty(url)) {
            if (isGzipHost(url)) {
                // Only adds the header and never removes one, so a header set elsewhere stays on
                // requests to unregistered hosts.
                requestBuilder.addHeader("Content-Encoding", "gzip");
            }
        }
        return requestBuilder;
    }

    @Override
    public Response afterExecute(Response response) {
        return response;
    }

    public MountainGzipInterceptor addHost(String host) {
        if (StringUtils.isNotEmpty(host)) {
            // Duplicates are kept; isGzipHost stops at the first match, so they only cost
            // iterations.
            hosts.add(host);
        }
        return this;
    }

    public MountainGzipInterceptor addHosts(List<String> hosts) {
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
        return this;
    }

    /**
     * Compares the parsed host exactly and case-insensitively, so list entries holding a port or a
     * parent domain do not match; a URL without a host yields false.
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
