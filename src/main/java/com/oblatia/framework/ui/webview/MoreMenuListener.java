/*
 * Handles a selection in the bottom more menu of a WebViewFragment, reached through its
 * WebViewFragment$5 parent. When the parent enables an add-shortcut item and the chosen index is
 * that item, it records an event keyed by the page's tools_id and creates a shortcut through
 * MiniToolUtil2. Every other index is sent to the page as an onMiniToolMoreDidSelected event, with
 * the index as JSON.
 */
package com.oblatia.framework.ui.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.MiniToolUtil2;

import org.json.JSONObject;

class MoreMenuListener implements MiniToolUtil2.BottomActionListener {
    final WebViewFragment$5 parent;

    MoreMenuListener(WebViewFragment$5 parent) {
        this.parent = parent;
    }

    @Override
    public void doBottomActionByIndex(int index) {
        // The shortcut item sits after the configured mores entries. With 3 entries it is index 3;
        // with mores null or empty it is index 0.
        if (parent.isAddShortcutMenu && ((WebViewFragment.getWebViewToolParams(parent.fragment).mores != null && WebViewFragment.getWebViewToolParams(parent.fragment).mores.size() == index) || ((WebViewFragment.getWebViewToolParams(parent.fragment).mores == null || WebViewFragment.getWebViewToolParams(parent.fragment).mores.size() == 0) && index == 0))) {
            String tool_id = "-1";
            // tool_id stays "-1" when mUrl is empty, when the URL has no tools_id parameter, or
            // when parsing throws.
            try {
                if ((!TextUtils.isEmpty(parent.fragment.mUrl))) {
                    Uri uri = Uri.parse(parent.fragment.mUrl);
                    tool_id = uri.getQueryParameter("tools_id");
                    if (TextUtils.isEmpty(tool_id)) {
                        tool_id = "-1";
                    }
                }
            } catch (Exception e) {
            }
            MiniToolUtil2.trackEvent(tool_id);
            String title;
            // The tool title is preferred, and the fragment's mTitle is the fallback.
            if (WebViewFragment.getWebViewToolParams(parent.fragment) != null && !TextUtils.isEmpty(WebViewFragment.getWebViewToolParams(parent.fragment).toolTitle)) {
                title = WebViewFragment.getWebViewToolParams(parent.fragment).toolTitle;
            } else {
                title = parent.fragment.mTitle;
            }
            if (!TextUtils.isEmpty(title)) {
                MiniToolUtil2.openUrlWithImage(parent.fragment.getActivity(), parent.shortCutUri, "tools_id_" + title, WebViewFragment.getWebViewToolParams(parent.fragment).shortcutIcon, title);
            } else {
                // With no title, the shortcut id uses the current time in milliseconds, and its
                // label is a localized plugin string.
                MiniToolUtil2.openUrlWithImage(parent.fragment.getActivity(), parent.shortCutUri, "tools_id_" + System.currentTimeMillis(), WebViewFragment.getWebViewToolParams(parent.fragment).shortcutIcon, DynamicLangController.getPluginString(com.oblatia.framework.ui.R.string.UIKit_WebViewFragment_string_1));
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("index", index);
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(parent.fragment.mWebView, "onMiniToolMoreDidSelected", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
