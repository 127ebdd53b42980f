package com.quavolix.chartview.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Per-cycle symptom counts for the symptom charts, split by the phase of the cycle the record fell
 * in: menses, before the ovulation window (saveUp), inside it (ovulation) and after it (saveDown).
 * periodStatus tells how the phases lie: 0 window apart from menses, 1 window right after menses,
 * 2 no window.
 */
public class SymptomCycleChartModel implements Serializable {
    private int mensesSymptomTimes;
    private int saveUpSymptomTimes;
    private int ovulationSymptomTimes;
    private int saveDownSymptomTimes;
    private int periodStatus;

    public int getMensesSymptomTimes() {
        return mensesSymptomTimes;
    }

    public void setMensesSymptomTimes(int mensesSymptomTimes) {
        this.mensesSymptomTimes = mensesSymptomTimes;
    }

    public int getSaveUpSymptomTimes() {
        return saveUpSymptomTimes;
    }

    public void setSaveUpSymptomTimes(int saveUpSymptomTimes) {
        this.saveUpSymptomTimes = saveUpSymptomTimes;
    }

    public int getOvulationSymptomTimes() {
        return ovulationSymptomTimes;
    }

    public void setOvulationSymptomTimes(int ovulationSymptomTimes) {
        this.ovulationSymptomTimes = ovulationSymptomTimes;
    }

    public int getSaveDownSymptomTimes() {
        return saveDownSymptomTimes;
    }

    public void setSaveDownSymptomTimes(int saveDownSymptomTimes) {
        this.saveDownSymptomTimes = saveDownSymptomTimes;
    }

    public int getPeriodStatus() {
        return periodStatus;
    }

    public void setPeriodStatus(int periodStatus) {
        this.periodStatus = periodStatus;
    }

    /**
     * All records of the cycle, over every phase.
     */
    @JSONField(serialize = false)
    public int getAllTimes() {
        return mensesSymptomTimes + saveUpSymptomTimes + ovulationSymptomTimes + saveDownSymptomTimes;
    }

    /**
     * Text shown over the bar: the count of all records. Subclasses show a name instead.
     */
    @JSONField(serialize = false)
    public String getTipText() {
        return String.valueOf(getAllTimes());
    }
}
