/*
 * Enumerates two HTTP endpoints, each a base-URL key, a path and a method code; getUrl resolves
 * the key through HostConfig.hosts and appends the path.
 */
package com.oblatia.yunyu.babyweek.dratevio.api;

import com.oblatia.pregnancy.plugin.utils.StringToolUtils;
import com.oblatia.sdk.common.http.IAPI;

import app.net.host.HostConfig;

public enum HomeBaseAPI implements IAPI {
    BABY_CHANGE_DETAIL_SHARE("https://myyq.seeyouyima.com", "/babychange/detail", 0),
    GET_HOME_BABY_3D("https://gravidity.meetyouintl.com", "/v3/gestation_growth_describe", 0);

    private String baseUrl;
    private String path;
    private int method;

    HomeBaseAPI(String baseUrl, String path, int method) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.method = method;
    }

    @Override
    public boolean equals(String method) {
        // Matches a request name against the constant's enum name, not against its URL or path.
        return StringToolUtils.equalsSafe(method, name());
    }

    @Override
    public String getUrl() {
        return HostConfig.hosts.get(baseUrl) + path;
    }

    @Override
    public int getMethod() {
        return method;
    }
}
