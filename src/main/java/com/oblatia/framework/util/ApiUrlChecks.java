/*
 * Decides whether an http or https url carries a version segment from /v2/ to /v5/, or one chosen
 * segment, right after its host text. Each check rejects null or non-http input, takes the host
 * from Uri.parse and looks for host plus segment in the full string. It returns false when parsing
 * throws.
 */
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
     * Runs the same steps as isVersionedApiUrl and gives the same answer for every input.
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

    /**
     * True when the url's path starts right after its host with /v2/.
     */
    public static boolean isHostV2(String url) {
        return isHostVersion(url, "/v2/");
    }

    public static boolean isHostV3(String url) {
        return isHostVersion(url, "/v3/");
    }

    private static boolean isHostVersion(String url, String path) {
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        try {
            // Uses the same substring rule for a single segment, so host plus segment inside a
            // query string also matches.
            return url.contains(Uri.parse(url).getHost() + path);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
