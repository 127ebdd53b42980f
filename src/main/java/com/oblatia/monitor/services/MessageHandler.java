package com.oblatia.monitor.services;

import android.os.Message;

/**
 * Message callback that also receives the RemoteBackgroundService proxy.
 */
public interface MessageHandler {
    boolean handleMessage(Message msg, RemoteBackgroundService.ServiceProxy proxy);
}
