package com.oblatia.pushsdk;

/**
 * Marks the object a push channel hands its events to; each channel controller supplies its own.
 */
public interface PushChannelHandler {
}
