package com.velmefen.seeyou.ui.activity.reminder.suggest.mode;

/**
 * One daily suggestion: the pregnancy day it belongs to (id), its text, and where a tap on the
 * notice jumps (jumpType, kept under KEY_today_notice_jump).
 */
public class SuggestModel {
    public static final String KEY_today_notice_jump = "today_notice_jump";

    public int id;
    public String content;
    public int jumpType;
}
