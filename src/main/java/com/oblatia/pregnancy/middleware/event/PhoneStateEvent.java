package com.oblatia.pregnancy.middleware.event;

/**
 * 电话状态事件
 */
public class PhoneStateEvent {

    /**
     * 0 the call ended, 1 ringing, 2 answered.
     */
    public int state;

    public PhoneStateEvent(int state) {
        this.state = state;
    }
}
