/*
 * Adds a shared set of client fields to outgoing HTTP traffic by installing one hook in
 * RequestHookManager. init must run first: it caches the debug flag and the device locale tag,
 * then registers a hook whose five callbacks write the same fields into query parameters, fastjson
 * request bodies, header maps, the request builder and parsed responses. Most values are read
 * again on every call: country and user region (each with a test-build override), system and SIM
 * country, the cached app language tag, three premium right-id lists and a debug marker. Optional
 * fields are written only when non-empty.
 */
package com.velmefen.seeyou.ui.application;

import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.util_seeyou.TestRegionConfig;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.RequestHookManager;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.premium.PremiumController;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import com.quavolix.intl.IntlManager;

import java.util.Map;

public class HttpCommonHeaderController {


    /**
     * In a test build, a non-empty country from TestRegionConfig takes priority. Otherwise, and in
     * every non-test build, CountryUtils.getCountry2 supplies it. The hooks call this on each
     * request, so a changed test country applies from the next request on.
     */
    private String getCountryCode() {
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest() && !StringUtils.isEmpty(TestRegionConfig.getCountry())) {
            return TestRegionConfig.getCountry();
        }
        return CountryUtils.getCountry2();
    }

    private static final String TAG = "HttpCommonHeaderController";
    // 国家码
    public static final String COUNTRY_KEY = "country";
    /**
     * Key for the value from getUserRegion; the builder hook handles it differently for one
     * endpoint.
     */
    private static final String UREGION_KEY = "uregion";
    //系统国家码
    private static final String SYS_COUNTRY_KEY = "syscountry";
    // sim卡国家码
    private static final String SIM_COUNTRY_KEY = "simcountry";
    /**
     * Filled lazily by getHttpLanguageTag and then reused. No other method in this class writes
     * it, so once set it is not looked up from IntlManager again.
     */
    private String languageTag = null;

    /**
     * Follows the same pattern as getCountryCode: a non-empty test region applies only in test
     * builds, and otherwise ApplicationController supplies the region.
     */
    private String getUserRegion() {
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest() && !StringUtils.isEmpty(TestRegionConfig.getRegion())) {
            return TestRegionConfig.getRegion();
        }
        return ApplicationController.getInstance().getUregion();
    }

    //系统语言
    private static final String SYS_LANG_KEY = "syslang";
    // 当前语言，http所用的语言格式
    private static final String CLANG_KEY = "clang";

    //vip权益key
    private static final String RIGHT_IDS_KEY = "right-ids";

    /**
     * The package and deliver right keys follow the same rule as right-ids: each is sent only when
     * PremiumController returns a non-empty string for it.
     */
    private static final String RIGHT_PACKAGE_IDS_KEY = "right-package-ids";

    private static final String RIGHT_DELIVER_IDS_KEY = "right-deliver-ids";
    /**
     * Volatile so that the double-checked locking in getInstance makes a fully constructed
     * instance visible to other threads.
     */
    private static volatile HttpCommonHeaderController instance = null;

    /**
     * Set by init before the hook is registered, so every hook call sees the value read at that
     * moment.
     */
    private boolean debugEnabled;

    /**
     * The first null check keeps later calls free of locking. The second check inside the lock
     * stops two racing first calls from each creating an instance.
     */
    public static HttpCommonHeaderController getInstance() {
        if (instance == null) {
            synchronized (HttpCommonHeaderController.class) {
                if (instance == null) {
                    instance = new HttpCommonHeaderController();
                }
            }

        }
        return instance;
    }

    private void loadDebugFlag() {
        debugEnabled = ConfigManager.isDebug(AppContextHolder.getContext());
    }

    /**
     * Returns the cached tag if there is one; otherwise it converts the current IntlManager
     * language into its HTTP form and caches the result. A null language leaves the cache unset
     * and returns it unchanged. An exception returns an empty string without caching, so the next
     * call tries again. The hooks call this twice per field, and after the first call the second
     * one is served from the cache.
     */
    public String getHttpLanguageTag() {
        try {
            if (StringUtils.isEmpty(languageTag)) {
                String language = IntlManager.Companion.getInstance().getCurrentLanguage();
                if (language!= null) {
                    languageTag = IntlLanguageType.getLanguageTagForHttp(language);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return languageTag;
    }

    /**
     * Reads the debug flag, then the device locale tag. If reading the locale throws, sysLang
     * stays null and the syslang field is left out of every request this hook handles.
     */
    public void init() {
        Logger2.info(TAG, "init");
        loadDebugFlag();
        String sysLang = null;
        try {
            sysLang = IntlManager.Companion.getDeviceLocale().toLanguageTag();
            Logger2.info(TAG, "系统语言Tag:" + sysLang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anonymous hook needs a final copy to capture. As a result, the device locale is
        // fixed when init runs and is not read again for each request.
        final String sysLangCopy = sysLang;
        RequestHookManager.getInstance().setHook(new RequestHookManager.RequestHook() {
            @Override
            public Map<String, String> filterParams(String s, Map<String, String> map, Object o) {
                // Country, system country and user region are always written, even when empty. The
                // SIM country is written only when present.
                map.put(COUNTRY_KEY, getCountryCode());
                map.put(SYS_COUNTRY_KEY, CountryUtils.getSystemCountry());
                if (!StringUtils.isEmpty(CountryUtils.getSimCountry())) {
                    map.put(SIM_COUNTRY_KEY, CountryUtils.getSimCountry());
                }
                map.put(UREGION_KEY, getUserRegion());
                if(!StringUtils.isEmpty(sysLangCopy)){
                    map.put(SYS_LANG_KEY, sysLangCopy);
                }
                if(!StringUtils.isEmpty(getHttpLanguageTag())){
                    map.put(CLANG_KEY, getHttpLanguageTag());
                }

                // Each premium list is fetched from the shared PremiumController and added only
                // when non-empty, so a user with no rights sends none of the three keys.
                PremiumController premiumController = PremiumController.INSTANCE;
                if(!StringUtils.isEmpty(premiumController.getRightIds())){
                    map.put(RIGHT_IDS_KEY, premiumController.getRightIds());
                }
                if(!StringUtils.isEmpty(premiumController.getPackageRightIds())){
                    map.put(RIGHT_PACKAGE_IDS_KEY, premiumController.getPackageRightIds());
                }
                if (!StringUtils.isEmpty(premiumController.getDeliverRightIds())) {
                    map.put(RIGHT_DELIVER_IDS_KEY, premiumController.getDeliverRightIds());
                }

                // In the parameter and header maps the debug marker is the string 1. The JSON
                // hooks store it as the integer 1.
                if (debugEnabled) {
                    map.put("isdebug", "1");
                }
                return map;
            }

            @Override
            public JSONObject filterJson(JSONObject jsonObject) {
                // Writes the same fields, in the same order and under the same conditions, as
                // filterParams, but into the request body object.
                jsonObject.put(COUNTRY_KEY, getCountryCode());
                jsonObject.put(SYS_COUNTRY_KEY, CountryUtils.getSystemCountry());
                if (!StringUtils.isEmpty(CountryUtils.getSimCountry())) {
                    jsonObject.put(SIM_COUNTRY_KEY, CountryUtils.getSimCountry());
                }
                jsonObject.put(UREGION_KEY, getUserRegion());
                if(!StringUtils.isEmpty(sysLangCopy)){
                    jsonObject.put(SYS_LANG_KEY, sysLangCopy);
                }
                if(!StringUtils.isEmpty(getHttpLanguageTag())){
                    jsonObject.put(CLANG_KEY, getHttpLanguageTag());
                }

                PremiumController premiumController = PremiumController.INSTANCE;
                if(!StringUtils.isEmpty(premiumController.getRightIds())){
                    jsonObject.put(RIGHT_IDS_KEY, premiumController.getRightIds());
                }
                if(!StringUtils.isEmpty(premiumController.getPackageRightIds())){
                    jsonObject.put(RIGHT_PACKAGE_IDS_KEY, premiumController.getPackageRightIds());
                }
                if (!StringUtils.isEmpty(premiumController.getDeliverRightIds())) {
                    jsonObject.put(RIGHT_DELIVER_IDS_KEY, premiumController.getDeliverRightIds());
                }
                if (debugEnabled) {
                    jsonObject.put("isdebug", 1);
                }
                return jsonObject;
            }

            @Override
            public Map<String, String> filterHeaders(String s, Map<String, String> map, Object o) {
                // Writes the same fields as filterParams into the header map. Map.put overwrites
                // any existing entry, so this path needs no separate removal.
                map.put(COUNTRY_KEY, getCountryCode());
                map.put(SYS_COUNTRY_KEY, CountryUtils.getSystemCountry());
                if (!StringUtils.isEmpty(CountryUtils.getSimCountry())) {
                    map.put(SIM_COUNTRY_KEY, CountryUtils.getSimCountry());
                }
                map.put(UREGION_KEY, getUserRegion());
                if(!StringUtils.isEmpty(sysLangCopy)){
                    map.put(SYS_LANG_KEY, sysLangCopy);
                }
                if(!StringUtils.isEmpty(getHttpLanguageTag())){
                    map.put(CLANG_KEY, getHttpLanguageTag());
                }

                PremiumController premiumController = PremiumController.INSTANCE;
                if(!StringUtils.isEmpty(premiumController.getRightIds())){
                    map.put(RIGHT_IDS_KEY, premiumController.getRightIds());
                }
                if(!StringUtils.isEmpty(premiumController.getPackageRightIds())){
                    map.put(RIGHT_PACKAGE_IDS_KEY, premiumController.getPackageRightIds());
                }
                if (!StringUtils.isEmpty(premiumController.getDeliverRightIds())) {
                    map.put(RIGHT_DELIVER_IDS_KEY, premiumController.getDeliverRightIds());
                }
                if (debugEnabled) {
                    map.put("isdebug", "1");
                }
                return map;
            }

            @Override
            public RequestBuilder filterBuilder(String s, RequestBuilder requestBuilder, Object o) {
                // Removing each key before adding it leaves the builder holding only this hook's
                // value for that key.
                requestBuilder.removeHeader(COUNTRY_KEY);
                requestBuilder.addHeader(COUNTRY_KEY, getCountryCode());
                requestBuilder.removeHeader(SYS_COUNTRY_KEY);
                requestBuilder.addHeader(SYS_COUNTRY_KEY, CountryUtils.getSystemCountry());
                // Optional keys are touched only when a new value exists. If it is empty, any
                // header already on the builder stays unchanged.
                if (!StringUtils.isEmpty(CountryUtils.getSimCountry())) {
                    requestBuilder.removeHeader(SIM_COUNTRY_KEY);
                    requestBuilder.addHeader(SIM_COUNTRY_KEY, CountryUtils.getSimCountry());
                }

                // This is a plain substring test on the full URL, so a URL that carries
                // user_del_apply anywhere, including in its query string, also takes this branch.
                if (requestBuilder.getUrl().toString().contains("user_del_apply")){
                    // 该接口只在未带 uregion 时补充，不覆盖已有的值
                    if(StringUtils.isEmpty(requestBuilder.getHeaders().get(UREGION_KEY))){
                        requestBuilder.addHeader(UREGION_KEY, getUserRegion());
                    }
                }else{
                    requestBuilder.removeHeader(UREGION_KEY);
                    requestBuilder.addHeader(UREGION_KEY, getUserRegion());
                }

                if(!StringUtils.isEmpty(sysLangCopy)){
                    requestBuilder.removeHeader(SYS_LANG_KEY);
                    requestBuilder.addHeader(SYS_LANG_KEY, sysLangCopy);
                }
                if(!StringUtils.isEmpty(getHttpLanguageTag())){
                    requestBuilder.removeHeader(CLANG_KEY);
                    requestBuilder.addHeader(CLANG_KEY, getHttpLanguageTag());
                }

                PremiumController premiumController = PremiumController.INSTANCE;
                if(!StringUtils.isEmpty(premiumController.getRightIds())){
                    requestBuilder.removeHeader(RIGHT_IDS_KEY);
                    requestBuilder.addHeader(RIGHT_IDS_KEY, premiumController.getRightIds());
                }
                if(!StringUtils.isEmpty(premiumController.getPackageRightIds())){
                    requestBuilder.removeHeader(RIGHT_PACKAGE_IDS_KEY);
                    requestBuilder.addHeader(RIGHT_PACKAGE_IDS_KEY, premiumController.getPackageRightIds());
                }
                if (!StringUtils.isEmpty(premiumController.getDeliverRightIds())) {
                    requestBuilder.removeHeader(RIGHT_DELIVER_IDS_KEY);
                    requestBuilder.addHeader(RIGHT_DELIVER_IDS_KEY, premiumController.getDeliverRightIds());
                }

                // The host check and the debug header share one try block. If the host lookup
                // throws, the isdebug header is also skipped, and the builder is still returned.
                try {
                    if (requestBuilder.getUrl() != null) {
                        isOverseasHost(requestBuilder.getUrl().getHost());
                    }
                    if (debugEnabled) {
                        requestBuilder.removeHeader("isdebug");
                        // Added as an integer header here, matching the JSON hooks rather than the
                        // string used in the maps.
                        requestBuilder.addIntHeader("isdebug", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return requestBuilder;
            }

            @Override
            public org.json.JSONObject filterResponse(org.json.JSONObject jsonObject, Object o) {
                // Writes the same client fields into the parsed response. org.json put declares
                // JSONException, so the whole block is guarded, and a failure partway through
                // keeps the fields already written.
                try {
                    jsonObject.put(COUNTRY_KEY, getCountryCode());
                    jsonObject.put(SYS_COUNTRY_KEY, CountryUtils.getSystemCountry());
                    if (!StringUtils.isEmpty(CountryUtils.getSimCountry())) {
                        jsonObject.put(SIM_COUNTRY_KEY, CountryUtils.getSimCountry());
                    }
                    jsonObject.put(UREGION_KEY, getUserRegion());
                    if(!StringUtils.isEmpty(sysLangCopy)){
                        jsonObject.put(SYS_LANG_KEY, sysLangCopy);
                    }
                    if(!StringUtils.isEmpty(getHttpLanguageTag())){
                        jsonObject.put(CLANG_KEY, getHttpLanguageTag());
                    }

                    PremiumController premiumController = PremiumController.INSTANCE;
                    if(!StringUtils.isEmpty(premiumController.getRightIds())){
                        jsonObject.put(RIGHT_IDS_KEY, premiumController.getRightIds());
                    }
                    if(!StringUtils.isEmpty(premiumController.getPackageRightIds())){
                        jsonObject.put(RIGHT_PACKAGE_IDS_KEY, premiumController.getPackageRightIds());
                    }
                    if (!StringUtils.isEmpty(premiumController.getDeliverRightIds())) {
                        jsonObject.put(RIGHT_DELIVER_IDS_KEY, premiumController.getDeliverRightIds());
                    }
                    if (debugEnabled) {
                        jsonObject.put("isdebug", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
        });
    }

    /**
     * Case-sensitive substring test. An empty host gives false, and any host containing the fixed
     * stats domain, including one with a subdomain prefix, gives true.
     */
    public boolean isOverseasHost(String host) {
        if (StringUtils.isEmpty(host)) {
            return false;
        }

        if (host.contains("ga.stats-host.example"))
            return true;

        return false;
    }

}
