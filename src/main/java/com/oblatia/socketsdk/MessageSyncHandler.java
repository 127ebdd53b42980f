/*
 * Base for multi-device message sync: subclasses give a sync type and a display filter, and sync
 * sends content to MessageSyncManager tagged with that type.
 */
package com.oblatia.socketsdk;

import android.content.Context;

import java.util.Map;

public abstract  class MessageSyncHandler {

    public abstract int getType();

    /**
     * 消息是否展示
     */
    public abstract boolean filter(Context context , String topic,  Map<String, String> content );

    public void sync(String topic,  Map<String, String> content ){
        MessageSyncManager.getInstance().syncToServer(getType(),topic,content);
    }
}
