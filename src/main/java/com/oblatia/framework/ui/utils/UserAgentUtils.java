/*
 * Builds this client's user-agent suffix from the channel and optional app info. It also
 * URL-encodes the values of a URL's query parameters, keeping the names and the part before '?' as
 * given.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.util.AppInfoUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserAgentUtils {

    /**
     * 构建user agent
     */
    public static String buildUserAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        // The result always starts with a space, as in " SampleClient/2.0.0 (channel)
        // MYAPPINFO(info)" when app info is present.
        sb.append(" SampleClient/2.0.0 (");
        sb.append(ChannelUtil.getChannel(context));
        sb.append(")");
        // If the app info is blank, the whole MYAPPINFO segment is left out rather than written
        // empty.
        if (!StringUtils.isBlank(AppInfoUtils.getAppInfo())) {
            sb.append(" MYAPPINFO(").append(AppInfoUtils.getAppInfo()).append(")");
        }
        return sb.toString();
    }

    /**
     * 仅对请求参数进行encode
     */
    public static String encodeQueryParams(String originalQuery) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(originalQuery)) return originalQuery;
        // Only the first '?' splits the string. Any later '?' stays in the query and is encoded as
        // part of a value.
        int queryIndex = originalQuery.indexOf("?");
        if (queryIndex != -1) {
            String domain = originalQuery.substring(0, queryIndex);
            String queryStr = originalQuery.substring(queryIndex + 1);
            String[] queryParams = queryStr.split("&");
            boolean isFirst = false;
            StringBuilder sb = new StringBuilder(domain);
            sb.append("?");
            for (String param : queryParams) {
                // split drops trailing empty strings, so "a=" yields one part and comes out as
                // "a=", and a bare "a" also becomes "a=".
                String[] splitParam = param.split("=");
                if (!isFirst) {
                    isFirst = true;
                } else {
                    sb.append("&");
                }
                if (splitParam.length == 2) {
                    // Only the value is encoded, using form encoding, so name=x y becomes name=x+y
                    // and a '/' in the value becomes %2F.
                    sb.append(splitParam[0]).append("=").append(URLEncoder.encode(splitParam[1], "UTF-8"));
                } else if (splitParam.length == 1) {
                    sb.append(splitParam[0]).append("=");//只有参数名时补全等号
                }
            }
            return sb.toString();
        } else {
            return originalQuery;
        }
    }
}
