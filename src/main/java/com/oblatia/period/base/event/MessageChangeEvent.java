/*
 * Carries a message count and a red-point visibility flag, both fixed at construction.
 */
package com.oblatia.period.base.event;

public class MessageChangeEvent {

    public int msgCount;
    public boolean isShowRedPoin;

    public MessageChangeEvent(int msgCount, boolean isShowRedPoin) {
        this.msgCount = msgCount;
        this.isShowRedPoin = isShowRedPoin;
    }
}
