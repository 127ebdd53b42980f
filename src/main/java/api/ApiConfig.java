package api;

import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

/**
 * Endpoints of the diary flow sync (DiaryFlowManager) on the diaries host: FETCH reads the entries
 * of a time window, UPLOAD sends the changed ones. Each constant holds a host key, a path and a
 * method code (0 GET, 1 POST); getUrl maps the host key through app.net.host.HostConfig.hosts.
 */
public enum ApiConfig implements IAPI {

    FETCH("https://diaries.app.example", "/v2/diary_flow", 0),
    UPLOAD("https://diaries.app.example", "/v2/diary_flow", 1);

    private final String host;
    private final String path;
    private final int method;

    ApiConfig(String host, String path, int method) {
        this.host = host;
        this.path = path;
        this.method = method;
    }

    @Override
    public boolean equals(String target) {
        return StringUtils.isEqual(target, this.name());
    }

    @Override
    public int getMethod() {
        return method;
    }

    /** The mapped host followed by the path; the path alone while the host has no mapping. */
    @Override
    public String getUrl() {
        String mapped = app.net.host.HostConfig.hosts.get(host);
        return mapped == null ? path : mapped + path;
    }
}
