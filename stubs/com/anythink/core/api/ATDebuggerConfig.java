// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATDebuggerConfig.
package com.anythink.core.api;

/**
 * Test settings: the network firm to test and the test device; there is nothing to test here.
 */
public class ATDebuggerConfig {
    public static class Builder {
        public Builder(int networkFirmId) {
        }

        public Builder setUMPTestDeviceId(String deviceId) {
            return this;
        }

        public ATDebuggerConfig build() {
            return new ATDebuggerConfig();
        }
    }
}
