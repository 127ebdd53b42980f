package com.oblatia.app.common.event;

/**
 * 带数据的事件
 */
public class CodedEvent {
    /** 事件数据 */
    public Object data;
}
