package com.oblatia.framework.util;

import android.net.Uri;

/**
 *  api 地址校验工具类
 */
public class ApiUrlChecks {

    private static final String[] VERSION_PATHS = new String[]{"/v2/", "/v3/", "/v4/", "/v5/"};

    /**
     * 判断给定url是否为api地址
     */
    public static boolean isVersionedApiUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            if (!url.startsWith("http")) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            for (String path : VERSION_PATHS) {
                if (url.contains(host + path)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
    /**
     * Performs exactly the same check as isVersionedApiUrl.
     */
    public static boolean isVersionedUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            if (!url.startsWith("http")) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            for (String path : VERSION_PATHS) {
                if (url.contains(host + path)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

}
