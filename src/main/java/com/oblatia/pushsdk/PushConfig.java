/*
 * Immutable value holding a channel's app id and key, an alternate id and key, and the channel's
 * push type. Values are collected on a mutable Builder and copied once, by the private
 * constructor, into final fields, so a built config does not change when the builder later does.
 * Nothing is validated: any string never set stays null, and pushType stays 0.
 */
package com.oblatia.pushsdk;

/**
 * App id and key of a push channel, with a second pair for the alternate channel. pushType is the
 * channel id (see PushClientManager: 2 xiaomi, 9 fcm, ...) the config belongs to. Built with
 * builder().
 */
public class PushConfig {
    private final String appId;
    private final String appKey;
    private final String alternateAppId;
    private final String alternateAppKey;
    private final int pushType;

    private PushConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.alternateAppId = builder.alternateAppId;
        this.alternateAppKey = builder.alternateAppKey;
        this.pushType = builder.pushType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAlternateAppId() {
        return alternateAppId;
    }

    public String getAlternateAppKey() {
        return alternateAppKey;
    }

    public int getPushType() {
        return pushType;
    }

    /**
     * Every setter returns the builder itself so calls chain, as in
     * builder().setAppId(id).setAppKey(key).setPushType(9).build().
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String alternateAppId;
        private String alternateAppKey;
        /**
         * Stays 0 when setPushType is never called.
         */
        private int pushType;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAlternateAppId(String alternateAppId) {
            this.alternateAppId = alternateAppId;
            return this;
        }

        public Builder setAlternateAppKey(String alternateAppKey) {
            this.alternateAppKey = alternateAppKey;
            return this;
        }

        public Builder setPushType(int pushType) {
            this.pushType = pushType;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs, for example with the same ids but different push types.
         */
        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
