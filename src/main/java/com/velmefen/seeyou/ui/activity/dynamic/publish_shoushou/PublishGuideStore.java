/*
 * Keeps one flag in a private SharedPreferences file, through a single lazily made instance.
 */
package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user has been through the first-publish guide of the talk page.
 */
public class PublishGuideStore {
    private static final String PREFS = "publish_guide";
    private static final String KEY_FIRST_PUBLISH = "first_publish";

    private static PublishGuideStore instance;

    private final SharedPreferences prefs;

    private PublishGuideStore(Context context) {
        // The application context is used, so the static instance does not hold an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads calling at once cannot make two stores.
     */
    public static synchronized PublishGuideStore getInstance(Context context) {
        if (instance == null) {
            instance = new PublishGuideStore(context);
        }
        return instance;
    }

    /** True until setFirstPublish(false) was called once. */
    public boolean isFirstPublish() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean(KEY_FIRST_PUBLISH, true);
    }

    public void setFirstPublish(boolean firstPublish) {
        // apply() updates the in-memory value at once and writes the file in the background.
        prefs.edit().putBoolean(KEY_FIRST_PUBLISH, firstPublish).apply();
    }
}
