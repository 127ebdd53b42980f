/*
 * Holds the endpoint table for traveler login: each constant pairs a host key, a path and a
 * request-method code. getUrl resolves the host through HostConfig.hosts before appending the
 * path.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import app.net.host.HostConfig;

public enum TravelerLoginAPI {

    LOGIN_APP("https://users.meetyouintl.com", "/unionLogin", 1);


    // 接口请求头地址
    private String host;
    // 接口请求路径
    private String path;
    private int method;

    TravelerLoginAPI(String host, String path, int method) {
        this.host = host;
        this.path = path;
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return HostConfig.hosts.get(host) + path;
    }
}
