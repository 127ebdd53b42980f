package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

/**
 * 分析数据类
 *
 */
public class AnalysisModel {

    /**月经数据分析字段*/
    public static final String MENSTRUATION = CalendarDataManager.getPluginString(R.string.calendar_AnalysisModel_string_1);
    /**同房数据分析字段*/
    public static final String MAKELOVE = CalendarDataManager.getPluginString(R.string.calendar_AnalysisModel_string_2);
    /**体重数据分析字段*/
    public static final String WEIGHT = CalendarDataManager.getPluginString(R.string.calendar_AnalysisModel_string_3);
    /**体温数据分析字段*/
    public static final String TEMPERATURE = CalendarDataManager.getPluginString(R.string.calendar_AnalysisModel_string_4);
    /**习惯数据分析字段*/
    public static final String HABIT = CalendarDataManager.getPluginString(R.string.calendar_AnalysisModel_string_5);
    /**
     * 图标
     */
    public Integer icon;
    /**
     * 名称
     */
    public String name;
    /**
     * 描述
     */
    public String des;
}
