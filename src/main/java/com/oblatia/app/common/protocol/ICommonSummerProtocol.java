package com.oblatia.app.common.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

import org.json.JSONObject;

/**
 * What the framework UI module answers for the common code (CommonSummerImpl).
 */
@ProtocolShadow("CommonSummerProtocol")
public interface ICommonSummerProtocol {
    int getConvertStringAutoLinkColor();

    void handleH5ResourcesDoor(Context context, String url, JSONObject jo, boolean isDebug);

    void handleWebViewCache(Context context, JSONObject json, boolean isDebug);
}
