package com.oblatia.app.common.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shop settings the app hands its shop pages: the shop ids, kept by AnnaSupport where the
 * pages read them, and the shop page urls and titles, kept in preferences.
 */
public class EcoSupport {
    private static final String PREFS = "eco_support";
    private static final EcoSupport instance = new EcoSupport();

    public static EcoSupport getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setTaobaoId(String id) {
        AnnaSupport.getInstance().setTaobaoId(id);
    }

    public void setTaokeId(String id) {
        AnnaSupport.getInstance().setTaokeId(id);
    }

    public void setTaeId(String id) {
        AnnaSupport.getInstance().setTaeId(id);
    }

    public void setEBMyCartUrl(Context context, String url) {
        prefs(context).edit().putString("eb_my_cart_url", url).apply();
    }

    public void setEBFavUrl(Context context, String url) {
        prefs(context).edit().putString("eb_fav_url", url).apply();
    }

    public void setEBOrderUrl(Context context, String url) {
        prefs(context).edit().putString("eb_order_url", url).apply();
    }

    public void setEBTabName(Context context, String name) {
        prefs(context).edit().putString("eb_tab_name", name).apply();
    }

    public void setEBTitleName(Context context, String name) {
        prefs(context).edit().putString("eb_title_name", name).apply();
    }
}
