/*
 * A lazily created singleton. The first init call with a non-null context stores the application
 * context and calls SocialService's getConfig once.
 */
package com.oblatia.app.common.share;

import android.content.Context;

import com.oblatia.framework.share.SocialService;

/**
 * Start-up of sharing for this app: keeps the application context and readies the share service
 * once.
 */
public class ShareManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ShareManager instance;

    private Context appContext;
    private boolean initialized;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A null context returns without setting initialized, so a later call can still
        // initialise.
        if (initialized || context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        SocialService.getInstance().getConfig();
        initialized = true;
    }

    /**
     * null until init has succeeded.
     */
    public Context getContext() {
        return appContext;
    }
}
