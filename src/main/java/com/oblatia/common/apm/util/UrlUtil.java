package com.oblatia.common.apm.util;

/**
 * Shortens request URLs for the APM records.
 */
public class UrlUtil {

    /**
     * Drops the scheme, the query and the fragment, leaving host and path: for example
     * "https://a.example/x/y?id=1" gives "a.example/x/y". A URL without the host is returned
     * without its query only.
     */
    public static String simplify(String url, String host) {
        if (url == null) {
            return "";
        }
        String result = url;
        int cut = result.indexOf('?');
        if (cut >= 0) {
            result = result.substring(0, cut);
        }
        cut = result.indexOf('#');
        if (cut >= 0) {
            result = result.substring(0, cut);
        }
        if (host != null && host.length() > 0) {
            int start = result.indexOf(host);
            if (start >= 0) {
                result = result.substring(start);
            }
        }
        return result;
    }
}
