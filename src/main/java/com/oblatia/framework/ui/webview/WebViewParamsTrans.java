/*
 * Plain serializable fields with no logic; unset switches and both heights read as 0.
 */
package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * 半屏透明网页的设置：隐藏顶栏、下滑关闭、点空白关闭，以及高度（占屏比例或像素）。
 */
public class WebViewParamsTrans implements Serializable {
    public int topbarHidden;
    public int panClose;
    public int blankClose;
    public double heightRatio;
    public int heightPixel;
}
