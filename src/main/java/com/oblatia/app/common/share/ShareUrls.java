package com.oblatia.app.common.share;

/**
 * Server addresses of the share pages: the host the share screens send their requests to (the
 * caller passes it through HostConfig.applyEnvironmentHost and adds the path).
 */
public enum ShareUrls {
    shareUrl("https://view.app.example"),
    /** The short-link server that shortens invite links. */
    INVITE_URL(app.net.host.ServerUrls.shortLinks);

    private final String url;

    ShareUrls(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
