package com.quavolix.wukong;

import com.quavolix.anna.plugin.AntiAnna;

/**
 * Receives page, click, exposure and custom events. NoOpTracker implements it by ignoring every
 * call.
 */
@AntiAnna
public interface EventTracker {
    /** Activity 页面开始 */
    void onPageStart(String pageName);

    /** Activity 页面结束 */
    void onPageEnd(String pageName);

    /** 原生 View 点击事件 */
    void onViewClick(String viewPath);

    /** View 曝光事件 */
    void onViewExpose(String viewPath);

    /** 普通自定义事件 */
    void onEvent(String event);

    /** 页面切换 */
    void onPageChange(String event);

    /** fragment切换 */
    void onFragmentEvent(String event);

}
