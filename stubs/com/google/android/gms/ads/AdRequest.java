// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdRequest.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> networkExtras;
    private final Set<String> keywords;
    private final String contentUrl;
    private final String requestAgent;

    protected AdRequest(Builder builder) {
        this.networkExtras = builder.networkExtras;
        this.keywords = builder.keywords;
        this.contentUrl = builder.contentUrl;
        this.requestAgent = builder.requestAgent;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public static class Builder {
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        final Set<String> keywords = new HashSet<>();
        String contentUrl;
        String requestAgent;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        /**
         * Keeps any value, where the SDK rejects a null, empty or over-512-character content URL.
         */
        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
