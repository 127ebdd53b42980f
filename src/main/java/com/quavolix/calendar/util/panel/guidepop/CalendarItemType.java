/*
 * Enumerates the twelve kinds of calendar entry that can trigger a popup. Each has a numeric code,
 * a string resource for the popup text, and a baby id that starts at 0. Flow and pain share the
 * period text resource. Codes 9 to 12 are the baby types, mirrored by the static ints that the
 * helper compares against. The setters change the single shared constant, so the new values are
 * seen by every holder of that constant.
 */
package com.quavolix.calendar.util.panel.guidepop;

import com.quavolix.calendar.R;

import java.io.Serializable;

public enum CalendarItemType implements Serializable {

    TYPE_PRIOD_SWITCH(1, R.string.type_priod, 0),
    TYPE_PRIOD_LIULIANG(2, R.string.type_priod, 0),
    TYPE_PRIOD_TONGJING(3, R.string.type_priod, 0),
    TYPE_LOVE(4, R.string.type_love, 0),
    TYPE_TEMPERATURE(5, R.string.type_temperature, 0),
    TYPE_WEIGHT(6, R.string.type_weight, 0),
    TYPE_SYMOTOM(7, R.string.type_symotom, 0),
    TYPE_HABIT(8, R.string.type_habit, 0),
    TYPE_LACTATION(9, R.string.type_lactation, 0),
    TYPE_CHOUCHOU(10, R.string.type_chouchou, 0),
    TYPE_GROWUP(11, R.string.type_growup, 0),
    TYPE_BABY_SYMOTOM(12, R.string.type_baby_symotom, 0);

    public static int LACATION = 9;
    public static int CHOUCHOU = 10;
    public static int GROWUP = 11;
    public static int BABY_SYSMPTON = 12;

    private int type;
    private int popTips;
    private long babyId;

    private CalendarItemType(int type , int popTips , long babyId) {
        this.type = type;
        this.popTips = popTips;
        this.babyId = babyId;
    }

    public long getBabyId() {
        return babyId;
    }

    public int getPopTips() {
        return popTips;
    }

    public int getType() {
        return type;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public void setPopTips(int popTips) {
        this.popTips = popTips;
    }

    public void setType(int type) {
        this.type = type;
    }
}
