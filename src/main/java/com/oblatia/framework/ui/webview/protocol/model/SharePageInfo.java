/*
 * Serializable carrier of four public string fields, each null until assigned, with no logic or
 * validation.
 */
package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * H5 页面分享时用的标题、描述、图片与链接（由打开页面的协议给出）。
 */
public class SharePageInfo implements Serializable {
    public String title;
    public String content;
    public String imageURL;
    public String fromURL;
}
