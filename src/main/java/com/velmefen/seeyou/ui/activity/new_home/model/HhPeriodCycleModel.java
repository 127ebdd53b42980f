/*
 * Serializable record of one cycle entry: a date string, an integer cycle, a float secondCycle, a
 * record type and a current-cycle flag. The class has only getters and setters, so any meaning of
 * the values comes from the code that fills them.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import java.io.Serializable;

public class HhPeriodCycleModel implements Serializable {

    public static final int RECORD_TYPE = 1; // 事件记录类型
    private String date; //日期
    private int cycle; //周期
    private float secondCycle;
    /**
     * A new instance reports RECORD_TYPE (1) until setRecordedType is called.
     */
    private int recordedType = RECORD_TYPE; //事件记录类型
    private boolean currenCycle;

    public int getCycle() {
        return cycle;
    }

    public String getDate() {
        return date;
    }

    public int getRecordedType() {
        return recordedType;
    }

    public float getSecondCycle() {
        return secondCycle;
    }

    public boolean isCurrenCycle() {
        return currenCycle;
    }

    public void setCurrenCycle(boolean currenCycle) {
        this.currenCycle = currenCycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecordedType(int recordedType) {
        this.recordedType = recordedType;
    }

    public void setSecondCycle(float secondCycle) {
        this.secondCycle = secondCycle;
    }


}
