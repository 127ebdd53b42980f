package com.oblatia.message;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers that want the data messages arriving over the push/socket channel. Each message
 * (its intent, with the payload under "socket_data", and its command number) goes to every
 * registered handler through dispatch.
 */
public class MateLifecycleListener {

    /**
     * Receives one data message: the intent that carries it and its command number.
     */
    public interface MessageDataHandler {
        void handleMessageDataDetail(Intent intent, int messageCmd);
    }

    private static final MateLifecycleListener INSTANCE = new MateLifecycleListener();

    private final CopyOnWriteArrayList<MessageDataHandler> handlers = new CopyOnWriteArrayList<>();

    public static MateLifecycleListener getInstance() {
        return INSTANCE;
    }

    private MateLifecycleListener() {
    }

    /**
     * Adds the handler once; registering it again changes nothing.
     */
    public void register(MessageDataHandler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void unregister(MessageDataHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Hands the message to every registered handler, in the order they registered.
     */
    public void dispatch(Intent intent, int messageCmd) {
        for (MessageDataHandler handler : handlers) {
            handler.handleMessageDataDetail(intent, messageCmd);
        }
    }
}
