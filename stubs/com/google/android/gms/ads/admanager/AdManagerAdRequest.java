// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdManagerAdRequest.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    private final String publisherProvidedId;

    AdManagerAdRequest(Builder builder) {
        super(builder);
        this.publisherProvidedId = builder.publisherProvidedId;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public static class Builder extends AdRequest.Builder {
        String publisherProvidedId;

        @Override
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            super.addNetworkExtrasBundle(adapterClass, networkExtras);
            return this;
        }

        @Override
        public Builder addKeyword(String keyword) {
            super.addKeyword(keyword);
            return this;
        }

        @Override
        public Builder setContentUrl(String contentUrl) {
            super.setContentUrl(contentUrl);
            return this;
        }

        @Override
        public Builder setRequestAgent(String requestAgent) {
            super.setRequestAgent(requestAgent);
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
