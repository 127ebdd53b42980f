/*
 * Serializable carrier with public fields only; openBridge is an int flag that defaults to 0.
 */
package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * 新版广告落地页统计参数：是否打开 JS 桥、注入脚本地址与广告 id。
 */
public class AdPageLoadStatistics implements Serializable {
    public int openBridge;
    public String jsEmbedUrl;
    public String myJsAdid;
}
