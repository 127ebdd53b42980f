package com.oblatia.message.ui.msg.tool;

import java.io.Serializable;

/**
 * One tool that can send messages, as the notification settings list it: its id, name and icon,
 * whether its messages are received, and its place in the list (orderby).
 */
public class MsgTool implements Serializable {
    public String toolId;
    public String name;
    public String icon;
    public boolean isOpen;
    public int orderby;
}
