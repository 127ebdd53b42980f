package com.oblatia.framework.http;

import android.net.Uri;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's own hosts (the known domains of the sdk's DomainManager) plus the hosts added at run
 * time. A URL on one of them, or on a subdomain of one, is trusted.
 */
public class DomainManager {
    private static final DomainManager INSTANCE = new DomainManager();

    private final Set<String> extraHosts = new CopyOnWriteArraySet<>();

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param domain a host or a URL
     */
    public void addExtraDomain(String domain) {
        String host = hostOf(domain);
        if (host != null) {
            extraHosts.add(host);
        }
    }

    public boolean isTrustedUrl(String url) {
        if (com.oblatia.sdk.common.http.DomainManager.getInstance().isKnownDomain(url)) {
            return true;
        }
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        for (String extra : extraHosts) {
            if (host.equals(extra) || host.endsWith("." + extra)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsDomain(String url) {
        return isTrustedUrl(url);
    }

    private static String hostOf(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String target = url.trim();
        String host = Uri.parse(target.contains("://") ? target : "http://" + target).getHost();
        return host == null ? null : host.toLowerCase(Locale.US);
    }
}
