/*
 * Handlers bound under the protocol name CommonSummerProtocol that forward configuration JSON to
 * the static-resource and WebView cache controllers.
 */
package com.oblatia.framework.ui.protocol;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.cache.api.StaticResourceController;
import com.oblatia.framework.ui.webview.WebViewController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Protocol("CommonSummerProtocol")
public class CommonSummerImpl {
    public CommonSummerImpl() {
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    public int getConvertStringAutoLinkColor() {
        return R.color.red_a;

    }


    /**
     * The url argument is not used; only the JSON and the debug flag reach the controller.
     */
    public void handleH5ResourcesDoor(Context context,String url, JSONObject jo,boolean isDebug) {
        StaticResourceController.getInstance().updateResources(context,jo,isDebug);
    }

    public void handleWebViewCache(Context context,JSONObject json,boolean isDebug) {
        try {
            // Applied before any parsing, so the cache switch changes even when the data object or
            // the list is missing.
            WebViewController.getInstance().setOpenCache(isDebug);
            JSONObject dataJson = json.getJSONObject("data");
            JSONArray array = dataJson.optJSONArray("list");
            if(array==null){
                return;
            }
            if (array.length()==0) {
                return;
            }
            List<String> ignoreList = new ArrayList<>();
            for (int i=0;i<array.length();i++) {
                // Each entry is stringified, so a number 12 in the list becomes "12". An empty or
                // absent list returns earlier and leaves the previous ignore list in place.
                ignoreList.add(array.get(i).toString());
            }
            WebViewController.getInstance().setIgnoreCacheList(ignoreList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
