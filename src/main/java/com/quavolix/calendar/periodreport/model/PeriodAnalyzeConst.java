/*
 * Constants for the period analysis screens: two tab ids with their title and key strings, item
 * type codes for analysis cards, and separate code groups for weight trend, the YUCE type, cycle
 * disturbance reasons and tip kinds. Numbers repeat across groups; for example, 1 is a tab, a
 * weight trend, a reason and a tip type. A code therefore only has meaning within its own group.
 */
package com.quavolix.calendar.periodreport.model;

import java.io.Serializable;

public class PeriodAnalyzeConst implements Serializable {
    //简报
    public static final int TAB_PERIOD_ANALYZE = 1;
    public static final String TAB_PERIOD_ANALYZE_TITLE = "简报";
    public static final String TAB_PERIOD_ANALYZE_STR = "tab_period_analyze";

    // 列表
    public static final int TAB_ANALYZE_LIST = 2;
    public static final String TAB_ANALYZE_LIST_TITLE = "全部";
    public static final String TAB_ANALYZE_LIST_STR = "tab_analyze_list";

    /**
     * Card item types run from 2 to 17, with 100 set apart. GoldGestationalModel returns 13, the
     * value of PERIOD_GOLD_GESTATIONAL_TYPE here.
     */
    public static final int HALF_CYCLE_TYPE = 2;
    public static final int HALF_PERIOD_TYPE = 3;
    public static final int FLOW_CHANGE_TYPE = 4;
    public static final int DYSMENORRHEA_CHANGE_TYPE = 5;
    public static final int LOVE_CHANGE_TYPE = 6;
    public static final int WEIGHT_CHANGE_TYPE = 7;
    public static final int SYMPTOM_CHANGE_TYPE = 8;
    public static final int PERIOD_COLOR_TYPE = 9;
    public static final int PERIOD_HEALTH_TYPE = 10;
    public static final int TEMP_CHANGE_TYPE = 11;
    public static final int PERIOD_START_TIME_TYPE = 12;
    public static final int PERIOD_GOLD_GESTATIONAL_TYPE = 13;
    public static final int OVULATION_PAPER_TYPE = 14;
    public static final int FOLLICLE_TYPE = 15;
    public static final int PERIOD_SYMPTOM_TYPE = 16;
    public static final int PERIOD_LEUKORRHEA_TYPE = 17;
    public static final int TXT_CATEGORY_TYPE = 100;


    /**
     * Weight trend codes, distinct only among these three.
     */
    public static final int WEIGHT_RISE_TYPE = 1;
    public static final int WEIGHT_DECLINE_TYPE = 2;
    public static final int WEIGHT_SAME_TYPE = 3;

    public static final int YUCE_PERIOD_CYCLE_TYPE = 1;

    public static final int TYPE_PRESSURE = 1;//压力
    public static final int TYPE_WEIGHT = 2;//体重过低/过重
    public static final int TYPE_TAKING_MEDICINE = 3;//吃药
    public static final int TYPE_PUBERTY = 4;//青春期
    public static final int TYPE_POLYCYSTIC = 5;//多囊

    /**
     * Tip kinds 1 to 8, one per analysis topic noted beside it.
     */
    public static final int TIPS_TYPE_PERIOD_CYCLE = 1;//周期分析
    public static final int TIPS_TYPE_DYSMENORRHEA = 2;//痛经分析
    public static final int TIPS_TYPE_PERIOD_STMPTOM = 3;//经期症状
    public static final int TIPS_TYPE_CONTRACEPTIVE_PILL = 4;//服用避孕药
    public static final int TIPS_TYPE_WEIGHT = 5;//体重
    public static final int TIPS_TYPE_PERIOD_LOVE = 6;//同房
    public static final int TIPS_TYPE_PERIOD_COLOR = 7;//经血颜色变化
    public static final int TIPS_TYPE_SYMPTOM = 8;//经期症状变化
}
