/*
 * Enum of endpoints whose full URL is a host looked up in a shared static map plus a fixed path.
 * The first getUrl or getMethod call fills the map, choosing one of two fixed base URLs from a
 * config flag.
 */
package com.oblatia.message.ui.msg.tool;

import com.oblatia.app.common.util.ConfigFlags;
import com.oblatia.framework.ui.http.HostConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 小柚子收件箱相关api
 */
public enum MsgToolAPI {

    POST_MSG_TOOL_CLICK(HostConfig.getPushLogHost(), "/push/click-statistics", 1),;

    MsgToolAPI(String str, String url, int method) {
        this.hostKey = str;
        this.path = url;
        this.method = method;
    }

    private int method;
    private boolean isInit = false;
    private String hostKey;
    private String path;
    private static Map<String, String> hostMap = new HashMap<>();

    public int getMethod() {
        init(ConfigFlags.configFlagD);
        return method;
    }

    public String getUrl() {
        init(ConfigFlags.configFlagD);
        String str = hostMap.get(hostKey);
        return str + path;
    }

    /**
     * Runs at most once per constant, because isInit is set before the map is filled. Later calls
     * return the map unchanged even with a different flag, so the first flag value wins.
     */
    public Map<String, String> init(boolean z) {
        if (isInit) {
            return hostMap;
        }
        isInit = true;
        if (z) {
            hostMap.put(HostConfig.getPushLogHost(), "https://test-pushlog.example");
        } else {
            hostMap.put(HostConfig.getPushLogHost(), "https://pushlog.example");
        }
        return hostMap;
    }
}
