/*
 * Controller base that takes its task and request handling from FrameworkController and answers
 * getContext with the application context from AppContextHolder.
 */
package com.oblatia.framework.ui.base;

import android.content.Context;

import com.oblatia.framework.base.FrameworkController;

import app.AppContextHolder;

/**
 * 业务 Controller 的基类：经 FrameworkController 提交任务与请求，上下文为应用上下文。
 */
public class VelmefenController extends FrameworkController {

    public Context getContext() {
        return AppContextHolder.getContext();
    }
}
