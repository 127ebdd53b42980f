/*
 * Endpoint constants, each pairing a host, a path and a method code; callers read getUrl() and
 * getMethod() from them.
 */
package com.oblatia.message.ui.chat;

import app.net.host.ApiEndpoint;

public class ChatApiUrl extends ApiEndpoint {
    public static ChatApiUrl CHAT_REPORT = new ChatApiUrl("https://data.mobileapp.example", "/chatreport", 1);// 聊天页面举报
    public static ChatApiUrl USER_FRIENDS = new ChatApiUrl("https://users.mobileapp.example", "/userfriends", 2);
    public static ChatApiUrl USER_HOMEPAGE = new ChatApiUrl("https://users.mobileapp.example", "/userhomepage", 0);
    /**
     * The path ends in a query key with no value, so callers append the friend id directly, as
     * ChatSetActivity.openReportPage does.
     */
    public static ChatApiUrl REPORT_PAGE = new ChatApiUrl("https://view.webapp.example", "/01/report?uid=", 0);

    public ChatApiUrl(String apiHost, String uri, int method) {
        super(apiHost, uri, method);
    }
}
