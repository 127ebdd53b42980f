/*
 * Reads the comma-separated page names in the "is_flutter" field of the "android_is_flutter"
 * AB-test alias into a FlutterPageList. getFlutterList builds that list once and caches it on the
 * singleton, while loadFromAbTest builds a new one on each call. If the alias or the field is
 * missing, the result keeps its empty default list.
 */
package com.velmefen.seeyou.flutter;

import app.AppContextHolder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.List;

public class FlutterConfigManager {
    private static class SingletonHolder {
        private static FlutterConfigManager INSTANCE = new FlutterConfigManager();
    }
    public static FlutterConfigManager getInstance() {
        return FlutterConfigManager.SingletonHolder.INSTANCE;
    }

    private FlutterPageList flutterList;

    public FlutterPageList getFlutterList() {
        // Once cached, later AB-test changes are not seen here; loadFromAbTest rereads them.
        if (flutterList == null) {
            flutterList = new FlutterPageList();
            ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "android_is_flutter");
            if (aBTestAlias != null) {
                String is_flutter = aBTestAlias.getString("is_flutter");
                if (!StringUtils.isNull(is_flutter)) {
                    // split drops trailing empty entries, so "a,b," gives ["a","b"]; Arrays.asList
                    // then replaces the mutable default with a fixed-size list.
                    String[] split = is_flutter.split(",");
                    flutterList.setFlutterPages(Arrays.asList(split));
                }
            }
        }
        return flutterList;
    }
    /**
     * Does not read or update the cached flutterList.
     */
    public static FlutterPageList loadFromAbTest() {
        FlutterPageList data = new FlutterPageList();
        ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "android_is_flutter");
        if (aBTestAlias != null) {
            String is_flutter = aBTestAlias.getString("is_flutter");
            if (!StringUtils.isNull(is_flutter)) {
                String[] split = is_flutter.split(",");
                List<String> flutterPages = Arrays.asList(split);
                data.setFlutterPages(flutterPages);
            }
        }
        return data;
    }
    private FlutterConfigManager() {
    }
}
