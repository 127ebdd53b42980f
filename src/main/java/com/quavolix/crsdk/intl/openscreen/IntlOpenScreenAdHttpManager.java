package com.quavolix.crsdk.intl.openscreen;

import com.quavolix.crsdk.intl.base.IntlAdHttpBaseManager;

/**
 * 闪屏广告网络请求处理
 */
public class IntlOpenScreenAdHttpManager extends IntlAdHttpBaseManager {




}
