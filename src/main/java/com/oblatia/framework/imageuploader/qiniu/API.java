/*
 * Deprecated ApiEndpoint holding one fixed token request; the private constructor makes
 * QINIU_TOKEN_GET its only instance.
 */
package com.oblatia.framework.imageuploader.qiniu;

import app.net.host.ApiEndpoint;

/**
 * 7牛的tocken接口
 */
@Deprecated
public class API extends ApiEndpoint {
    public static API QINIU_TOKEN_GET = new API("https://data.legacy-app.example", "/sc/upload_token.php",
            0);

    private API(String host, String path, int method) {
        super(host, path, method);
    }
}
