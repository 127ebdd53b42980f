/*
 * Maps web-page URLs to locally cached static resources, using rules received as JSON.
 * updateResources fills resourceMap from the data object and persists it under H5Source. It also
 * warms the web cache for resource entries and records template entries under H5SourceModule.
 * Lookups by regex or by exact key read resourceMap, reloading it from storage when it is empty,
 * and openResourceStream turns a regex match into a cache stream.
 */
package com.oblatia.framework.ui.cache.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.framework.ui.cache.model.StaticResourceModel;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaticResourceController {

    private static StaticResourceController instance;
    /**
     * Keyed by the JSON keys of the data object. Entries are added and replaced across updates but
     * never removed here.
     */
    HashMap<String, StaticResourceModel> resourceMap = new HashMap<>();
    /**
     * Rebuilt on each updateResources call from entries whose version is template, then saved as
     * JSON.
     */
    List<StaticResourceModel> templateList = new ArrayList<>();

    private static final String TAG = "StaticResourceController";

    /**
     * Caches the URL and records its version with the URL as key; the resource branch of
     * updateResources compares against this value later.
     */
    private void prefetchResource(String url, String version, Context context) {
        Logger2.debug(TAG, "cacheUrl: " + url + "  version: " + version);
        WebCacheHelper.getInstance().cacheUrl(url);
        FileStorage.saveString(url, version, context);
    }

    public static StaticResourceController getInstance() {
        if (instance == null) {
            instance = new StaticResourceController();
        }
        return instance;
    }

    /**
     * Returns null when no rule matches the URL or the matching rule has an empty src; otherwise
     * returns the stream WebViewCacheManager reads for that src.
     */
    public InputStream openResourceStream(Context context, String url) {
        InputStream inputStream = null;
        String filePath = findSourceByRegex(context, url);
        if (!TextUtils.isEmpty(filePath)) {
            inputStream = WebViewCacheManager.getInstance(context).readCache(filePath);
        }
        return inputStream;
    }

    /**
     * 更新资源
     *
     * @param context
     * @param jsonObject
     * @param isOpen     是否全局开启时使用
     */
    public void updateResources(Context context, JSONObject jsonObject, boolean isOpen) {
        // Any exception aborts the rest of the update and is only printed. Work already done, such
        // as entries put into resourceMap or stores already saved, is not rolled back.
        try {
            templateList.clear();
            // When closed, only the persisted copies are emptied; the in-memory resourceMap keeps
            // its entries.
            if (isOpen) {
                if (jsonObject.has("data")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Each value must be a JSON object; a non-object value throws and aborts
                        // the update, while missing fields become empty strings through optString.
                        JSONObject innerObject = jsonObject.getJSONObject(key);
                        StaticResourceModel model = new StaticResourceModel();
                        model.reg = innerObject.optString("reg");
                        model.src = innerObject.optString("src");
                        model.version = innerObject.optString("version");
                        model.codepush = innerObject.optString("codepush");
                        resourceMap.put(key, model);
                    }

                    SerializableStore.putObject(context, resourceMap, "H5Source");

                    for (Map.Entry<String, StaticResourceModel> entry : resourceMap.entrySet()) {
                        StaticResourceModel model = entry.getValue();
                        WebCacheHelper mgr = WebCacheHelper.getInstance();
                        String url = model.src;
                        String version = model.version;
                        String reg = model.reg;
                        // The check ignores case. Versions other than template or resource stay in
                        // the map but get no caching or prefetch.
                        if (StringUtils.isEqualIgnoreCase(version, "template")) {
                            templateList.add(model);
                            //预缓存数据接口接口
                            if (model.src.contains("prefetch=1")) {
                                WebModuleUtils.getInstance().handleWebModuleDoorData(reg,url, context);
                            }
                        } else if (StringUtils.isEqualIgnoreCase(version, "resource")) {
                            if (!mgr.hasCache(url)) {
                                mgr.cacheUrl(url);
                                //预缓存静态资源
                                if (model.src.contains("prefetch=1")) {
                                    prefetchResource(url, version, context);
                                }
                            } else {
                                // In this branch version is always resource in some letter case.
                                // It is compared with the string prefetchResource last saved for
                                // this URL, and a mismatch re-runs the prefetch when the src asks
                                // for it.
                                if (!version.equals(FileStorage.readString(url, context))) {
                                    //更新本地静态资源
                                    if (model.src.contains("prefetch=1")) {
                                        prefetchResource(url, version, context);
                                    }
                                }
                            }
                        }
                    }
                    FileStorage.saveString("H5SourceModule", JSON.toJSONString(templateList), context);
                }
            } else {
                SerializableStore.putObject(context, new HashMap<String, StaticResourceModel>(), "H5Source");
                FileStorage.saveString("H5SourceModule", new JSONArray().toString(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正则匹配本地路径
     *
     * @param context
     * @param url
     * @return
     */
    public String findSourceByRegex(Context context, String url) {
        String src = "";
        try {
            if (resourceMap.isEmpty()) {
                // Loaded from the H5Source store when a lookup finds the map empty, for example in
                // a new process before any update has run.
                resourceMap = JSON.parseObject(SerializableStore.getString4(context, "H5Source"), new TypeReference<HashMap<String, StaticResourceModel>>() {
                });
            }

            for (Map.Entry<String, StaticResourceModel> entry : resourceMap.entrySet()) {
                StaticResourceModel model = entry.getValue();
                String reg = model.reg;
                // Patterns are compiled on every call, and find() accepts a match anywhere in the
                // URL. Because HashMap order is unspecified, which of several matching rules wins
                // is not fixed. An invalid pattern throws, which ends the search and returns the
                // empty default.
                Pattern pattern = Pattern.compile(reg);
                Matcher match = pattern.matcher(url);
                if (match.find()) {
                    src = model.src;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 直接获取文件路径
     *
     * @param context
     * @param path    文件路径
     * @return
     */
    public String findSourceByKey(Context context, String path) {
        String src = "";
        try {
            if (resourceMap.isEmpty()) {
                resourceMap = JSON.parseObject(SerializableStore.getString4(context, "H5Source"), new TypeReference<HashMap<String, StaticResourceModel>>() {
                });
            }

            for (Map.Entry<String, StaticResourceModel> entry : resourceMap.entrySet()) {
                StaticResourceModel model = entry.getValue();
                String reg = model.reg;
                // Exact but case-insensitive comparison of the rule's reg text with path; the text
                // is not applied as a regex here.
                if (reg.equalsIgnoreCase(path)) {
                    src = model.src;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }
}
