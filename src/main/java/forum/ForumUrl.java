/*
 * Forum endpoint definitions built on ApiEndpoint. Every constructor call also makes sure
 * HostConfig.hosts has an entry under HOST_KEY_PREGNANCY_SERVER, picking the test or production
 * host from ConfigManager's test-environment flag. The first instance, created during class
 * initialization, fills that entry unless something else already has; later instances find it
 * present and leave it alone.
 */
package forum;

import app.AppContextHolder;
import app.net.host.ApiEndpoint;
import app.net.host.HostConfig;
import com.oblatia.framework.config.ConfigManager;

public class ForumUrl extends ApiEndpoint {


    public ForumUrl(String host, String url, int type) {
        super(host, url, type);

        // The key is a compile-time constant, so it already holds its value while the static
        // instances below are being built.
        if (!HostConfig.hosts.containsKey(HOST_KEY_PREGNANCY_SERVER)) {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()) {
                HostConfig.hosts.put(HOST_KEY_PREGNANCY_SERVER, "https://test-pregnancy.site.example");
            } else {
                HostConfig.hosts.put(HOST_KEY_PREGNANCY_SERVER, "https://pregnancy.site.example");
            }
        }
    }

    /**
     * host 后台配置 key
     */
    public static final String HOST_KEY_PREGNANCY_SERVER = "HOST_KEY_PREGNANY_SERVER";


    /**
     * 推荐列表
     */
    public static ForumUrl FORUM_RECOMMEND = new ForumUrl("https://data.service.example", "/forum_recommend", 0);

    public static ForumUrl LINKS_PAGE = new ForumUrl("https://nodejs-user.site.example", "/links/index.html?url=", 7);



}
