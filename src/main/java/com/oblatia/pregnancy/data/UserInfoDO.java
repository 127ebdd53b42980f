package com.oblatia.pregnancy.data;

/**
 * The user's period settings as the pregnancy tools read them: cycle length (periodCircle) and
 * period length (periodDuration), both in days.
 */
public class UserInfoDO {
    private int periodCircle;
    private int periodDuration;

    public int getPeriodCircle() {
        return periodCircle;
    }

    public void setPeriodCircle(int periodCircle) {
        this.periodCircle = periodCircle;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }
}
