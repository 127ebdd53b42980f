// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: FacebookATInitConfig.
package com.anythink.network.facebook;

import com.anythink.core.api.ATInitConfig;

public class FacebookATInitConfig extends ATInitConfig {
    public FacebookATInitConfig() {
    }
}
