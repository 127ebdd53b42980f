// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATNetworkConfirmInfo.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
