// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: ServerSideVerificationOptions.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private final String userId;
    private final String customData;

    ServerSideVerificationOptions(Builder builder) {
        this.userId = builder.userId;
        this.customData = builder.customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }

    public static final class Builder {
        String userId = "";
        String customData = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
