/*
 * Keeps one boolean in a private preferences file. setEnabled writes it with apply(), which
 * updates the in-memory value at once, so isEnabled sees the new value straight away in the same
 * process.
 */
package com.oblatia.framework.httpdns;

import android.content.Context;

/**
 * The HTTP DNS switch that the door config sets; kept in the app's preferences.
 */
public class HttpDnsManager {

    private static final String PREFS = "http_dns";
    private static final String KEY_ENABLED = "enabled";

    private static final HttpDnsManager instance = new HttpDnsManager();

    public static HttpDnsManager getInstance() {
        return instance;
    }

    public void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public boolean isEnabled(Context context) {
        // Defaults to true, so HTTP DNS counts as on until something stores false.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
    }
}
