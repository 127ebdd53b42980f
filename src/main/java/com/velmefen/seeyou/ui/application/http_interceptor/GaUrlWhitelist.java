/*
 * Keeps a shared, lazily filled list of the two GaConstant.getUrl variants and reports whether a
 * URL contains either of them. Null entries are skipped and a null URL is never whitelisted.
 */
package com.velmefen.seeyou.ui.application.http_interceptor;

import android.content.Context;

import com.oblatia.framework.statistics.GaConstant;

import java.util.ArrayList;

public class GaUrlWhitelist {
    public static ArrayList<String> urlWhitelist = new ArrayList<>();

    static ArrayList<String> getWhitelist(Context context) {
        // The list is filled only while it is empty. Calling initWhitelist directly appends both
        // URLs again.
        if (urlWhitelist.isEmpty()) {
            initWhitelist(context);
        }

        return urlWhitelist;
    }

    public static void initWhitelist(Context context) {
        urlWhitelist.add(GaConstant.getUrl(context, true));
        urlWhitelist.add(GaConstant.getUrl(context, false));
    }

    public static boolean isWhitelisted(Context context, String url) {
        if(url == null) return false;

        ArrayList<String> whitelist = getWhitelist(context);
        for (String entry : whitelist) {
            if(entry == null) continue;
            if (url.contains(entry)) return true;
        }

        return false;
    }
}
