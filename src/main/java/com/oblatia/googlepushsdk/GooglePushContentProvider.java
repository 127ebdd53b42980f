/*
 * Push SDK content provider whose channel is the pushChannel field of the GooglePushController
 * singleton, read each time createChannel is called.
 */
package com.oblatia.googlepushsdk;

import com.oblatia.googlepushsdk.controller.GooglePushController;
import com.oblatia.pushsdk.PushSdkContentProvider;
import com.oblatia.pushsdk.PushChannel;

public class GooglePushContentProvider extends PushSdkContentProvider {
    @Override
    public PushChannel createChannel() {
        final GooglePushController controller = GooglePushController.getInstance();
        return controller.pushChannel;
    }
}
