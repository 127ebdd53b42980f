package com.oblatia.framework.ui.webview.jssdk;

import org.json.JSONObject;

/**
 * 页面调用已注册的 JS 方法时的处理：参数为页面传来的数据，返回值交回页面（可为 null）。
 */
public interface IJsMethodCallBack {
    JSONObject onResult(JSONObject data);
}
