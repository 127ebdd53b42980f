/*
 * Decides whether a URL points at an allowed location, using a lazily created singleton and a
 * fixed list of entries. The URL is trimmed, given an http scheme if it has none, and parsed with
 * Uri. Plain-http hosts starting with "192.168." pass at once; otherwise the list entries are
 * tried in order and the first match returns true. An exception during parsing counts as no match.
 */
package com.oblatia.sdk.common.http;

import android.content.Context;
import android.net.Uri;

import com.oblatia.sdk.core.StringUtils;

import java.util.Locale;

@Deprecated
public class DomainManager {

    private static final String TAG = "DomainManager";
public static DomainManager instance;
    public static synchronized DomainManager getInstance() {
        if (instance == null) {
            instance = new DomainManager();
        }
        return instance;
    }
    private Context context;
    private String[] domains = {
            "alpha.example",
            "bravo.example",
            "charlie.example",
            "delta.example",
            "echo.example",
            "foxtrot.example",
            "golf.example",
            "hotel.example",
            "india.example",
            "juliet.example",
            "kilo.example",
            "lima.example",
            "api.ximalaya.com",//喜马拉雅fm
            "203.0.113.1",
            "203.0.113.2",
            "http://t.alicdn.com",//阿里
            "android_asset",
            "file://",
            "content://",
            "mike.example",
            "november.example"

    };
    /**
     * 判断url是否包含已知域名
     */
    public boolean isKnownDomain(String url) {
        try {
            if (StringUtils.isBlank(url)) {

                return false;
            }
            String target = url.trim();
            Uri uri = Uri.parse(target.contains("://") ? target : "http://" + target);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // 局域网地址直接放行
            if ("http".equalsIgnoreCase(scheme) && host != null && host.startsWith("192.168.")){
                return true;
            }
            for (String item : domains) {
                if (matchesItem(item, scheme, host)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean matchesItem(String item, String scheme, String host) {
        int idx = item.indexOf("://");
        if (idx >= 0) {
            if (!item.substring(0, idx).equalsIgnoreCase(scheme)) {
                return false;
            }
            String itemHost = item.substring(idx + 3);
            return itemHost.length() == 0 || matchesHost(host, itemHost);
        }
        return matchesHost(host, item);
    }

    private static boolean matchesHost(String host, String domain) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        // Matches the domain itself or any subdomain: "a.bravo.example" matches "bravo.example",
        // but "xbravo.example" does not, because of the leading dot.
        return h.equals(d) || h.endsWith("." + d);
    }
}
