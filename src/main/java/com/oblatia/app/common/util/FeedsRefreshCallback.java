package com.oblatia.app.common.util;

import com.oblatia.framework.ui.http.HostConfig;

/**
 * Host of the shop pages (taobao-user pages): urls on it get the user's tb id among the common
 * client parameters.
 */
public class FeedsRefreshCallback {

    /** The shop host name, without scheme, as matched with url.contains. */
    public static final String TB_HOST = HostConfig.COMMON_SHOP_HOST.substring(HostConfig.COMMON_SHOP_HOST.indexOf("://") + 3);

    private FeedsRefreshCallback() {
    }
}
