/*
 * Groups fixed endpoint definitions as public static instances. Each one is built from a host, a
 * path and an integer passed straight through to ApiEndpoint.
 */
package com.oblatia.message.ui.msg.youma;

import app.net.host.ApiEndpoint;

public class YoumaUrl extends ApiEndpoint {
    public static YoumaUrl datumDetail = new YoumaUrl("https://records.example", "/datum_detail", 0);
    public static YoumaUrl guide = new YoumaUrl("https://pages.example/help", "/guide/guide.html",
            2);// 指引文档
    public static YoumaUrl versionInfo = new YoumaUrl("https://records.example", "/versioninfo?", 2);
    /**
     * Uses the same host, path and integer as guide, so the two differ only by name.
     */
    public static YoumaUrl guideFallback = new YoumaUrl("https://pages.example/help", "/guide/guide.html",
            2);// 指引文档
    public static YoumaUrl oppoTips = new YoumaUrl("https://pages.example", "/help/oppotips.html", 0);

    /**
     * Adds nothing to ApiEndpoint and only forwards all three arguments.
     */
    public YoumaUrl(String domain, String path, int product) {
        super(domain, path, product);
    }


}
