/*
 * Holds a fixed set of page class names filled by the static block; isWhitelisted is true only for
 * a non-empty name that exactly matches one of them.
 */
package com.quavolix.wukong.analytics.util;

import android.text.TextUtils;

import java.util.HashSet;

public class PageWhiteList {
    private static HashSet<String> pageNames = new HashSet();

    public PageWhiteList() {
    }

    public static boolean isWhitelisted(String pageName) {
        return !TextUtils.isEmpty(pageName) && pageNames.contains(pageName);
    }

    static {
        pageNames.add("SeeyouActivity");
        pageNames.add("CommunityDispatchFragment");
        pageNames.add("NewsHomeFragment");
        pageNames.add("CalendarFragment");
        pageNames.add("MyFragment");
    }
}
