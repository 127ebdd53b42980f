package com.oblatia.message.ui.msg.tool;

import java.io.Serializable;

/**
 * One tool's notify setting. orderby may be missing from the response, so it stays an Integer.
 */
public class MsgToolBean implements Serializable {
    public int notify_type;
    public String name;
    public String icon;
    public Integer orderby;
}
