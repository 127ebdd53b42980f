/*
 * Collects the request header values for one client and turns them into a header map in fill(),
 * which generate() returns. Setters store fields, and fill reads them, supplying defaults from
 * channel, package, framework and A/B test helpers for values left empty. The same map instance
 * persists across calls and is returned directly. setType, setApiV2 and setQuavolixDomain also
 * edit that map at once, so entries from an earlier fill can be dropped before the next one. When
 * the domain flag is false, fill adds only the common headers and the sign. clone gives each copy
 * its own map.
 */
package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.common.AppTypeResolver;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.AppInfoUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import abtest.AbTestManager;
import app.FrameworkClient;

import java.util.HashMap;
import java.util.Map;

public class HttpParams2 implements HttpBizProtocol, Cloneable {

    /* 虛擬帳號授權，token 加 VDS 前綴. */
    public static final int TYPE_VIRTUAL = 1;
    /* 一般帳號授權，token 加 XDS 前綴. */
    public static final int TYPE_NORMAL = 0;
    public static final String KEY_SIGN = "Content-Signature";
    private static final String KEY_STAT_INFO = "statinfo";
    public static final String KEY_AUTH = "Authorization";
    public static final String KEY_AUTH_V = "Authorization-Virtual";
    public static final String VALUE_AUTH_PREFIX = "XDS ";
    public static final String VALUE_AUTH_V_PREFIX = "VDS ";
    public static final String KEY_MODE = "mode";
    public static final String KEY_USER_AGENT = "ua";
    private static final String VALUE_ACCEPT_ENCODING = "gzip, deflate";
    private static final String VALUE_ACCEPT = "*/*";
    private static final String VALUE_CONNECTION = "keep-alive";
    private static final String VALUE_PLATFORM = "android";
    private static final String KEY_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String KEY_ACCEPT = "Accept";
    private static final String KEY_CONNECTION = "Connection";
    private static final String KEY_CLIENT_ID = "client";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_VERSION = "version";
    static final String KEY_V_SIMPLE = "v";
    static final String NEW_V_SIMPLE = "v1";
    static final String KEY_PLATFORM = "platform";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_THEME_ID = "themeid";
    private static final String KEY_UM_ID = "bundleid";
    protected static final String KEY_ABTEST_EXP = "exp";
    static final String KEY_ABTEST_ISOL = "isol";
    static final String KEY_MY_CLIENT = "myclient";
    static final String KEY_OAID = "oaid";
    public static final String SOURCE = "source";

    /**
     * Reused by every fill call and returned as is, so values written by one call stay until a
     * later call overwrites or removes them.
     */
    protected HashMap<String, String> map = new HashMap<String, String>();
    protected String sign;
    protected String authToken;
    /**
     * TYPE_NORMAL selects the Authorization key; any other value selects Authorization-Virtual.
     */
    protected int type;
    protected String statInfo;
    protected String mode;
    protected String ua;
    protected String themeId;
    protected String deviceId;

    private boolean isApiV2 = false;

    public int getType() {
        return type;
    }

    public String getStatInfo() {
        return statInfo;
    }

    public String getUa() {
        return ua;
    }

    public String getDeviceId() {
        return deviceId;
    }

    protected Context context;
    protected String version;
    protected String bundleId;
    protected String clientId;
    protected String myClient;
    /**
     * When false, fill returns right after the Accept, encoding, connection and sign entries.
     */
    private boolean isQuavolixDomain = true;// 是否是自家域名
    protected String source;
    private boolean isAppendUserAgent = true;

    public String getSource() {
        return source;
    }

    public HttpParams2(Context context) {
        this.context = context;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    String obtainSign() {
        return sign;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(int type) {
        this.type = type;
        // fill only puts the key for the current type and never removes the other, so clearing it
        // here keeps a single auth header after a type switch.
        if (type == HttpParams2.TYPE_NORMAL) {
            map.remove(KEY_AUTH_V);
        } else {
            map.remove(KEY_AUTH);
        }
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStatInfo(String statInfo) {
        this.statInfo = statInfo;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void addHead(String key, String value) {
        map.put(key, value);
    }

    public String getThemeId() {
        return themeId;
    }

    public boolean isQuavolixDomain() {
        return isQuavolixDomain;
    }

    /**
     * 填充header
     */
    @Cost
    public Map<String, String> fill() {
        // 检查授权 token 等参数是否为空
        if (StringUtils.isNull(authToken)
                || StringUtils.isNull(mode)
                || StringUtils.isNull(statInfo)) {
            // This check only logs. fill goes on, and below it skips an empty token and gives mode
            // a default.
            Logger2.errorLegacy("protocol params have empty value!!");
        }
        // Set on every call, for any domain and API version.
        map.put(KEY_ACCEPT, VALUE_ACCEPT);
        map.put(KEY_ACCEPT_ENCODING, VALUE_ACCEPT_ENCODING);
        map.put(KEY_CONNECTION, VALUE_CONNECTION);

        String sign = obtainSign();
        if (StringUtils.isNotEmpty(sign)) {
            map.put(KEY_SIGN, sign);
        }
        // For other domains, nothing after this point is added. setQuavolixDomain(false) has
        // already removed the inner keys. The sign removed there is put back above.
        if (!isQuavolixDomain()) {
            Logger2.errorLegacy("不是Acme域名，不加任何參數");
            return map;
        }
        // 添加表頭
        // 添加表頭精确渠道
        if (StringUtils.isNotEmpty(myClient)) {
            // An empty myClient falls back to the channel from ChannelUtil; source falls back to
            // the page chain in the same way.
            map.put(KEY_MY_CLIENT, myClient);
        } else {
            map.put(KEY_MY_CLIENT, ChannelUtil.getChannel(context));
        }
        // 添加表头source
        if (StringUtils.isNotEmpty(source)) {
            map.put(SOURCE, source);
        } else {
            map.put(SOURCE, ChannelUtil.getPageChain());
        }
        // With type 0 and token "abc" this writes Authorization "XDS abc"; with type 1 it writes
        // Authorization-Virtual "VDS abc". An empty token adds nothing and leaves any earlier
        // value in the map.
        if (!StringUtils.isEmpty(authToken)) {
            if (type == TYPE_NORMAL) {
                map.put(KEY_AUTH, VALUE_AUTH_PREFIX + authToken);
            } else {
                map.put(KEY_AUTH_V, VALUE_AUTH_V_PREFIX + authToken);
            }
        }


        if (StringUtils.isNotEmpty(mode)) {
            map.put(KEY_MODE, mode);
        } else {
            // With no mode set, the framework client's mode is converted to a string.
            map.put(KEY_MODE, FrameworkClient.getInstance().getMode() + "");
        }

        // Theme, ua and session-id are only put, never removed, so an empty new value leaves the
        // one from an earlier call in the map.
        if (StringUtils.isNotEmpty(getThemeId())) {
            map.put(HttpParams2.KEY_THEME_ID, getThemeId());
        }

        if (!TextUtils.isEmpty(ua)) {
            map.put(HttpParams2.KEY_USER_AGENT, ua);
        }

        String sessionId = ProtocolInterpreter.getDefault().create(IStat.class).getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("session-id", sessionId);
        }

        // Legacy keys, the same set addOldParams writes. Here an empty clientId falls back to the
        // app type, while addOldParams then writes no client.
        if (!isApiV2()) {
            //platform
            map.put(KEY_PLATFORM, VALUE_PLATFORM);
            //version
            if (StringUtils.isEmpty(version)) {
                // Resolved once and cached in the field. "v1" gets the raw version name only if it
                // is valid, while "version" and "v" get the three-segment form. Later calls skip
                // this block, and the earlier "v1" stays in the map.
                version = PackageUtil.getVersionName(context);
                if (AppInfoUtils.isValidVersion(version)) {
                    map.put(NEW_V_SIMPLE, version);
                }
                version = AppInfoUtils.toThreeSegmentVersion(version);
            }
            map.put(KEY_VERSION, version);
            map.put(KEY_V_SIMPLE, version);
            // bundleid
            if (StringUtils.isEmpty(bundleId)) {
                // Cached after the first lookup; the same value goes under both bundleid and
                // channel_id.
                bundleId = ChannelUtil.getChannelId(context);
            }
            map.put(KEY_UM_ID, bundleId);
            map.put(KEY_CHANNEL_ID, bundleId);
            // client
            if (StringUtils.isNotEmpty(clientId)) {
                map.put(KEY_CLIENT_ID, clientId);
            } else {
                map.put(KEY_CLIENT_ID, "" + AppTypeResolver.getAppType());
            }
        }

        String exp = AbTestManager.getInstance().getExp();
        String isol = AbTestManager.getInstance().getIsol();
        // Removed when empty, so an experiment value from an earlier call does not outlive its
        // test.
        if (!TextUtils.isEmpty(exp)) {
            map.put(KEY_ABTEST_EXP, exp);
        } else {
            map.remove(KEY_ABTEST_EXP);
        }
        if (!TextUtils.isEmpty(isol)) {
            map.put(KEY_ABTEST_ISOL, isol);
        } else {
            map.remove(KEY_ABTEST_ISOL);
        }
        //是否关闭个性化推荐
        if (!FrameworkClient.getInstance().isOpenPersonalRecommand()) {
            // Present only when personal recommendation is off, and removed again once it is back
            // on.
            map.put("recomm", "0");
        } else {
            map.remove("recomm");
        }

        //是否关闭广告个性化推荐
        if (!FrameworkClient.getInstance().isOpenAdRecommand()) {
            // Always written, "2" for off and "1" for on; the e-commerce key below follows the
            // same rule.
            map.put("open-person-ad", "2");
        } else {
            map.put("open-person-ad", "1");
        }

        //是否关闭电商个性化推荐
        if (!FrameworkClient.getInstance().isOpenEcoRecommend()) {
            map.put("open-person-eb-recomm", "2");
        } else {
            map.put("open-person-eb-recomm", "1");
        }
        return map;
    }

    /**
     * 生成header
     */
    @Override
    public Map<String, String> generate() {
        // Same map and same side effects as calling fill directly.
        return fill();
    }

    public boolean isApiV2() {
        return isApiV2;
    }

    /**
     * 切换 v2 接口，v2 时移除旧参数，否则补回旧参数
     *
     * @param apiV2
     */
    public void setApiV2(boolean apiV2) {
        // The flag steers the next fill, and the legacy keys are removed or put back in the map
        // right away.
        isApiV2 = apiV2;
        if (apiV2) {
            removeOldParams();
        } else {
            addOldParams();
        }
    }

    /**
     * Drops the six legacy keys that fill writes when not on v2.
     */
    private void removeOldParams() {
        try {
            map.remove(KEY_PLATFORM);
            map.remove(KEY_VERSION);
            map.remove(KEY_V_SIMPLE);
            map.remove(KEY_CLIENT_ID);
            map.remove(KEY_UM_ID);
            map.remove(KEY_CHANNEL_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the legacy keys at once, using the same lazy version and bundle lookups as fill.
     * client is written only when clientId is non-empty.
     */
    private void addOldParams() {
        //platform
        map.put(KEY_PLATFORM, VALUE_PLATFORM);
        //version
        if (StringUtils.isEmpty(version)) {
            version = PackageUtil.getVersionName(context);
            if (AppInfoUtils.isValidVersion(version)) {
                map.put(NEW_V_SIMPLE, version);
            }
            version = AppInfoUtils.toThreeSegmentVersion(version);
        }
        map.put(KEY_VERSION, version);
        map.put(KEY_V_SIMPLE, version);
        // bundleid
        if (StringUtils.isEmpty(bundleId)) {
            bundleId = ChannelUtil.getChannelId(context);
        }
        map.put(KEY_UM_ID, bundleId);
        map.put(KEY_CHANNEL_ID, bundleId);
        // client
        if (StringUtils.isNotEmpty(clientId)) {
            map.put(KEY_CLIENT_ID, clientId);
        }
    }

    /**
     * 空实现，版本号不由外部设置
     *
     * @param version
     */
    public void setVersion(String version) {

    }

    public void setMyClient(String myClient) {
        this.myClient = myClient;
    }

    public void setQuavolixDomain(boolean isQuavolixDomain) {
        this.isQuavolixDomain = isQuavolixDomain;
        // Keys are removed only when switching to false. Setting true again restores nothing until
        // the next fill writes them.
        if (!isQuavolixDomain) {
            removeInnerParams();
        }
    }

    /**
     * Also clears statinfo and device_id, which can only have come through addHead, since fill
     * never writes them.
     */
    private void removeInnerParams() {
        try {
            map.remove(KEY_SIGN);
            map.remove(KEY_MY_CLIENT);
            map.remove(SOURCE);
            map.remove(KEY_AUTH_V);
            map.remove(KEY_AUTH);
            map.remove(KEY_STAT_INFO);
            map.remove(KEY_DEVICE_ID);
            map.remove(KEY_MODE);
            map.remove(KEY_THEME_ID);
            map.remove(KEY_USER_AGENT);
            map.remove(KEY_PLATFORM);
            map.remove(KEY_VERSION);
            map.remove(KEY_V_SIMPLE);
            map.remove(KEY_CLIENT_ID);
            map.remove(KEY_UM_ID);
            map.remove(KEY_CHANNEL_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpParams2 clone() {
        HttpParams2 copy = null;
        try {
            // Object.clone copies the fields shallowly, so the context and strings are shared. The
            // map is replaced so that header changes on the copy do not reach the original.
            copy = (HttpParams2) super.clone();
            copy.map = new HashMap<String, String>();
            copy.map.putAll(map);
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when cloning throws, and then returns null.
        return copy;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getClientId() {
        return clientId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live map that fill writes into, not a copy.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public String getMode() {
        return mode;
    }

    public String getMyClient() {
        return myClient;
    }

    public String getVersion() {
        return version;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAppendUserAgent(boolean appendUserAgent) {
        isAppendUserAgent = appendUserAgent;
    }

    public boolean isAppendUserAgent() {
        return isAppendUserAgent;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
