/*
 * Holds the host and path parsed from a URL string and compares both, ignoring case, against a
 * given host and path.
 */
package com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors;

import java.net.URI;

class UrlPattern {
    private final String host;
    private final String path;

    private UrlPattern(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public static UrlPattern of(String urlPattern) {
        // URI.create throws IllegalArgumentException on a malformed string.
        URI uri = URI.create(urlPattern);
        return new UrlPattern(uri.getHost(), uri.getPath());
    }

    public boolean matches(String host, String path) {
        return this.host.equalsIgnoreCase(host)
                && this.path.equalsIgnoreCase(path);
    }
}
