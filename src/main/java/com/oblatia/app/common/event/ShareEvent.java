/*
 * Carries an int share type, readable as the field or through getShareType.
 */
package com.oblatia.app.common.event;

/**
 * 分享事件
 */
public class ShareEvent {
    /** 分享类型 */
    public int type;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getShareType() {
        return type;
    }
}
