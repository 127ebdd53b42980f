/*
 * Tells whether a URL is an in-app route. Empty strings and anything starting with http, which
 * also covers https, are rejected before the two accepted forms are checked.
 */
package com.oblatia.framework.ui.protocol;

import com.oblatia.framework.ui.webview.protocol.Schema;
import com.oblatia.sdk.core.StringUtils;

public class BaseCommomProtocol {

    // 规则：不为空、不以http开头，且为归一化的地址格式（oblatia:///）或应用跳转schema时返回true
    boolean isDilutionUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                if (url.startsWith("oblatia:///") || Schema.isQuavolixAppSchema(url)) {
                    return true;
                }
            }
        }
        return false;
    }
}
