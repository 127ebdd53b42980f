/*
 * Tags a web page statistics event with one of two kinds.
 */
package com.oblatia.framework.ui.event;

/**
 * H5 统计事件的种类：页面加载耗时、分享。
 */
public enum WebViewStatisticsType {
    PAGE_LOAD,
    SHARE
}
