/*
 * Holds one series of numeric values in public fields, alongside per-point arrays (lables,
 * week_day, booleansEmpty, peroid_types, special_day, timestamp, weightDes), scale settings, units
 * and empty-state text. Callers fill the fields directly, since there are no setters. getSize
 * decides how many points are usable by requiring values and lables to line up.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Arrays;

public class RCVDataModel implements Serializable {
    public static final int TYPE_TMP = 1;
    public static final int TYPE_WEIGHT = 2;
    public static final int TYPE_WEIGHT_NO_COVER = 3;

    // 传入
    //数据
    public Float[] values;
    //最小单位的值
    public float unitStartFrom;
    //比如0.1-1.0
    public float unitRange;
    //默认当前值
    public float defaultValue;
    public float unitIncremental;
    /**
     * The highlight pattern defaults to "*" unless the caller replaces it.
     */
    public String hightLightPtn = "*";
    // 默认空态文案
    public String defaultText = DynamicLangController.getPluginString(R.string.calendar_RCVDataModel_string_1);

    //单位
    public String unit = "℃";
    public String circleUnit = DynamicLangController.getPluginString(R.string.calendar_RCVDataModel_string_2);  //单位


    public int getSize() {
        // Reports 0 when values is missing or its length differs from lables. For example, 7
        // values with 7 labels gives 7, while 7 values with 6 labels gives 0. lables must be set
        // whenever values is, or the length check throws NullPointerException.
        if (values == null || values.length != lables.length) {
            return 0;
        }
        return values.length;
    }

    public String[] lables;
    public String[] week_day;
    public Boolean[] booleansEmpty;
    public Integer[] peroid_types;

    //===========体重衡量===========
    /**
     * 最大值
     */
    public float maxValue = 100;

    /**
     * 最小值
     */
    public float minValue = 0;


    //第二种区分依据
    public int dataType;
    //身高
    public float bodyHeight = 0f;
    public Integer[] special_day;
    public long[] timestamp;
    public String[] weightDes;
    public boolean isShowNone;


    /**
     * The output covers the input fields, with blank lines after each array. It leaves out
     * maxValue, minValue, special_day, timestamp, weightDes and isShowNone.
     */
    @Override
    public String toString() {
        return "RCVDataModel{" +
                "values=" + Arrays.toString(values) +
                "\n\n" +
                ", unitStartFrom=" + unitStartFrom +
                ", unitRange=" + unitRange +
                ", defaultValue=" + defaultValue +
                ", unitIncremental=" + unitIncremental +
                ", hightLightPtn='" + hightLightPtn + '\'' +
                ", defaultText='" + defaultText + '\'' +
                ", unit='" + unit + '\'' +
                ", circleUnit='" + circleUnit + '\'' +
                ", lables=" + Arrays.toString(lables) +
                "\n\n" +
                ", week_day=" + Arrays.toString(week_day) +
                "\n\n" +
                ", booleansEmpty=" + Arrays.toString(booleansEmpty) +
                "\n\n" +
                ", peroid_types=" + Arrays.toString(peroid_types) +
                ", dataType=" + dataType +
                ", bodyHeight=" + bodyHeight +
                '}';
    }
}
