/*
 * Supplies the parent content provider with the push configuration held by the Xiaomi push
 * controller singleton, read on each call.
 */
package com.oblatia.mipushsdk;

import com.oblatia.mipushsdk.controller.MiPushController;
import com.oblatia.pushsdk.PushSdkContentProvider;
import com.oblatia.pushsdk.PushConfig;

public class MiPushContentProvider extends PushSdkContentProvider {
    @Override
    public PushConfig getPushConfig() {
        return MiPushController.getInstance().pushConfig;
    }
}
