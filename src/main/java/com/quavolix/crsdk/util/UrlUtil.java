/*
 * Builds and parses URLs for ad content. Image helpers append a resize-and-webp query to photo
 * server URLs, and read an image's width and height either from BitmapUtils or from w= and h=
 * pieces of its URL. Protocol helpers treat a query parameter named params as JSON text read
 * through UrlQuerySanitizer and JsonUtils.decode. They rewrite it by editing that JSON and writing
 * it back as URL-safe Base64 after params=, and the GUID and ad statistics helpers build on this
 * read-modify-write path. The remaining helpers pull landing URLs from a CRModel's scheme URIs and
 * fill a request-ID placeholder in tracking URLs.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.util.Base64;

import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import json.JsonUtils;
import uc.ImageSize;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtil {

    /**
     * Prefix marking the URLs that getThumbUrl may rewrite; all other URLs pass through it
     * unchanged.
     */
    public static final String SERVER_PHOTO = "http://photo-server.example/";
    private static final String PARAMS = "params";
    private static final String PARAMS_EX = PARAMS + "=";
    public static final String URL = "url";

    /**
     * 返回 miaozhen要求的参数
     */
    public static final String JUMP_REQUESTID = "mz_tr=__REQUESTID__";

    /**
     * Key under which uriAddGUID stores, and getGUIDFromUri reads, the GUID inside the params
     * JSON.
     */
    private static final String AD_LOCAL_GUID = "ad_local_guid";

    public static String getThumbUrl(Context mContext, String url, int width, int height, int swidth) {
        try {
            // The URL is returned unchanged when it is empty, already carries an image processing
            // query or lacks http, or when any of the three sizes is 0. swidth is used only in
            // this check.
            if (StringUtils.isEmpty(url)
                    || url.contains("?imageView2")
                    || url.contains("?imageMogr2")
                    || !url.contains("http")
                    || swidth == 0 || width == 0 || height == 0) {
                return url;
            }

            // Only photo server URLs are rewritten. Example: width 200 and height 100 on Wi-Fi
            // turn .../a.jpg into .../a.jpg?imageView2/1/w/200/h/100/format/webp. In thumb mode
            // off Wi-Fi, a /q/ quality segment from AnnaSupport is inserted before /w/.
            if (url.contains(SERVER_PHOTO)) {
                if (AnnaSupport.getSupport().isThumbMode(mContext) && !NetworkUtils.isWifi(mContext)) {
                    url = url + "?imageView2/1/q/" + AnnaSupport.getSupport().getPictureQuality(mContext) + "/w/" + width + "/h/" + height + "/format/webp";
                } else {
                    url = url + "?imageView2/1/w/" + width + "/h/" + height + "/format/webp";
                }
            }
        } catch (Exception e) {
        }

        // url is reassigned only once the new string is fully built, so any exception leaves the
        // original URL to be returned.
        return url;
    }


    /**
     * 获取广告图片的宽高
     */
    public static ImageSize getImageWHByUrl(String adImgUrl) {
        // The BitmapUtils result is tried first; parsing the URL is only a fallback when it gives
        // null or fewer than two values.
        int[] wh = BitmapUtils.getImageSize(adImgUrl);
        if (wh == null || wh.length < 2) {
            wh = getThirdSDKWidthHeightByUrl(adImgUrl);
            if (wh == null || wh.length < 2) {
                return null;
            }
        }
        // A zero width or height from either source counts as unknown.
        if (wh[0] == 0 || wh[1] == 0) {
            return null;
        }
        return new ImageSize(wh[0], wh[1]);
    }

    /**
     * 获取第三方sdk返回的图片的宽高
     */
    public static int[] getThirdSDKWidthHeightByUrl(String url) {
        if (url != null) {
            try {
                // Splitting on & needs at least three pieces, and the first piece still holds the
                // path up to the first parameter, so a w or h written directly after ? is not
                // found. Example: ...img?a=1&w=640&h=480 yields the pieces w=640 and h=480 and
                // returns {640, 480}.
                String[] split = url.split("&");
                if (split.length >= 3) {
                    String w = "";
                    String h = "";
                    // The first piece starting with w= wins; any later duplicate is ignored, and
                    // the same holds for h= below.
                    for (String str : split) {
                        if (str.startsWith("w=")) {
                            w = str;
                            break;
                        }
                    }
                    for (String str : split) {
                        if (str.startsWith("h=")) {
                            h = str;
                            break;
                        }
                    }
                    if (!StringUtils.isEmpty(w) && !StringUtils.isEmpty(h)) {
                        int index = h.indexOf("=");
                        // Both pieces start with a one-letter key, so the = sits at index 1 and
                        // the value is everything after it.
                        if (index > 0) {
                            h = h.substring(index + 1, h.length());
                        }
                        index = w.indexOf("=");
                        if (index > 0) {
                            w = w.substring(index + 1, w.length());
                        }
                        // A value that is not an integer throws here, and the catch below turns it
                        // into null.
                        int parseW = Integer.parseInt(w);
                        int parseH = Integer.parseInt(h);
                        return new int[]{parseW, parseH};
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * web?params=
     */
    public static boolean isWebProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A plain substring test, so web?params= matches anywhere in the text.
        if (url.contains("web?" + PARAMS_EX)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 微信小程序的protocol
     */
    public static boolean isWXProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches the path fragment anywhere in the string, with no scheme or host check.
        if (url.contains("/weixin/invokeMiniprogram")) {
            return true;
        } else {
            return false;
        }
    }

    public static JSONObject getUriParamsHelper(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // No parameter is registered on this sanitizer, so unregistered parameters must be
            // allowed for getValue to see params at all.
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(url);
            // A missing or empty params value, an empty decode result or text that is not valid
            // JSON all end in null.
            String value = sanitizer.getValue(PARAMS);
            if (!TextUtils.isEmpty(value)) {
                String decode = JsonUtils.decode(value);
                if (!TextUtils.isEmpty(decode)) {
                    return new JSONObject(decode);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Same parsing as getUriParamsHelper, but it returns the decoded text without checking that it
     * is JSON.
     */
    public static String getUriParamsHelperStr(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(url);
            String value = sanitizer.getValue(PARAMS);
            if (!TextUtils.isEmpty(value)) {
                String decode = JsonUtils.decode(value);
                if (!TextUtils.isEmpty(decode)) {
                    return decode;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * 解析web协议uri中params参数的JSON
     */
    private static JSONObject getUriJson(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri parse = Uri.parse(url);
                String path = parse.getPath();
                // Unlike getUriParamsHelper, this requires the URI path to be exactly /web, so any
                // other path, even one with a trailing slash, yields null despite carrying params.
                if (!TextUtils.isEmpty(path) && path.equals("/web")) {
                    UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                    sanitizer.setAllowUnregisteredParamaters(true);
                    sanitizer.parseUrl(url);
                    String value = sanitizer.getValue(PARAMS);
                    if (!TextUtils.isEmpty(value)) {
                        String decode = JsonUtils.decode(value);
                        if (!TextUtils.isEmpty(decode)) {
                            return new JSONObject(decode);
                        }
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static JSONObject getDownloadSchemeUriJson(CRModel vo) {
        // vo must not be null, since its field is read before any check.
        JSONObject jsonObject = getUriJson(vo.download_scheme_uri);
        return jsonObject;
    }

    private static JSONObject getSchemeUriJson(CRModel vo) {
        JSONObject jsonObject = getUriJson(vo.scheme_uri);
        return jsonObject;
    }

    public static String convertUrl(API api) {
        if (api == null) {
            return "";
        } else {
            String apiUrl = api.getUrl();
            return apiUrl;
        }
    }

    /**
     * 获取非web的落地页面
     */
    public static String getLandingUrl(CRModel crModel) {
        // Lookup order is the url key in the scheme_uri params JSON, then attr_text when type is
        // 4, otherwise an empty string.
        JSONObject jsonObject = getSchemeUriJson(crModel);
        if (jsonObject != null) {
            String landingUrl = jsonObject.optString(URL);
            if (!TextUtils.isEmpty(landingUrl)) {
                return landingUrl;
            }
        }
        // type为4时使用attr_text
        if (crModel.type == 4) {
            return crModel.attr_text;
        }
        return "";
    }

    public static String getDownloadLandingUrl(CRModel crModel) {
        JSONObject jsonObject = getDownloadSchemeUriJson(crModel);
        if (jsonObject != null) {
            String landingUrl = jsonObject.optString(URL);
            if (!TextUtils.isEmpty(landingUrl)) {
                return landingUrl;
            }
        }
        return "";
    }

    public static String replaceUriJsonValue(CRModel vo, String key, String value) {
        // Returns the edited params JSON text, not a URI, or an empty string when scheme_uri has
        // no /web params JSON. The JSON is parsed fresh, so the model's field is left as it was.
        return replaceUriJsonValue(getSchemeUriJson(vo), key, value);
    }

    public static String replaceDownloadUriJsonValue(CRModel vo, String key, String value) {
        return replaceUriJsonValue(getDownloadSchemeUriJson(vo), key, value);
    }

    private static String replaceUriJsonValue(JSONObject json, String key, String value) {
        if (json == null) {
            return "";
        }
        try {
            // If put throws JSONException, the JSON is returned without the change.
            json.put(key, value);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * @param base64Str web协议uri中params参数的值
     */
    public static String replaceUriHelper(String uriStr, String base64Str) {

        if (TextUtils.isEmpty(uriStr)) {
            return uriStr;
        }
        // base64Str is plain text here and is encoded by encodeSafeBase64; it must not be null,
        // because the encoder calls getBytes on it.
        String paramsEncodes = encodeSafeBase64(base64Str);
        int indexOfParams = uriStr.indexOf(PARAMS_EX);
        String replacedUri = uriStr;
        // Everything after the first params= is dropped, including any later parameters. Example:
        // x/web?params=abc&k=1 with text {} becomes x/web?params= followed by the encoding of {}.
        // A URI without params= comes back unchanged.
        if (indexOfParams != -1) {
            //处理uri中params的前缀字符串
            String uriPramsPrefix = uriStr.substring(0, indexOfParams + PARAMS_EX.length());
            replacedUri = uriPramsPrefix + paramsEncodes;
        }
        return replacedUri;
    }

    private static String addUriHelper(String uriStr, String key, Object value) {
        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(key) || value == null) {
            return uriStr;
        }
        try {
            // Read-modify-write: decode params to JSON, add or overwrite the key, then re-encode
            // it into the URI. The URI is returned as given when any input is empty or null, or
            // when it has no readable params.
            JSONObject paramsJSONOBJ = getUriParamsHelper(uriStr);
            if (paramsJSONOBJ == null) {
                return uriStr;
            }
            paramsJSONOBJ.put(key, value);
            String replacedUri = replaceUriHelper(uriStr, paramsJSONOBJ.toString());
            return replacedUri;
        } catch (Exception e) {
        }
        return uriStr;
    }

    public static String uriAddGUID(String uriStr, String ad_local_guid) {
        String newUri = addUriHelper(uriStr, AD_LOCAL_GUID, ad_local_guid);
        return newUri;
    }

    public static String getGUIDFromUri(String uriStr) {
        String GUID = "";
        try {
            JSONObject paramsJSONOBJ = getUriParamsHelper(uriStr);
            if (paramsJSONOBJ == null) {
                return GUID;
            }
            // getString throws when the key is absent, and the catch turns that into an empty
            // result.
            GUID = paramsJSONOBJ.getString(AD_LOCAL_GUID);
        } catch (Exception e) {
        }
        return GUID;
    }


    private static String encodeSafeBase64(String param) {
        byte[] bytes = new byte[0];
        try {
            // URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the output on one line;
            // = padding is kept.
            bytes = Base64.encode(param.getBytes("UTF-8"), Base64.URL_SAFE
                    | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
        }
        return new String(bytes);
    }

    /**
     * URL增加统计字段  url+adStatistics：{statisticsJson}
     */
    public static String transformAdUri(String url, PageLoadStatistics statisticsParam) {
        if (statisticsParam == null) {
            return url;
        }
        JSONObject paramJSON = null;
        try {
            paramJSON = new JSONObject();
            // position and ordinal are always written; planid and extraparam are written only when
            // non-empty.
            paramJSON.put("position", statisticsParam.position);
            paramJSON.put("ordinal", statisticsParam.ordinal);
            if (!TextUtils.isEmpty(statisticsParam.planid)) {
                paramJSON.put("planid", statisticsParam.planid);
            }
            if (!TextUtils.isEmpty(statisticsParam.extraparam)){
                paramJSON.put("extraparam", statisticsParam.extraparam);
            }
        } catch (JSONException e) {
            paramJSON = null;
        }
        if (paramJSON == null) {
            return url;
        }
        // The JSON object is nested under adStatistics inside the params JSON. The URL comes back
        // unchanged when it has no readable params.
        String newUri = addUriHelper(url, "adStatistics", paramJSON);
        return newUri;
    }

    /**
     * miaozhen替换miaozhen跳转前的requestID
     */
    public static List<String> replacePingMiaozhenRequestID(String requestId, List<String> miaozhenList) {
        // With an empty requestId, or a null or empty list, the input list itself is returned,
        // with no placeholder filling and no replaceCommon call.
        if (!TextUtils.isEmpty(requestId) && miaozhenList != null && !miaozhenList.isEmpty()) {
            List<String> resultList = new ArrayList<>(miaozhenList.size());
            for (String url : miaozhenList) {
                String newUrl = url;
                if (url != null) {
                    // Placeholder filling is limited to hosts containing the checked domain
                    // fragment, compared case-insensitively.
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String host = uri.getHost();
                        if (!TextUtils.isEmpty(host) && host.toLowerCase().contains(".miaozhen.")) {
                            //miaozhen的时候直接替换
                            newUrl = url.replace("__REQUESTID__", requestId);
                        }
                    }

                    // 加公共参数
                    newUrl = ThirdPartyStatisticsManager.INSTANCE.replaceCommon(newUrl);
                }

                // Each entry keeps its position and null entries stay null; every non-null entry,
                // whatever its host, has also gone through replaceCommon above.
                resultList.add(newUrl);

            }
            return resultList;
        }
        return miaozhenList;
    }

}
