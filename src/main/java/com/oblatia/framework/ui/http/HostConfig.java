/*
 * Holds the production base URLs of the backend services and rewrites request URLs for
 * non-production environments. applyEnvironmentHost swaps a host using
 * HostSwitchSettings.hostMapping, or prefixes it with the environment tag from getEnvPrefix after
 * stripEnvPrefix removes any existing tag. applyHostMapping swaps scheme and host from a
 * serialized host-switch map, which it loads once into static state on first use. The getters just
 * return the production constants; rewriting happens only when a URL is passed through one of the
 * two apply methods.
 */
package com.oblatia.framework.ui.http;

import android.content.Context;
import android.net.Uri;

import app.AppContextHolder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.sdk.core.Logger2;
import settings.HostSwitchSettings;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * HostConfig - API endpoint URLs of the backend services.
 *
 * <p>Each {@code getXxxHost()} method returns the corresponding
 * {@code public static final String} constant.</p>
 *
 * <p>Applications go through {@link #applyEnvironmentHost(String)} to
 * swap production hosts for environment-specific replacements (test /
 * yf / dev) based on the current {@link ConfigManager} flags.</p>
 */
public class HostConfig {

    private static final String LOG_TAG = "AppHost";

    /**
     * A key name rather than a URL; getQaTestServer returns it as is.
     */
    public static final String QA_TEST_SERVER = "SERVER_QA_TEST";
    /**
     * Each constant is scheme plus host with no trailing slash, so a path starting with "/" can be
     * appended directly.
     */
    public static final String MP_HOST = "https://mp.hostc.example";
    public static final String PUSH_LOG_HOST = "https://pushlog.hosta.example";
    public static final String HEALTH_TOOLS_HOST = "https://tools.hostd.example";
    public static final String COMMON_HOST = "https://common.hostb.example";
    public static final String USERS_HOST = "https://users.hostb.example";
    public static final String YOUWENYOUDA_API_HOST = "https://youwenyouda-api.hosta.example";
    public static final String CONFIG_SERVICE_HOST = "https://config-service.hostb.example";

    public static final String SEARCH_HOST = "https://search.hosta.example";
    public static final String TEQUAN_HOST = "https://tequan.hosta.example";
    public static final String PREGNANCY_HOST = "https://pregnancy.hosta.example";
    public static final String TRY_HOST = "https://try.hosta.example";
    /**
     * Same host as DATA_HOST but ending in a slash, so a path joined to it must not start with
     * another slash.
     */
    public static final String DATA_URL = "https://data.hostb.example/";
    public static final String GRAVIDITY_HOST = "https://gravidity.hostb.example";
    public static final String XIMALAYA_HOST = "https://api.ximalaya.com";
    public static final String BABY_HOST = "https://baby.hosta.example";
    public static final String PAY_HOST = "https://pay.hosta.example";
    public static final String DRATEVIO_HOST = "https://api.dratevio.hoste.example";
    public static final String NODEJS_USER_HOST = "https://nodejs-user.hosta.example";
    public static final String AD_GA_HOST = "https://ad-ga.hostb.example";
    public static final String SVIDEO_HOST = "https://svideo.hosta.example";
    public static final String TRY_API_HOST = "https://try-api.hosta.example";
    public static final String AB_HOST = "https://ab.hostb.example";
    public static final String JINGQI_HOST = "https://jingqi.hoste.example";
    public static final String COMMON_SHOP_HOST = "https://common.hoste.example";
    /**
     * Same string as PREGNANCY_HOST, so both names yield the same URL.
     */
    public static final String PREGNANCY_ALT_HOST = "https://pregnancy.hosta.example";
    public static final String PREGNANCY_APP_HOST = "https://yq.hosta.example";
    public static final String ONLYOU_API_HOST = "https://onlyou-api.hosta.example";
    public static final String BBJ_API_HOST = "https://api-bbj.hostc.example";
    public static final String FEGAME_API_HOST = "https://api-fegame.hosta.example";
    public static final String APPLET_HOST = "https://applet.hosta.example";
    public static final String BFE_HOST = "https://bfe.hostc.example";
    public static final String BEAUTIFY_HOST = "https://beautify.hosta.example";
    public static final String PUSH_HOST = "https://push.hostb.example";
    public static final String BEAUTIFY_GA_HOST = "https://beautify-ga.hostb.example";
    public static final String DIARIES_HOST = "https://diaries.intlsvc.example";
    public static final String GATHER_HOST = "https://gather.hosta.example";
    /**
     * Same string as USERS_HOST.
     */
    public static final String USERS_ALT_HOST = "https://users.hostb.example";
    public static final String YOUPIN_API_HOST = "https://api-youpin.hostc.example";
    public static final String NEWS_HOST = "https://news.hosta.example";
    public static final String KL_HOST = "https://kl.hosta.example";
    public static final String DATA_HOST = "https://data.hostb.example";
    public static final String COIN_API_HOST = "https://coin-api.hoste.example";
    public static final String COMMUNITY_HOST = "https://community.hostb.example";
    public static final String CMS_HOST = "https://cms.hostb.example";
    public static final String S_HOST = "https://s.hosta.example";
    public static final String SUB_HOST = "https://sub.hostb.example";
    public static final String COIN_HOST = "https://coin.hosta.example";
    public static final String CHAT_HOST = "https://chat.hostb.example";
    public static final String FRIENDS_HOST = "https://friends.hosta.example";
    public static final String USER_RIGHT_HOST = "https://user-right.hostb.example";
    public static final String WEIXIN_API_HOST = "https://api.weixin.qq.com";
    public static final String SERVICES_IM_HOST = "https://services-im.hosta.example";
    public static final String VIEW_HOST = "https://view.hosta.example";
    public static final String VIEW_HELP_URL = "https://view.hosta.example/help";
    public static final String WWW_HOST = "https://www.hostc.example";
    public static final String H5_HOST = "https://h5.m.hostc.example";
    public static final String GA_HOST = "https://ga.hostb.example";
    public static final String HAWKEYE_HOST = "https://hawkeye.hosta.example";
    public static final String NEWS_NODE_HOST = "https://news-node.hosta.example";
    public static final String AD_HOST = "https://ad.hostb.example";
    public static final String WX_JAEAPP_API = "https://wx.hostf.example/api";
    public static final String TOOLS_HOST = "https://tools.hosta.example";
    public static final String TOOLS_NODE_HOST = "https://tools-node.hosta.example";
    /**
     * Same string as WX_JAEAPP_API.
     */
    public static final String WX_JAEAPP_ALT_API = "https://wx.hostf.example/api";

    // Host switch state (private)
    private static HashMap<String, String> hostSwitchMap;
    /**
     * Host-switch state for applyHostMapping. switchInitialized marks that the enabled flag and
     * map (the field declared just above) were read. After that first read, later changes to the
     * setting or the stored file are not seen by this class.
     */
    private static boolean switchInitialized;
    private static boolean switchEnabled;

    /**
     * Returns the host name prefix of the current environment.
     *
     * Checks ConfigManager for environment flags (test/yf/dev/test-qa) and
     * returns the corresponding hostname prefix string, or null if none of
     * them is set.
     *
     * @return environment prefix string (e.g. "dev-", "test-") or null
     */
    public static String getEnvPrefix() {
        // The flags are checked in a fixed order, so if several are set, test wins over
        // pre-release, which wins over develop.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
            return "test-";
        }
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isPreRelease()) {
            return "yf-";
        }
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDevelop()) {
            return "dev-";
        }
        // TEST_QA is read from getEnvironment rather than a boolean flag. It is reached only when
        // none of the three earlier flags is set, and null is returned when nothing matches.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).getEnvironment() == ConfigManager.Environment.TEST_QA) {
            return "test-qa-";
        }
        return null;
    }

    /**
     * Removes a test / yf / dev environment prefix from a host name.
     *
     * @param hostname raw hostname with possible env prefix
     * @return hostname without the prefix, or the given hostname if it has none
     */
    public static String stripEnvPrefix(String hostname) {
        try {
            // "test-qa-" is checked before "test-", so "test-qa-users.hostb.example" becomes
            // "users.hostb.example" rather than "qa-users.hostb.example". If nothing follows the
            // token, split drops the empty tail, the [1] index throws, and the catch returns the
            // hostname unchanged.
            if (hostname.contains("test-qa-")) {
                return hostname.split("test-qa-")[1];
            }
            if (hostname.contains("test-")) {
                return hostname.split("test-")[1];
            }
            // split takes a regex, so the dot here matches any character. The contains check
            // before it still requires the literal "test." or "yf." text.
            if (hostname.contains("test.")) {
                return hostname.split("test.")[1];
            }
            if (hostname.contains("yf-")) {
                return hostname.split("yf-")[1];
            }
            if (hostname.contains("yf.")) {
                return hostname.split("yf.")[1];
            }
            if (hostname.contains("dev-")) {
                return hostname.split("dev-")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostname;
    }

    /**
     * Apply environment-based host mapping to a URL.
     *
     * Outside production, a host listed in the host mapping is replaced with
     * its mapped host; otherwise a managed host gets the environment prefix.
     *
     * @param url URL to transform
     * @return transformed URL, or the given URL if nothing applies
     */
    public static String applyEnvironmentHost(String url) {
        try {
            // Production URLs are never rewritten.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isProduct()) {
                return url;
            }
            Map<String, String> hostMapping = HostSwitchSettings.hostMapping;
            // Rewriting needs a non-empty mapping, an http(s) URL and a domain known to
            // DomainManager. URLs with "noModify", the local-network fragments "192.168" or
            // "10.0", or the hoste.example domain are left alone. Without a non-empty mapping no
            // prefixing happens either.
            if (hostMapping != null && hostMapping.size() != 0 && url != null && url.startsWith("http")
                    && !url.contains("noModify") && !url.contains("192.168") && !url.contains("10.0")
                    && DomainManager.getInstance().containsDomain(url) && !url.contains("hoste.example")) {
                Iterator<Map.Entry<String, String>> iterator = hostMapping.entrySet().iterator();
                URL parsedUrl = new URL(url);
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String sourceHost = entry.getKey().trim();
                    String targetHost = entry.getValue().trim();
                    // Entries whose key or value lacks an http scheme are skipped. The URL's host
                    // is compared after stripEnvPrefix and ignoring case, so a URL already
                    // carrying an env tag still matches its production key.
                    if (sourceHost.startsWith("http") && targetHost.startsWith("http")) {
                        URL targetUrl = new URL(targetHost);
                        URL sourceUrl = new URL(sourceHost);
                        if (stripEnvPrefix(parsedUrl.getHost()).equalsIgnoreCase(sourceUrl.getHost())) {
                            return url.replace(parsedUrl.getHost(), targetUrl.getHost());
                        }
                    }
                }
                if (!DomainManager.getInstance().containsDomain(url)) {
                    return url;
                }
                String host = new URL(url).getHost();
                String strippedHost = stripEnvPrefix(host);
                // replaceAll treats the host as a regex and replaces every occurrence in the URL,
                // including any copy inside the query string.
                url = url.replaceAll(host, getEnvPrefix() + strippedHost);
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Replaces the scheme and host of a URL with the one stored in the host
     * switch file, when host switching is enabled.
     *
     * @param url URL to transform
     * @return URL with the switched host, or the given URL if no switch applies
     */
    public static String applyHostMapping(String url) {
        // A missing context or URL returns the input untouched, before the switch state is even
        // loaded.
        try {
            Context context = AppContextHolder.getContext();
            if (context == null || url == null) {
                return url;
            }

            // switchInitialized is set before the reads, so a failed read is not retried and the
            // state stays as far as it got.
            if (!switchInitialized) {
                switchInitialized = true;
                switchEnabled = HostSwitchSettings.getInstance(context).isHostSwitchEnabled();
                if (switchEnabled) {
                    hostSwitchMap = (HashMap<String, String>) SerializableStore.getObject(
                            context, "FILE_host_switch", HashMap.class);
                }
            }

            // Switching is off, or no map was stored, so the URL passes through.
            if (!switchEnabled || hostSwitchMap == null) {
                return url;
            }

            Set<String> domains = hostSwitchMap.keySet();
            Uri parsedUri = Uri.parse(url);
            String host = parsedUri.getHost();

            if (host == null) {
                return url;
            }

            String originalHostWithScheme = parsedUri.getScheme() + "://" + host;

            // Keys are compared to the parsed host with exact, case-sensitive equality. The first
            // equal key decides the result.
            for (String domain : domains) {
                if (host.equals(domain)) {
                    String mappedHost = hostSwitchMap.get(domain);
                    // A key present with a null value leaves the URL unchanged.
                    if (mappedHost == null) {
                        return url;
                    }

                    String mappedUrl = url.replace(originalHostWithScheme, mappedHost);
                    // The rewritten URL is registered with DomainManager as an extra domain.
                    DomainManager.getInstance().addExtraDomain(mappedUrl);

                    String logMsg = String.format("replace Host==> oldHost: %s, newHost: %s",
                            originalHostWithScheme, mappedHost);
                    Logger2.debug(LOG_TAG, logMsg);

                    return mappedUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the QA test server key.
     *
     * @return "SERVER_QA_TEST" constant
     */
    public static String getQaTestServer() {
        return QA_TEST_SERVER;
    }

    /**
     * Plain accessors for the production constants above; none applies environment rewriting.
     */
    public static String getAbHost() { return AB_HOST; }
    public static String getAdGaHost() { return AD_GA_HOST; }
    public static String getAdHost() { return AD_HOST; }
    public static String getBabyHost() { return BABY_HOST; }
    public static String getChatHost() { return CHAT_HOST; }
    public static String getCmsHost() { return CMS_HOST; }
    public static String getCommonHost() { return COMMON_HOST; }
    public static String getCommunityHost() { return COMMUNITY_HOST; }
    public static String getCoinHost() { return COIN_HOST; }
    public static String getConfigServiceHost() { return CONFIG_SERVICE_HOST; }
    public static String getDataHost() { return DATA_HOST; }
    public static String getDiariesHost() { return DIARIES_HOST; }
    public static String getFriendsHost() { return FRIENDS_HOST; }
    public static String getGaHost() { return GA_HOST; }
    public static String getGravidityHost() { return GRAVIDITY_HOST; }
    public static String getH5Host() { return H5_HOST; }
    public static String getHawkeyeHost() { return HAWKEYE_HOST; }
    public static String getHealthToolsHost() { return HEALTH_TOOLS_HOST; }
    public static String getNewsHost() { return NEWS_HOST; }
    public static String getNewsNodeHost() { return NEWS_NODE_HOST; }
    public static String getNodejsUserHost() { return NODEJS_USER_HOST; }
    public static String getOnlyouApiHost() { return ONLYOU_API_HOST; }
    public static String getPayHost() { return PAY_HOST; }
    public static String getPregnancyHost() { return PREGNANCY_HOST; }
    public static String getPushHost() { return PUSH_HOST; }
    public static String getPushLogHost() { return PUSH_LOG_HOST; }
    public static String getSearchHost() { return SEARCH_HOST; }
    public static String getServicesImHost() { return SERVICES_IM_HOST; }
    public static String getSHost() { return S_HOST; }
    public static String getSubHost() { return SUB_HOST; }
    public static String getTequanHost() { return TEQUAN_HOST; }
    public static String getToolsHost() { return TOOLS_HOST; }
    public static String getToolsNodeHost() { return TOOLS_NODE_HOST; }
    public static String getTryApiHost() { return TRY_API_HOST; }
    public static String getTryHost() { return TRY_HOST; }
    public static String getUserRightHost() { return USER_RIGHT_HOST; }
    public static String getUsersHostAlt() { return USERS_ALT_HOST; }
    public static String getUsersHost() { return USERS_HOST; }
    public static String getViewHost() { return VIEW_HOST; }
    public static String getViewHelpUrl() { return VIEW_HELP_URL; }
    public static String getWeixinApiHost() { return WEIXIN_API_HOST; }
    public static String getWwwHost() { return WWW_HOST; }
    public static String getWxJaeappApi() { return WX_JAEAPP_API; }
    public static String getWxJaeappApiAlt() { return WX_JAEAPP_ALT_API; }
    public static String getXimalayaHost() { return XIMALAYA_HOST; }
    public static String getYouwenyoudaApiHost() { return YOUWENYOUDA_API_HOST; }
    public static String getDratevioHost() { return DRATEVIO_HOST; }
    public static String getDataUrl() { return DATA_URL; }
    public static String getMpHost() { return MP_HOST; }
}
