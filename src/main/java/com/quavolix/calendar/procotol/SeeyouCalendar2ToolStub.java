package com.quavolix.calendar.procotol;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The calendar's view of the "Seeyou2Tool" protocol: the two tool calls the calendar makes.
 */
@ProtocolShadow("Seeyou2Tool")
public interface SeeyouCalendar2ToolStub {

    /**
     * 知识搜索页的跳转Intent
     */
    Intent getKnowledgeSearchIntent(Context context, int type, String keyword, String hint, boolean flag, String extra);

    /**
     * 当前展示的身份模式
     */
    int getShowingRoleMode();
}
