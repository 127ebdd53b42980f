package com.quavolix.crsdk.model;

/**
 * Ad slot and position ids, as the server names them.
 */
public enum CR_ID {
    INIT_SPLASH(1),
    WELCOME(2),
    INIT_SPLASH_POSITION(101),
    INIT_CALENDAR_INSERT(102),
    INIT_REWARD_TODAY_SECRET_POSITION(103),
    INIT_REWARD_PERIOD_HEALTH_POSITION(104),
    INIT_REWARD_OUT_HEALTH_REPORT_POSITION(105),
    MY_TAB_ITEM(106),
    MY_TAB_CATEGORY_ITEM(107),
    PREGNANCY_HOME_CAROUSEL(108);

    private final int value;

    CR_ID(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
