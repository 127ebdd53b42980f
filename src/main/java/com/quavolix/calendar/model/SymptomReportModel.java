package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One symptom of the cycle report: how often it was recorded in the latest cycle (lastTimes) and
 * in the one before (upTimes), their difference (subTimes), and when it was first recorded.
 * symptomType: 0 special, 1 common, 2 custom (symptomId -1).
 */
public class SymptomReportModel implements Serializable {
    private int symptomId;
    private int drawableId;
    private int symptomType;
    private String symptomName;
    private int lastTimes;
    private int upTimes;
    private int subTimes;
    private long fistAddTime;

    /**
     * Orders by the latest cycle's count, most first (fewest first when ascending); equal counts
     * keep the symptom recorded first in front.
     */
    public static void sort(List<SymptomReportModel> list, final boolean ascending) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<SymptomReportModel>() {
            @Override
            public int compare(SymptomReportModel a, SymptomReportModel b) {
                int byCount = ascending ? Integer.compare(a.lastTimes, b.lastTimes) : Integer.compare(b.lastTimes, a.lastTimes);
                if (byCount != 0) {
                    return byCount;
                }
                return Long.compare(a.fistAddTime, b.fistAddTime);
            }
        });
    }

    public int getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(int symptomId) {
        this.symptomId = symptomId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getSymptomType() {
        return symptomType;
    }

    public void setSymptomType(int symptomType) {
        this.symptomType = symptomType;
    }

    public String getSymptomName() {
        return symptomName;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }

    public int getLastTimes() {
        return lastTimes;
    }

    public void setLastTimes(int lastTimes) {
        this.lastTimes = lastTimes;
    }

    public int getUpTimes() {
        return upTimes;
    }

    public void setUpTimes(int upTimes) {
        this.upTimes = upTimes;
    }

    public int getSubTimes() {
        return subTimes;
    }

    public void setSubTimes(int subTimes) {
        this.subTimes = subTimes;
    }

    public long getFistAddTime() {
        return fistAddTime;
    }

    public void setFistAddTime(long fistAddTime) {
        this.fistAddTime = fistAddTime;
    }
}
