package com.oblatia.message.ui.msg.tool;

import java.io.Serializable;

/**
 * Name and icon of the tool inbox.
 */
public class MsgToolInfo implements Serializable {
    public String name;
    public String icon;
}
