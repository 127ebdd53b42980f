package com.oblatia.message.ui.msg.tool;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The applet notify settings the server returns: the inbox's own name and icon, and each tool's
 * setting keyed by applet id.
 */
public class MsgToolNotifyBean implements Serializable {
    public MsgToolInfo info;
    public HashMap<String, MsgToolBean> notifys;
}
