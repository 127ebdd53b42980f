// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATSplashAdExtraInfo.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
