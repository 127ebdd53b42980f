/*
 * Pairs a calendar record with a weight kept as a string. Serializing this object also serializes
 * the record, which fails unless that object is serializable too.
 */
package com.quavolix.calendar.reduce.addfood.model;

import com.quavolix.calendar.model.CalendarRecordModel;

import java.io.Serializable;

/**
 * 添加食物时候需要封装参数
 */
public class AddFoodWeightModel implements Serializable {
    private CalendarRecordModel recordModel;
    private String weight;

    public CalendarRecordModel getRecordModel() {
        return recordModel;
    }

    public String getWeight() {
        return weight;
    }

    public void setRecordModel(CalendarRecordModel recordModel) {
        this.recordModel = recordModel;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
