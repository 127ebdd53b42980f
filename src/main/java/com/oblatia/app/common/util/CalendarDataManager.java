/*
 * Rewrites image URLs served from configured CDN hosts so that they ask the provider's image
 * service for WebP, optionally resized and with a quality setting. The singleton fills a
 * host-to-provider map from the "cdn_hosts" store data when it is built. buildWebpUrl loads that
 * map again if it is still absent. It then passes over URLs that already carry processing markers,
 * are on unlisted hosts or lack an image extension, and appends the query syntax for the matched
 * provider. toWebpUrl is the form with no size and no quality.
 */
package com.oblatia.app.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import door.DoorStore;

/**
 * CDN 图片地址相关处理
 */
@Deprecated
public class CalendarDataManager {
    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static CalendarDataManager instance;
    // hosts 对应的提供商
    private final String ossProvider = "alioss";
    private final String cdnProvider = "alicdn";
    private final String qiniuProvider = "qiniu";
    /**
     * Maps host to provider name; it stays null while the store has returned no data.
     */
    private HashMap<String, String> hostMap = null;
    /**
     * The leading and trailing .* let the extension appear anywhere in the URL, so a path ending
     * in a.jpg followed by ?x=1 still matches.
     */
    public final static String IMAGE_REGEX = ".*\\.(jpg|png|gif|jpeg|ico|webp|bmp|heic|HEIC)+.*";

    private CalendarDataManager() {
        ensureHostsLoaded();
    }

    public static synchronized CalendarDataManager getInstance() {
        if (instance == null) {
            instance = new CalendarDataManager();
        }
        return instance;
    }

    /**
     * 获取host 对应的提供商
     *
     * @param url
     * @return
     */
    private String getProvider(String url) {
        // Returns "" for an empty map or a parse failure, but null for an unlisted host;
        // buildWebpUrl only calls this after hasHost, and TextUtils.isEmpty treats both results
        // alike.
        if (hostMap == null || hostMap.size() <= 0) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return hostMap.get(host);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reloads only on null, so a loaded but empty map is never retried here.
     */
    private void ensureHostsLoaded() {
        if (hostMap == null) {
            loadCdnHosts();
        }
    }

    /**
     * url的host 是否在支持的列表里面
     *
     * @param url
     * @return
     */
    private boolean hasHost(String url) {
        if (hostMap == null || hostMap.size() <= 0) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return hostMap.containsKey(host);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据h,w,q为支持的 CDN 图片拼接 webp 参数，不满足条件时返回原url
     *
     * @param h     图片高度
     * @param w     图片宽度
     * @param q     图片质量
     * @param url   图片地址
     * @return 拼接好的webp图片地址，或原url
     */
    public String buildWebpUrl(int h, int w, int q, String url) {
        ensureHostsLoaded();
        // A URL that already contains a WebP or processing marker is returned unchanged, which
        // keeps the parameters from being appended twice.
        if (!url.contains("/format/webp") // 七牛的风格
                && !url.contains("ifixed")
                && !url.contains("imageView2") // 七牛的风格
                && !url.contains("imageView") // 七牛的风格
                && !url.contains("imageMogr2") // 七牛的风格
                && !url.contains("x-oss-process")// 阿里的风格
                && !url.contains(".webp")
                && hasHost(url)//需要在支持的列表里面
                && this.isImageUrl(url)//只处理图片地址
        ) {
            String provider = getProvider(url);

            if (!TextUtils.isEmpty(provider)) {
                String tempQiniuWH = "";
                String tempQiniuWHQ = "";
                String tempAliiWH = "";
                String tempAliWHQ = "";

                // Size is added only when both h and w are nonzero; for example, h=100 and w=200
                // give /resize,h_100,w_200 for the Ali style and /w/200/h/100 for the Qiniu style.
                if (h != 0 && w != 0) {
                    tempQiniuWH = "/resize,h_" + h + ",w_" + w;
                    tempAliiWH = "/w/" + w + "/h/" + h;
                }
                if (q != 0) {
                    tempQiniuWHQ = tempQiniuWH + "/quality,q_" + q;
                    tempAliWHQ = "/q/" + q + tempAliiWH;
                } else {
                    tempQiniuWHQ = tempQiniuWH;
                    tempAliWHQ = tempAliiWH;
                }
                // Joins with & when the URL already has a query, otherwise with ?.
                String temp = (url.contains("?") ? "&" : "?");
                if (cdnProvider.equalsIgnoreCase(provider)
                        || ossProvider.equalsIgnoreCase(provider)) {
                    // With h=100, w=200 and q=80 this appends
                    // ?x-oss-process=image/resize,h_100,w_200/quality,q_80/format,webp.
                    return url
                            + temp
                            + "x-oss-process=image"
                            + (TextUtils.isEmpty(tempQiniuWHQ) ? ""
                            : tempQiniuWHQ) + "/format,webp";
                } else if (qiniuProvider.equalsIgnoreCase(provider)) {// 七牛
                    // With the same values this appends
                    // ?imageView2/1/q/80/w/200/h/100/format/webp.
                    return url + temp + "imageView2/1"
                            + tempAliWHQ + "/format/webp";
                }
            }
        }
        return url;
    }


    public String toWebpUrl(String url) {
        // Zeros skip size and quality, so only the WebP format part is appended.
        return buildWebpUrl(0, 0, 0, url);
    }

    /**
     * 加载 cdn_hosts 配置到内存，host 对应提供商
     */
    public void loadCdnHosts() {
        // Each key names a provider and its value is a comma-separated host list; hosts are not
        // trimmed, a later key overwrites a duplicate host, and a key whose value fails to read is
        // skipped; with no data the previous map is kept.
        JSONObject jsonCdn = DoorStore.getData(AppContextHolder.getContext(), "cdn_hosts");
        if (jsonCdn != null && jsonCdn.keys() != null) {
            hostMap = new HashMap<String, String>();
            Iterator<String> it = jsonCdn.keys();
            String key = null;
            String hosts = null;
            String[] hostsSplit = null;
            while (it.hasNext()) {
                key = it.next();
                try {
                    hosts = jsonCdn.getString(key);
                    hostsSplit = hosts.split(",");
                    for (String host : hostsSplit) {
                        hostMap.put(host, key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断地址（忽略大小写）是否带有图片后缀
     *
     * @param imgUrl
     * @return
     */
    public boolean isImageUrl(String imgUrl){
        // Lowercasing makes the extension check case-insensitive; the pattern is compiled again on
        // every call.
        imgUrl = imgUrl.toLowerCase();
        Pattern p = Pattern.compile( IMAGE_REGEX );
        Matcher matcher = p.matcher(imgUrl);
        return matcher.matches();
    }

}
