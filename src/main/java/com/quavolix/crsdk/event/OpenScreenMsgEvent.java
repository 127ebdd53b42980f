package com.quavolix.crsdk.event;

/**
 * Posted about the open-screen (splash) ad: 2 when a cached ad will be shown, -1 when none will
 * be, -2 when the splash screen has finished.
 */
public class OpenScreenMsgEvent {
    public int type;

    public OpenScreenMsgEvent(int type) {
        this.type = type;
    }
}
