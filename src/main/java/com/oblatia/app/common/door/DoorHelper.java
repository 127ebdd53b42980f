package com.oblatia.app.common.door;

import android.content.Context;

import door.DoorStore;

/**
 * Reads a switch of the server's door config (DoorStore), by key.
 */
public class DoorHelper {

    public static boolean getBoolean(Context context, String key, boolean defaultStatus) {
        return DoorStore.getStatus(context, key, defaultStatus);
    }
}
