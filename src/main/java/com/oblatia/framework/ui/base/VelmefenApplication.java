/*
 * Application subclass that adds nothing to FrameworkApplication's onCreate and returns null from
 * getStartIntent, supplying no start intent.
 */
package com.oblatia.framework.ui.base;

import android.content.Intent;

import com.oblatia.framework.base.FrameworkApplication;

public class VelmefenApplication extends FrameworkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected Intent getStartIntent() {
        return null;
    }
}
