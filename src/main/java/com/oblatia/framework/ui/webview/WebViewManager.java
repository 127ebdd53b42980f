package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * WebViewController's helper: the app mode that pages get (as url params and a request header),
 * the schemes that pages may not open, and why the last web module (template) lookup ended so, for testers.
 */
public class WebViewManager {

    private final Context context;
    private final WebViewConfig webViewConfig;
    private final List<String> listSchema = new ArrayList<>();
    private String currentWebModuleInfo = "";

    public WebViewManager(Context context, WebViewConfig webViewConfig) {
        this.context = context;
        this.webViewConfig = webViewConfig;
    }

    /**
     * Drops empty and repeated entries from the blocked scheme list.
     */
    public synchronized void handleParseBlackList() {
        List<String> parsed = new ArrayList<>();
        for (String schema : listSchema) {
            if (!TextUtils.isEmpty(schema) && !parsed.contains(schema.trim())) {
                parsed.add(schema.trim());
            }
        }
        listSchema.clear();
        listSchema.addAll(parsed);
    }

    public synchronized void setListSchema(List<String> schemas) {
        listSchema.clear();
        if (schemas != null) {
            listSchema.addAll(schemas);
        }
        handleParseBlackList();
    }

    /**
     * Whether url opens one of the blocked schemes.
     */
    public synchronized boolean isInBlackList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String schema : listSchema) {
            if (url.startsWith(schema)) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<String> getListSchema() {
        return new ArrayList<>(listSchema);
    }

    /**
     * A negative from (no source given) adds no mode header.
     */
    public static HashMap<String, String> getWebRequestHeader(Context context, String url, int from) {
        HashMap<String, String> headers = new HashMap<>();
        if (from >= 0) {
            headers.put("mode", String.valueOf(from));
        }
        return headers;
    }

    /**
     * The text to append to url: "?mode=N", or "&mode=N" when url already has a query.
     */
    public String getWebUrlParams(String url, int from) {
        if (TextUtils.isEmpty(url) || from < 0) {
            return "";
        }
        return (url.contains("?") ? "&" : "?") + "mode=" + from;
    }

    public void setCurrentWebModuleInfo(boolean used, boolean preload, String name, String configData, String path, String reason) {
        currentWebModuleInfo = reason;
    }

    public String getCurrentWebModuleInfo() {
        return currentWebModuleInfo;
    }
}
