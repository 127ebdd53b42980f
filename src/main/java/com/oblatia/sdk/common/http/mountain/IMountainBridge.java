/*
 * Mutable per-call holder; converters store the raw response body in body.
 */
package com.oblatia.sdk.common.http.mountain;

import okhttp3.MediaType;

public class IMountainBridge {

    public String body;
    public long timestamp;
    public MediaType mediaType;
}
