/*
 * Carries the new identity mode, as an int, to the event's subscribers.
 */
package com.oblatia.app.common.event;

/**
 * 身份模式切换事件
 */
public class ModeChangeEvent {
    public int mode;

    public ModeChangeEvent(int mode) {
        this.mode = mode;
    }
}
