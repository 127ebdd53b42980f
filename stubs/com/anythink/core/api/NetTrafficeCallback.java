// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: NetTrafficeCallback.
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEU);

    void onErrorCallback(String msg);
}
