/*
 * Serializable record for one mood type in a mood analysis, pairing the type code with a list of
 * PeriodMoodModel days and a separate count.
 */
package com.quavolix.calendar.activity.mood.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoodAnalysisItemModel implements Serializable {
    /**
     * 当前情绪类型的日
     */
    private List<PeriodMoodModel> periodMoodModels = new ArrayList();
    /**
     * 记录在分析日中的数量
     */
    private int hasMoodSize;
    private int moodType;

    /**
     * Only the type is set here; the list starts empty and the count at 0.
     */
    public MoodAnalysisItemModel(int moodType) {
        this.moodType = moodType;
    }

    public int getHasMoodSize() {
        return hasMoodSize;
    }

    public int getMoodType() {
        return moodType;
    }

    /**
     * Returns the list itself, not a copy, so callers can fill it in place; the setter replaces it
     * outright.
     */
    public List<PeriodMoodModel> getPeriodMoodModels() {
        return periodMoodModels;
    }

    public void setHasMoodSize(int hasMoodSize) {
        this.hasMoodSize = hasMoodSize;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    public void setPeriodMoodModels(List<PeriodMoodModel> periodMoodModels) {
        this.periodMoodModels = periodMoodModels;
    }
}
