package com.oblatia.framework.ui.flutter;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Flutter 页面的路由协议（由 "QuavolixFlutterProtocol" 的实现提供）。
 */
@ProtocolShadow("QuavolixFlutterProtocol")
public interface IFlutterProtocol {

    /** 该网址改由 Flutter 页面打开时返回 true */
    boolean webInterceptor(String url);
}
