/*
 * Defines the hello endpoint: /v2/hello on the alternate users host with method code 1, as one
 * static instance built when the class loads.
 */
package com.oblatia.framework.ui.devicedns;

import app.net.host.ApiEndpoint;
import com.oblatia.framework.ui.http.HostConfig;

/**
 * HelloRequest是设备DNA请求协议
 */
public class HelloRequest extends ApiEndpoint {
    private HelloRequest(String domain, String uri, int method) {
        super(domain, uri, method);
    }

    public static HelloRequest HELLO = new HelloRequest(HostConfig.getUsersHostAlt(), "/v2/hello", 1);
}
