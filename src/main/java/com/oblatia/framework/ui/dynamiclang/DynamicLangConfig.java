/*
 * Carries the locale and the Application for the dynamic language feature as two plain fields,
 * each null until its setter is called.
 */
package com.oblatia.framework.ui.dynamiclang;

import android.app.Application;

import java.util.Locale;

/**
 * 文字配置基础类
 */
public class DynamicLangConfig {
    private Locale locale;
    private Application application;

    public Locale getLocale() {
        return locale;
    }

    public Application getApplication() {
        return application;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
