/*
 * Carries one show-or-hide code for the float ball. The constructor accepts any int without
 * checking it against SHOW or HIDE.
 */
package com.oblatia.yunyu.home.baby.bbjtools.event;

/**
 * 悬浮球显示和隐藏
 */
public class FloatBallEvent {
    public static final int SHOW = 1;
    public static final int HIDE = 2;
    private int event;

    /**
     * @param event 1显示 2隐藏
     */
    public FloatBallEvent(int event) {
        this.event = event;
    }


    public int getEvent() {
        return event;
    }
}
