/*
 * Logs a tagged message once the Facebook SDK reports that it is initialized; StartInitCallback
 * passes this callback to FacebookSdk.sdkInitialize.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import com.facebook.FacebookSdk;
import com.oblatia.sdk.core.Logger2;

class FacebookInitCallback implements FacebookSdk.InitializeCallback {
    final StartInitCallback parent;

    FacebookInitCallback(StartInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onInitialized() {
        Logger2.log("SeeyouStartManager", "facebok初始化成功");
    }
}
