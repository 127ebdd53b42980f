// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATNetworkConfig.
package com.anythink.core.api;

import java.util.List;

/**
 * The networks to start with the SDK; none is started here.
 */
public class ATNetworkConfig {
    public static class Builder {
        public Builder withInitConfigList(List<ATInitConfig> initConfigList) {
            return this;
        }

        public ATNetworkConfig build() {
            return new ATNetworkConfig();
        }
    }
}
