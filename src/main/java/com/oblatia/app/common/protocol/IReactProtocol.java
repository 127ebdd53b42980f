package com.oblatia.app.common.protocol;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What a React Native module answers for the framework: door links, bundle preloads, and the
 * intent that opens a url natively (null when it has none).
 */
@ProtocolShadow("ReactProtocol")
public interface IReactProtocol {
    void handleReactLinks(String links, boolean status);

    void handleRNPreload(String webUrl, String bundleUrl);

    Intent getRNIntent(Context context, String url, String title);
}
