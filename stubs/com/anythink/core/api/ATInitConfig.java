// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATInitConfig.
package com.anythink.core.api;

/**
 * One ad network's start-up settings.
 */
public abstract class ATInitConfig {
}
