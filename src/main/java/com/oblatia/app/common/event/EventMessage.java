package com.oblatia.app.common.event;

/**
 * Description :通用的事件类型
 */
public class EventMessage {
    /** 默认类型 */
    public static final int DEFAULT_TYPE = 0;
    /** 接收的类型 */
    public int type;
    /** 要传递的数据 */
    public Object data;
    /** 是否为粘性事件 */
    public boolean sticky;

    /**
     * @param type 接收的类型
     * @param data 要传递的数据
     */
    public EventMessage(int type, Object data) {
        // This constructor leaves sticky false.
        this.type = type;
        this.data = data;
    }

    /**
     *
     * @param type 接收的类型
     * @param data 要传递的数据
     * @param sticky  是否为粘性事件
     */
    public EventMessage(int type, Object data,boolean sticky) {
        this.type = type;
        this.data = data;
        this.sticky = sticky;
    }
}
