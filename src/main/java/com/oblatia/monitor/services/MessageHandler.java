package com.oblatia.monitor.services;

import android.os.Message;

/**
 * Message callback that also receives the handler that serves the monitor's messages (in this
 * process, MessageHandler2 stands where the background service's proxy was).
 */
public interface MessageHandler {
    boolean handleMessage(Message msg, MessageHandler2 proxy);
}
