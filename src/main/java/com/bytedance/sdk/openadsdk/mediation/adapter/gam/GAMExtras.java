package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

/**
 * 以下内容适用于 Google Mobile Ads SDK
 */
public class GAMExtras {

    /**
     * Fluent builder for the extras bundle that GAMUtils reads back. Every setter writes into one
     * Bundle and returns this, so calls can be chained.
     */
    public static class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * Sets the Native Ad Aspect Ratio
         */
        public Builder setMediaAspectRatio(@NativeAdOptions.NativeMediaAspectRatio int aspectRatio) {
            bundle.putInt(Keys.ASPECT_RATIO, aspectRatio);
            return this;
        }

        /**
         * Sets the Native Ad Choices Placement.
         */
        public Builder setAdChoicesPlacement(@NativeAdOptions.AdChoicesPlacement int adChoicesPlacement) {
            // Stored under USER_DATA, whose value is "ad_choices_Placement". Readers must use this
            // constant rather than a literal.
            bundle.putInt(Keys.USER_DATA, adChoicesPlacement);
            return this;
        }

        /**
         * Sets if you would like your video to start mute or not.
         */
        @Deprecated
        public Builder setGlobalMute(boolean globalMute) {
            // Stored as an int, 1 for true and 0 for false, because GAMUtils reads it back with
            // getInt.
            bundle.putInt(Keys.GLOBAL_MUTE, globalMute ? 1 : 0);
            return this;
        }

        /**
         * Set test device Ids
         */
        public Builder setTestDeviceIds(ArrayList<String> testIds) {
            bundle.putStringArrayList(Keys.TEST_DEVICE_IDS, testIds);
            return this;
        }

        /**
         * Build extras
         */
        public Bundle build() {
            // Returns the live Bundle, not a copy, so later setter calls on this builder still
            // change it.
            return this.bundle;
        }

    }

    public static class Keys {
        public static final String ASPECT_RATIO = "aspect_ratio";
        public static final String USER_DATA = "ad_choices_Placement";
        public static final String GLOBAL_MUTE = "global_mute";
        /**
         * 测试设备ID
         */
        public static final String TEST_DEVICE_IDS = "test_device_ids";
    }

}
