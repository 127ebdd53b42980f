// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: MintegralATInitConfig.
package com.anythink.network.mintegral;

import com.anythink.core.api.ATInitConfig;

public class MintegralATInitConfig extends ATInitConfig {
    public MintegralATInitConfig(String appId, String appKey) {
    }
}
