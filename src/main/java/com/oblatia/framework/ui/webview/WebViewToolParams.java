/*
 * Public serializable fields with no logic; unset fields stay null, 0 or false, and closeKeyboard
 * is held as a string.
 */
package com.oblatia.framework.ui.webview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小工具网页的顶栏设置：标题与颜色、背景色、右侧按钮样式（1 为深色图标）、快捷方式图标、
 * 更多菜单项、是否全屏与打开时是否收起键盘。
 */
public class WebViewToolParams implements Serializable {
    public String toolTitle;
    public int titleColor;
    public int toolBackgroundColor;
    public int toolRightButtonStyle;
    public String shortcutIcon;
    public String closeKeyboard;
    public ArrayList<String> mores;
    public boolean isFullScreen;
}
