package com.oblatia.pushsdk;

import android.content.Context;

/**
 * One push channel as the SDK sees it: its id, the handler that takes its events, and the two
 * binding steps the app asks of it once a device token or alias is known.
 */
public interface PushChannel {
    PushChannelHandler getHandler();

    int getChannelId();

    void bindDevice(Context context, String data);

    void bindDeviceAlias(Context context, String data, String extra);
}
