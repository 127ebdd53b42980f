/*
 * Abstract manager base over FrameworkManager whose getContext returns the application context
 * held by AppContextHolder, never an Activity.
 */
package com.oblatia.framework.ui.base;

import android.content.Context;

import com.oblatia.framework.base.FrameworkManager;

import app.AppContextHolder;

/**
 * 业务 Manager 的基类：经 FrameworkManager 把请求交给 HttpHelper，子类提供请求协议
 */
public abstract class VelmefenManager extends FrameworkManager {

    protected Context getContext() {
        return AppContextHolder.getContext();
    }
}
