/*
 * Holds params set once through Builder and never changed afterwards; getHttpParams and getParams
 * return the same object.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * The common HTTP params (with auth) that uploads are sent with.
 */
public class ImageUploaderConfig {
    private final HttpBizProtocol httpParams;

    private ImageUploaderConfig(HttpBizProtocol httpParams) {
        this.httpParams = httpParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public HttpBizProtocol getHttpParams() {
        return httpParams;
    }

    public HttpBizProtocol getParams() {
        return httpParams;
    }

    public static class Builder {
        private HttpBizProtocol httpParams;

        /**
         * Keeps the reference as given; null is accepted and becomes a config whose params are
         * null.
         */
        public Builder setHttpParams(HttpBizProtocol httpParams) {
            this.httpParams = httpParams;
            return this;
        }

        /**
         * Each build makes a new config from the builder's current params.
         */
        public ImageUploaderConfig build() {
            return new ImageUploaderConfig(httpParams);
        }
    }
}
