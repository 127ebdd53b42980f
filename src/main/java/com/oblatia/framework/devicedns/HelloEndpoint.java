/*
 * Declares the hello endpoint that DeviceDnsManager.requestDna sends its signed request to. The
 * constructor is private, so other code cannot create further instances.
 */
package com.oblatia.framework.devicedns;

import app.net.host.ApiEndpoint;

@Deprecated
public class HelloEndpoint extends ApiEndpoint {

    public static HelloEndpoint HELLO = new HelloEndpoint(
            "https://users.example",
            "/v2/hello",
            1
    );

    /**
     * @param host：host
     * @param url：对应的url
     * @param method：方法
     */
    private HelloEndpoint(String host, String url, int method) {
        super(host, url, method);
    }
}
