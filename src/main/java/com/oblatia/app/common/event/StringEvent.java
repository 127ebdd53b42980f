/*
 * Event tagged by a text string, optionally carrying a data object in the data field inherited
 * from CodedEvent.
 */
package com.oblatia.app.common.event;

/**
 * Description : 带有string类型的事件
 */
public class StringEvent extends CodedEvent {
    /** 标记 string */
    public String text;

    public StringEvent(String text, Object data) {
        this.text = text;
        this.data = data;
    }

    public StringEvent(String text) {
        this.text = text;
    }
}
