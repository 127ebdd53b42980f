/*
 * Merges the query parameters of the page being viewed into a share link, without overriding any
 * parameter the link already has.
 */
package com.oblatia.framework.ui.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 电商分享：把当前页面地址里的商品 id 等参数带到分享链接上
 */
public class EcoAliTaejs {

    /**
     * Each query parameter of pageUrl that shareUrl lacks is appended to it.
     */
    public static String addItemIdAndOther(String shareUrl, String pageUrl) {
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(pageUrl)) {
            return shareUrl;
        }
        try {
            Uri page = Uri.parse(pageUrl);
            Uri share = Uri.parse(shareUrl);
            Uri.Builder builder = share.buildUpon();
            for (String name : page.getQueryParameterNames()) {
                // Parameters the share link already sets win: share ?a=1 with page ?a=2&id=9 gives
                // ?a=1&id=9.
                if (share.getQueryParameter(name) == null) {
                    builder.appendQueryParameter(name, page.getQueryParameter(name));
                }
            }
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return shareUrl;
        }
    }
}
