/*
 * Rewrites image URLs on configured CDN hosts so the CDN serves a WebP version, optionally resized
 * and at a set quality, by appending the provider's processing query. One shared instance holds a
 * host-to-provider map loaded from the config center group "apptech" / "cdn_hosts".
 * getResizedWebpUrl reloads the map lazily while it is still null. It then checks the URL's host
 * against the map and the URL against IMAGE_URL_PATTERN, and builds the query for the provider key
 * it finds.
 */
package com.oblatia.framework.ui.image;

import android.net.Uri;
import android.text.TextUtils;

import app.AppContextHolder;

import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动将url转换为带webp cdn的尺寸请求，支持 七牛和阿里云
 */
public class CdnUrlConverter {
    private final String aliOssKey = "alioss";//服务商，阿里云主机
    private final String aliCdnKey = "alicdn";//服务商，阿里云cdn主机
    private final String qiniuKey = "qiniu";//服务商，七牛云主机

    private static CdnUrlConverter instance;
    /**
     * Maps each CDN host to its provider key. Null means no config has been loaded yet, which lets
     * ensureHostsLoaded retry; an empty map stays empty until loadCdnHosts is called again.
     */
    private HashMap<String, String> hostProviders = null;//cdn主机集合
    //图片格式
    public static final String IMAGE_URL_PATTERN = ".*\\.(jpg|png|gif|jpeg|ico|webp|bmp|heic|HEIC)+.*";

    private CdnUrlConverter() {
        ensureHostsLoaded();
    }

    /**
     * Synchronized so that only one instance, and one initial host load, is made even when threads
     * race on the first call.
     */
    public synchronized static CdnUrlConverter getInstance() {
        if (instance == null) {
            instance = new CdnUrlConverter();
        }
        return instance;
    }

    /**
     * @param url 图片路径
     * @return 根据qiniu 和 alicdn 以及alioss  获取区分
     */
    private String getHostProvider(String url) {
        if (hostProviders == null || hostProviders.size() <= 0) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // HashMap.get gives null, not an empty string, for a host missing from the map, so
            // callers test the result with TextUtils.isEmpty to cover both cases.
            String provider = hostProviders.get(host);
            return provider;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ensureHostsLoaded() {
        // Loads only while the map is null. loadCdnHosts leaves it null when the config group is
        // missing, so each later conversion tries again until the config arrives.
        if (hostProviders == null) {
            loadCdnHosts();
        }
    }

    /**
     * @param url 图片路径
     * @return true 属于Cdn主机 ，false不属于Cdn主机
     */
    private boolean isCdnHost(String url) {
        if (hostProviders == null || hostProviders.size() <= 0) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return hostProviders.containsKey(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 对指定尺寸的图片请求,并且使用指定质量
     *
     * @param height
     * @param width
     * @param quality
     * @param url
     * @return
     */
    public String getResizedWebpUrl(int height, int width, int quality, String url) {
        ensureHostsLoaded();
        // url must be non-null because contains is called on it directly. URLs that already carry
        // a WebP or processing marker of either provider, or the ifixed flag, come back as they
        // are, so a query is never appended twice.
        if (url.contains("/format/webp") || url.contains("ifixed") || url.contains("imageView2") || url.contains("imageView") || url.contains("imageMogr2") || url.contains("x-oss-process") || url.contains(".webp")) {
            return url;
        }
        String resultUrl = url;
        if (!isCdnHost(url) || !isImageUrl(url)) {
            return resultUrl;
        }
        String providerKey = getHostProvider(url);
        if (TextUtils.isEmpty(providerKey)) {
            return resultUrl;
        }
        String aliRequest = "";
        String qiniuRequest = "";
        // Size is sent only when both sides are non-zero. If either one is zero, the URL keeps the
        // original size and only quality and format are added.
        if (width != 0 && height != 0) {
            aliRequest = "/resize,h_" + height + ",w_" + width;
            qiniuRequest = "/w/" + width + "/h/" + height;
        }
        // Quality goes after the size in the alioss/alicdn form but before it for qiniu. For
        // example, width 200, height 100 and quality 75 give "/resize,h_100,w_200/quality,q_75"
        // and "/q/75/w/200/h/100".
        if (quality != 0) {
            String q = "/quality,q_" + quality;
            aliRequest += q;
            String qiniuq = "/q/" + quality;
            qiniuRequest = qiniuq + qiniuRequest;
        }
        //对于已存在的参数，需要补上&
        String pattern = "?";
        if (resultUrl.contains("?")) {
            pattern = "&";
        }
        // Provider keys match case-insensitively, and any other key leaves the URL unchanged. With
        // the values above, "a.jpg" on an alicdn host becomes
        // "a.jpg?x-oss-process=image/resize,h_100,w_200/quality,q_75/format,webp", and on a qiniu
        // host "a.jpg?imageView2/1/q/75/w/200/h/100/format/webp".
        if (aliCdnKey.equalsIgnoreCase(providerKey) || aliOssKey.equalsIgnoreCase(providerKey)) {
            String request = TextUtils.isEmpty(aliRequest) ? "" : aliRequest;
            resultUrl = url + pattern + "x-oss-process=image" + request + "/format,webp";
        } else if (qiniuKey.equalsIgnoreCase(providerKey)) {
            resultUrl = url + pattern + "imageView2/1" + qiniuRequest + "/format/webp";
        }
        return resultUrl;
    }

    /**
     * 对原尺寸的图片请求
     *
     * @param url
     * @return
     */
    public String getWebpUrl(String url) {
        // Zero size and zero quality add only the format step, for example
        // "?x-oss-process=image/format,webp" or "?imageView2/1/format/webp".
        return getResizedWebpUrl(0, 0, 0, url);
    }

    /**
     * 加载云策略中的cdn主机
     */
    public void loadCdnHosts() {
        JSONObject cdn = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "apptech", "cdn_hosts");
        if (cdn == null || cdn.keys() == null) {
            return;
        }
        // A fresh map replaces the old one, so a reload drops hosts that are no longer configured.
        hostProviders = new HashMap<>();
        for (Iterator hosts = cdn.keys(); hosts.hasNext(); ) {
            String key = (String) hosts.next();
            try {
                String host = cdn.getString(key);
                // Each config value is a comma-separated host list under its provider key. Hosts
                // are not trimmed, so entries must equal what Uri.getHost returns, and a host
                // listed under two keys keeps the key that was put last.
                String[] hs = host.split(",");
                for (String h : hs) {
                    hostProviders.put(h, key);
                }
            } catch (JSONException e) {
                // A value that can't be read as a string skips only that provider key; the other
                // keys still load.
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否是图片域名
     *
     * @param url 图片路径
     * @return true是图片路径，false非图片路径
     */
    public boolean isImageUrl(String url) {
        String lowercaseUrl = url.toLowerCase();
        // matches() needs the whole string to match, but the leading and trailing ".*" let the
        // extension appear anywhere. So "a.png?x=1", and even a ".jpg" inside the query, counts as
        // an image. The pattern is compiled again on every call.
        Pattern p = Pattern.compile(IMAGE_URL_PATTERN);
        Matcher m = p.matcher(lowercaseUrl);
        boolean imageMatched = m.matches();
        if (imageMatched) {
            return true;
        }
        return false;
    }
}
