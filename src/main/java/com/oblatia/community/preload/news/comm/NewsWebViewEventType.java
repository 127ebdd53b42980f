package com.oblatia.community.preload.news.comm;

import android.annotation.SuppressLint;

@SuppressLint("SerializableDetectorError")
public enum NewsWebViewEventType {
    /**
     * UnKnow is the field default in NewsWebViewEvent. The constructor always overwrites it with
     * the type passed in.
     */
    UnKnow,
    onPreload_onPageFinishedSuccess,//预加载webview 页面加载完成
    onPreload_onPageFinishedError,//预加载webview 页面加载失败
    onPreloadJsSDK_NewsDetailLoadSuccess,//页面加载成功
    onPreloadJsSDK_NewsDetailLoadFail,//页面加载失败
    onPreloadJsSDK_ContentSizeChange,//更新webview 高度
    onPreloadJsSDK_TOAST,//显示toast
    onPreloadJsSDK_GALLERY,//大图预览
    onDirectly_onPageFinishedSuccess,//页面加载成功
    onDirectly_onPageFinishedError,//页面加载失败
}
