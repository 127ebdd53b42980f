/*
 * Describes one HTTP API by a host key, a path and a request method, and builds its full URL on
 * demand. getUrl looks the key up in the shared HostConfig.hosts map, retrying with an https form
 * of an http key. It then passes the host through switchHost, so a debug mapping stored on the
 * device can replace it, forces the scheme to https and appends the path. A blank key skips all of
 * this and returns the path unchanged.
 */
package app.net.host;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.AppContextHolder;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * API endpoint: host key, path and request method.
 *
 */
public class ApiEndpoint {

    private static final String TAG = "APIBase";

    private String hostKey;
    private String path;
    private int method;

    public ApiEndpoint(String key, String path, int method) {
        this.hostKey = key;
        this.path = path;
        this.method = method;
    }

    @Deprecated
    public ApiEndpoint(String path, int method) {
        // 向下兼容
        this.hostKey = "";  // 采用传入的path值作为默认值； 如果传入的path为完整的url，
                            // switchHost方法仍然无法进行替换；
        this.path = path;
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        if (TextUtils.isEmpty(this.hostKey)) {
            // just return the path
            return this.path;
        }
        String host = HostConfig.hosts.get(this.hostKey);
        if (StringUtils.isEmpty(host) && this.hostKey.startsWith("http://")) {
            String newHostKey = this.hostKey.replaceAll("http://", "https://");
            host = HostConfig.hosts.get(newHostKey);
            if (!StringUtils.isEmpty(host)) {
                this.hostKey = newHostKey;
            }
        }
        host = switchHost(host);
        // Runs after switchHost, so both configured and switched hosts get upgraded from http to
        // https.
        if (host != null && host.startsWith("http://")) {
            host = host.replaceAll("http://", "https://");
        }
        // A missing host is only logged, along with the whole host map; the URL is still
        // concatenated and returned.
        if (TextUtils.isEmpty(host)) {
            Logger2.error(TAG, "Host URL 为空; hostKey: " + this.hostKey);
            Logger2.error(TAG, "Host Map : " + HostConfig.hosts.toString());
        }
        return host + this.path;
    }

    /**
     * 通过切换host的功能，可以调试非线上环境的接口
     *
     * @param referer 默认的url
     * @return 经过替换处理的url
     */
    public String switchHost(String referer) {
        try {

            Context context = AppContextHolder.getContext();
            if (context == null || referer == null) {
                return referer;
            }
            // Replacement happens only while the debug switch in HostConfig is on. The mapping is
            // read again from HOST_SWITCH_FILE on every call.
            if (HostConfig.getInstance(AppContextHolder.getContext()).isHostSwitchEnabled()) {

                HashMap<String, String> mapIps = SerializableStore.getObject(context, HostConfig.HOST_SWITCH_FILE, HashMap.class);
                if (mapIps == null) {
                    return referer;
                }
                Set<String> set = mapIps.keySet();

                Uri uri = Uri.parse(referer);
                String urlHost = uri.getHost();
                if (urlHost == null) {
                    return referer;
                }
                String scheme = uri.getScheme();
                String oldHost = scheme + "://" + urlHost;

                for (String key : set) {
                    if (urlHost.equals(key)) {
                        String newHost = mapIps.get(key);
                        String newReferer = referer.replace(oldHost, newHost);
                        // The rewritten URL is registered with DomainManager as an extra domain
                        // before it is returned.
                        DomainManager.getInstance().addExtraDomain(newReferer);
                        Logger2.debug(TAG, String.format("replace Host==> oldHost: %s, newHost: %s", oldHost, newHost));
                        return newReferer;
                    }
                }
            }

            return referer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return referer;
    }


}
