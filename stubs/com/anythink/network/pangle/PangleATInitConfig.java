// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: PangleATInitConfig.
package com.anythink.network.pangle;

import com.anythink.core.api.ATInitConfig;

public class PangleATInitConfig extends ATInitConfig {
    public PangleATInitConfig(String appId) {
    }
}
